/*
 * Finds every SpecialOverlay child by id, stores it in the overlay's package-visible fields, and
 * attaches a debouncing caption click that calls toggle; unbind reverses this. The caption is
 * looked up first because it carries both a field and the click handler. unbind nulls all ten
 * fields, then removes the caption listener. A second unbind throws, because the target has
 * already been cleared.
 */
package de.dw.mobile.classic.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.idmedia.android.newsportal.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SpecialOverlay_ViewBinding implements Unbinder {
  private SpecialOverlay target;

  private View captionView;

  public SpecialOverlay_ViewBinding(SpecialOverlay target) {
    this(target, target);
  }

  public SpecialOverlay_ViewBinding(final SpecialOverlay target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.special_overlay_caption, "field 'special_overlay_caption' and method 'toggle'");
    // castView checks that the found view is a ViewGroup. The uncast view is also kept in
    // captionView so unbind can reach it after the fields are nulled.
    target.special_overlay_caption = Utils.castView(view, R.id.special_overlay_caption, "field 'special_overlay_caption'", ViewGroup.class);
    captionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toggle();
      }
    });
    // findRequiredViewAsType combines lookup and cast, so an absent or mistyped id fails
    // construction; the layout must contain all ten ids.
    target.special_overlay_content = Utils.findRequiredViewAsType(source, R.id.special_overlay_content, "field 'special_overlay_content'", LinearLayout.class);
    target.special_overlay_content_items = Utils.findRequiredViewAsType(source, R.id.special_overlay_content_items, "field 'special_overlay_content_items'", LinearLayout.class);
    target.special_image = Utils.findRequiredViewAsType(source, R.id.special_image, "field 'special_image'", ImageView.class);
    target.special_item1 = Utils.findRequiredViewAsType(source, R.id.special_item1, "field 'special_item1'", ViewGroup.class);
    target.special_item2 = Utils.findRequiredViewAsType(source, R.id.special_item2, "field 'special_item2'", ViewGroup.class);
    target.special_item3 = Utils.findRequiredViewAsType(source, R.id.special_item3, "field 'special_item3'", ViewGroup.class);
    // Separators are stored as plain View, so no type check is made.
    target.special_overlay_separator1 = Utils.findRequiredView(source, R.id.special_overlay_separator1, "field 'special_overlay_separator1'");
    target.special_overlay_separator2 = Utils.findRequiredView(source, R.id.special_overlay_separator2, "field 'special_overlay_separator2'");
    target.special_overlay_caption_text = Utils.findRequiredViewAsType(source, R.id.special_overlay_caption_text, "field 'special_overlay_caption_text'", TextView.class);
  }

  @Override
  public void unbind() {
    SpecialOverlay target = this.target;
    // Guards against a repeated unbind, which would otherwise dereference the cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.special_overlay_caption = null;
    target.special_overlay_content = null;
    target.special_overlay_content_items = null;
    target.special_image = null;
    target.special_item1 = null;
    target.special_item2 = null;
    target.special_item3 = null;
    target.special_overlay_separator1 = null;
    target.special_overlay_separator2 = null;
    target.special_overlay_caption_text = null;

    // captionView belongs to this binding, so it is still set here even though the target's
    // caption field is already null.
    captionView.setOnClickListener(null);
    captionView = null;
  }
}
