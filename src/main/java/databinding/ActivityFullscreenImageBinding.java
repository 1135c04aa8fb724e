/*
 * Inflates the full-screen image layout and holds its root, the close button and the zoomable
 * PhotoView for the screen that shows them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.github.chrisbanes.photoview.PhotoView;
import com.idmedia.android.newsportal.R;

/** View binding of activity_fullscreen_image.xml. */
public final class ActivityFullscreenImageBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final View closeButton;
    public final PhotoView photoView;

    private ActivityFullscreenImageBinding(RelativeLayout rootView, View closeButton, PhotoView photoView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.photoView = photoView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ActivityFullscreenImageBinding inflate(LayoutInflater inflater) {
        // With no parent given, the root is returned detached and without a container's layout
        // params.
        View root = inflater.inflate(R.layout.activity_fullscreen_image, null, false);
        // Both lookups search beneath the root, and an absent id leaves its field null instead of
        // failing at this point.
        return new ActivityFullscreenImageBinding((RelativeLayout) root, root.findViewById(R.id.close_button), root.findViewById(R.id.photo_view));
    }
}
