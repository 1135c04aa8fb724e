/*
 * Holds typed references to the views of the buttons layout. inflate creates the layout detached,
 * optionally adds it to the parent, and hands the root to bind. bind looks up each child by ID and
 * throws a NullPointerException naming the first missing one. The result is immutable, and root
 * and contentLayout point to the same ConstraintLayout. Both entry points end in bind, so its
 * checks apply equally to freshly inflated views and to views already in a hierarchy.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.queries.LayoutIds;
import app.queries.ViewIds;

import de.dw.mobile.road.customviews.FontButton;
import de.dw.mobile.road.views.FontTextView;

import androidx.viewbinding.ViewBindings;

/**
 * Passive binding class for direct access to UI elements.
 *
 * Type-safe view access via holding View References.
 */
public final class ButtonsBinding {
    public final ConstraintLayout root;

    public final FontButton primaryButton;
    public final FontButton secondaryButton;
    public final FontTextView titleText;
    public final FontTextView subtitleText;
    /**
     * Same object as root, because bind passes the root view for both arguments; a change made
     * through one is seen through the other.
     */
    public final ConstraintLayout contentLayout;

    public ButtonsBinding(ConstraintLayout root,
                                                    FontButton primaryButton,
                                                    FontButton secondaryButton,
                                                    FontTextView titleText,
                                                    FontTextView subtitleText,
                                                    ConstraintLayout contentLayout) {
        this.root = root;

        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
    }

    public static ButtonsBinding inflate(LayoutInflater inflater,
                                                              ViewGroup parent,
                                                              boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout's own root rather than
        // the parent, which is what bind needs, while the parent still supplies the root's layout
        // params. Attaching happens afterwards through addView, so passing true with a null parent
        // throws a NullPointerException here.
        View view = inflater.inflate(LayoutIds.buttons, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public ConstraintLayout getRoot() { return root; }

    public static ButtonsBinding bind(View view) {
        // Lookups run in field order, so when several required views are missing the exception
        // names the first, primary_button before secondary_button and so on. The cast throws
        // ClassCastException if the ID belongs to a view of another type.
        FontButton primaryButton = (FontButton) ViewBindings
                .findChildViewById(view, ViewIds.primary_button);
        if (primaryButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ViewIds.primary_button));
        }
        FontButton secondaryButton = (FontButton) ViewBindings
                .findChildViewById(view, ViewIds.secondary_button);
        if (secondaryButton == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ViewIds.secondary_button));
        }
        FontTextView titleText = (FontTextView) ViewBindings
                .findChildViewById(view, ViewIds.buttons_title);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ViewIds.buttons_title));
        }
        FontTextView subtitleText = (FontTextView) ViewBindings
                .findChildViewById(view, ViewIds.buttons_subtitle);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ViewIds.buttons_subtitle));
        }
        // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
        // all children were found.
        return new ButtonsBinding((ConstraintLayout) view, primaryButton,
                secondaryButton, titleText, subtitleText,
                (ConstraintLayout) view);
    }
}
