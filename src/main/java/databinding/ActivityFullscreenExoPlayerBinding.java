/*
 * Inflates the full-screen player layout and keeps its root and player view in fields, so the
 * activity using it reaches them without repeating lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.idmedia.android.newsportal.R;

import de.dw.mobile.views.ExoPlayerView;

/** View binding of activity_fullscreen_exo_player.xml. */
public final class ActivityFullscreenExoPlayerBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final ExoPlayerView exoPlayerView;

    private ActivityFullscreenExoPlayerBinding(RelativeLayout rootView, ExoPlayerView exoPlayerView) {
        this.rootView = rootView;
        this.exoPlayerView = exoPlayerView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityFullscreenExoPlayerBinding inflate(LayoutInflater inflater) {
        // With no parent given, the root comes back detached and without a container's layout
        // params, and the caller attaches it.
        View root = inflater.inflate(R.layout.activity_fullscreen_exo_player, null, false);
        // The cast holds only while the layout's root is a RelativeLayout, and a missing player id
        // leaves the field null.
        return new ActivityFullscreenExoPlayerBinding((RelativeLayout) root, root.findViewById(R.id.exo_player_view));
    }
}
