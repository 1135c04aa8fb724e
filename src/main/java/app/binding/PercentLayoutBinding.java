/*
 * Binds a layout whose root is a PercentRelativeLayout, exposing its image, divider and two text
 * views. inflate inflates it detached, optionally attaches it to the parent, and hands the root to
 * bind. bind requires all four children and throws a NullPointerException carrying the resource
 * name of the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import app.queries.LayoutIds;
import app.queries.ViewIds;

import de.dw.mobile.road.views.FontTextView;

import androidx.viewbinding.ViewBindings;

/**
 * Passive binding class for direct access to UI elements.
 *
 * Type-safe view access via holding View References.
 */
public final class PercentLayoutBinding {
    public final PercentRelativeLayout root;

    public final AppCompatImageView imageView;
    /**
     * A plain View with no cast, found under the divider ID that ListBinding and WebBinding also
     * look up.
     */
    public final View divider;
    public final FontTextView titleText;
    public final FontTextView subtitleText;

    // 2. Konstruktor: NUR Referenzierung
    public PercentLayoutBinding(PercentRelativeLayout root,
                                                       AppCompatImageView imageView,
                                                       View divider,
                                                       FontTextView titleText,
                                                       FontTextView subtitleText) {
        this.root = root;

        this.imageView = imageView;
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    // 3. Inflation + Bindung kapseln
    public static PercentLayoutBinding inflate(LayoutInflater inflater,
                                                                 ViewGroup parent,
                                                                 boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root that bind needs; with
        // attachToParent true the parent must be non-null for addView.
        View view = inflater.inflate(LayoutIds.percent, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    // 4. Direkte View-Ref für Convenience
    public PercentRelativeLayout getRoot() { return root; }

    // 5. Bind: Nur Referenzen holen, kein Logik
    public static PercentLayoutBinding bind(View view) {
        // Checks run image, divider, title, subtitle; when several are missing, the first in that
        // order is reported.
        AppCompatImageView imageView = (AppCompatImageView) ViewBindings
                .findChildViewById(view, ViewIds.percent_image);
        if (imageView == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ViewIds.percent_image));
        }
        View divider = ViewBindings
                .findChildViewById(view, ViewIds.divider);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ViewIds.divider));
        }
        FontTextView titleText = (FontTextView) ViewBindings
                .findChildViewById(view, ViewIds.title_text);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ViewIds.title_text));
        }
        FontTextView subtitleText = (FontTextView) ViewBindings
                .findChildViewById(view, ViewIds.subtitle_text);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ViewIds.subtitle_text));
        }
        // The root cast targets PercentRelativeLayout, unlike the ConstraintLayout roots of the
        // other bindings in this package, so this binding only fits a layout with that root.
        return new PercentLayoutBinding((PercentRelativeLayout) view, imageView,
                divider, titleText, subtitleText);
    }
}
