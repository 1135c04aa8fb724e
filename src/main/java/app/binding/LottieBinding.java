/*
 * Wraps the Lottie layout. inflate and inflateAndAttach inflate it detached and pass the root to
 * bind. bind requires the animation view, throws a NullPointerException naming its ID when it is
 * absent, and reuses the root as the content layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.queries.LayoutIds;
import app.queries.ViewIds;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBindings;

/**
 * Passive binding class for direct access to UI elements.
 *
 * Type-safe view access via holding View References.
 */
public final class LottieBinding {
    public final ConstraintLayout root;

    public final LottieAnimationView animationView;
    /**
     * Same object as root; bind passes the root view for both arguments.
     */
    public final ConstraintLayout contentLayout;

    public LottieBinding(ConstraintLayout root,
                                                   LottieAnimationView animationView,
                                                   ConstraintLayout contentLayout) {
        this.root = root;

        this.animationView = animationView;
        this.contentLayout = contentLayout;
    }

    public static LottieBinding inflate(LayoutInflater inflater) {
        // Uses no parent, so no parent layout params are applied and the view is never attached.
        return inflateAndAttach(inflater, null, false);
    }

    public static LottieBinding inflateAndAttach(LayoutInflater inflater,
                                                                      ViewGroup parent,
                                                                      boolean attachToParent) {
        // attachToRoot false returns the layout root for bind; a true attachToParent with a null
        // parent fails at addView.
        View view = inflater.inflate(LayoutIds.lottie, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public ConstraintLayout getRoot() { return root; }

    public static LottieBinding bind(View view) {
        LottieAnimationView animationView = (LottieAnimationView) ViewBindings
                .findChildViewById(view, ViewIds.animation_view);
        if (animationView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ViewIds.animation_view));
        }
        return new LottieBinding((ConstraintLayout) view, animationView,
                (ConstraintLayout) view);
    }
}
