/*
 * Inflates the full-screen web view layout and keeps its root, its close button and its
 * ScrollableWebview for the screen that hosts them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.idmedia.android.newsportal.R;

import de.dw.mobile.classic.utils.ScrollableWebview;

/** View binding of activity_fullscreen_webview.xml. */
public final class ActivityFullscreenWebviewBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final View closeButton;
    public final ScrollableWebview articleFullscreenWebview;

    private ActivityFullscreenWebviewBinding(RelativeLayout rootView, View closeButton, ScrollableWebview articleFullscreenWebview) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.articleFullscreenWebview = articleFullscreenWebview;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityFullscreenWebviewBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent, so the root gets no layout params from a container until the
        // caller attaches it.
        View root = inflater.inflate(R.layout.activity_fullscreen_webview, null, false);
        // The cast requires a RelativeLayout root, and each findViewById returns null for an id
        // the layout lacks.
        return new ActivityFullscreenWebviewBinding((RelativeLayout) root, root.findViewById(R.id.close_button),
                root.findViewById(R.id.article_fullscreen_webview));
    }
}
