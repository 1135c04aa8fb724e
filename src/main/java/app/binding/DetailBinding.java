/*
 * Binds the detail layout's guidelines, section containers, icons and text views to typed fields.
 * inflate inflates the layout detached, optionally attaches it to the parent, and delegates to
 * bind. bind collects every child by ID but enforces presence for just three of them. The fields
 * therefore mix guaranteed and nullable references, and any code using an optional one must check
 * it for null first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.queries.LayoutIds;
import app.queries.ViewIds;

import de.dw.mobile.road.views.FontTextView;

import androidx.viewbinding.ViewBindings;

/**
 * Passive binding class for direct access to UI elements.
 *
 * Type-safe view access via holding View References.
 */
public final class DetailBinding {
    public final ConstraintLayout root;

    /**
     * Null when the layout has no view with this ID; the same holds for the three section
     * containers, guideEnd, iconSecond, iconThird, guideMiddle and the subtitle, label, caption
     * and footer texts.
     */
    public final Guideline guideStart;
    public final ConstraintLayout layoutHeader;
    public final ConstraintLayout layoutBody;
    public final ConstraintLayout layoutFooter;
    public final Guideline guideEnd;
    /**
     * Never null when built by bind, like titleText and valueText.
     */
    public final ImageView iconFirst;
    public final ImageView iconSecond;
    public final ImageView iconThird;
    public final Guideline guideMiddle;
    public final FontTextView titleText;
    public final FontTextView subtitleText;
    public final FontTextView labelText;
    public final FontTextView valueText;
    public final FontTextView captionText;
    public final FontTextView footerText;

    // 2. Konstruktor: NUR Referenzierung
    public DetailBinding(ConstraintLayout root,
                                                   Guideline guideStart,
                                                   ConstraintLayout layoutHeader,
                                                   ConstraintLayout layoutBody,
                                                   ConstraintLayout layoutFooter,
                                                   Guideline guideEnd,
                                                   ImageView iconFirst,
                                                   ImageView iconSecond,
                                                   ImageView iconThird,
                                                   Guideline guideMiddle,
                                                   FontTextView titleText,
                                                   FontTextView subtitleText,
                                                   FontTextView labelText,
                                                   FontTextView valueText,
                                                   FontTextView captionText,
                                                   FontTextView footerText) {
        // No null checks happen here; the required-field guarantee comes only from bind, so an
        // instance built directly through this constructor may hold null in any field.
        this.root = root;

        this.guideStart = guideStart;
        this.layoutHeader = layoutHeader;
        this.layoutBody = layoutBody;
        this.layoutFooter = layoutFooter;
        this.guideEnd = guideEnd;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.guideMiddle = guideMiddle;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.labelText = labelText;
        this.valueText = valueText;
        this.captionText = captionText;
        this.footerText = footerText;
    }

    public static DetailBinding inflate(LayoutInflater inflater,
                                                             ViewGroup parent,
                                                             boolean attachToParent) {
        // attachToRoot false makes inflate return the layout root that bind expects; attaching is
        // left to addView, which fails with a NullPointerException when attachToParent is true and
        // parent is null.
        View view = inflater.inflate(LayoutIds.detail, parent, false);
        if (attachToParent) parent.addView(view);
        return bind(view);
    }

    public ConstraintLayout getRoot() { return root; }

    // Only the first icon, the title and the value text are required; the other views are optional.
    public static DetailBinding bind(View view) {
        // Optional lookups store whatever findChildViewById returns, so a missing guideline yields
        // null instead of an exception.
        Guideline guideStart = (Guideline) ViewBindings
                .findChildViewById(view, ViewIds.guideline_start);
        ConstraintLayout layoutHeader = (ConstraintLayout) ViewBindings
                .findChildViewById(view, ViewIds.layout_header);
        ConstraintLayout layoutBody = (ConstraintLayout) ViewBindings
                .findChildViewById(view, ViewIds.layout_body);
        ConstraintLayout layoutFooter = (ConstraintLayout) ViewBindings
                .findChildViewById(view, ViewIds.layout_footer);
        Guideline guideEnd = (Guideline) ViewBindings
                .findChildViewById(view, ViewIds.guideline_end);
        ImageView iconFirst = (ImageView) ViewBindings
                .findChildViewById(view, ViewIds.icon_first);
        // The three required checks run in lookup order, icon_first, then detail_title, then
        // detail_value; if both the first icon and the title are missing, the message names
        // icon_first.
        if (iconFirst == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ViewIds.icon_first));
        }
        ImageView iconSecond = (ImageView) ViewBindings
                .findChildViewById(view, ViewIds.icon_second);
        ImageView iconThird = (ImageView) ViewBindings
                .findChildViewById(view, ViewIds.icon_third);
        Guideline guideMiddle = (Guideline) ViewBindings
                .findChildViewById(view, ViewIds.guideline_middle);
        FontTextView titleText = (FontTextView) ViewBindings
                .findChildViewById(view, ViewIds.detail_title);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ViewIds.detail_title));
        }
        FontTextView subtitleText = (FontTextView) ViewBindings
                .findChildViewById(view, ViewIds.detail_subtitle);
        FontTextView labelText = (FontTextView) ViewBindings
                .findChildViewById(view, ViewIds.detail_label);
        FontTextView valueText = (FontTextView) ViewBindings
                .findChildViewById(view, ViewIds.detail_value);
        if (valueText == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ViewIds.detail_value));
        }
        FontTextView captionText = (FontTextView) ViewBindings
                .findChildViewById(view, ViewIds.detail_caption);
        FontTextView footerText = (FontTextView) ViewBindings
                .findChildViewById(view, ViewIds.detail_footer);
        // Arguments must follow the constructor's parameter order. Several share a type (three
        // Guidelines, three ConstraintLayouts besides the root, six FontTextViews), so a swapped
        // pair would still compile but bind the wrong views.
        return new DetailBinding((ConstraintLayout) view, guideStart,
                layoutHeader, layoutBody, layoutFooter, guideEnd, iconFirst,
                iconSecond, iconThird, guideMiddle, titleText, subtitleText,
                labelText, valueText, captionText, footerText);
    }
}
