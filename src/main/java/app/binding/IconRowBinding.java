/*
 * Holds direct references to the views of an icon row whose root is a LinearLayout. bind looks up
 * the two image views by id under the given root, fails at once with the resource name when either
 * is absent, and builds the holder. There is no inflate method, so callers inflate the layout
 * themselves and pass its root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBindings;
import app.queries.ViewIds;

public final class IconRowBinding {
  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView headerLogo;

  /**
   * Stores its arguments unchecked; only bind verifies that the two image views exist.
   */
  public IconRowBinding(@NonNull final LinearLayout rootLayout, @NonNull final LinearLayout contentLayout,
      @NonNull final AppCompatImageView iconView, @NonNull final ImageView headerLogo) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
    this.headerLogo = headerLogo;
  }

  /**
   * iconView and headerLogo are required. A missing one fails with its resource name. The root
   * must be a LinearLayout, or the cast throws ClassCastException before the lookup.
   */
  @NonNull
  public static IconRowBinding bind(@NonNull final View rootView) {
    var rootLayout = (LinearLayout) rootView;
    final int iconView_id = ViewIds.icon_view;
    // findChildViewById searches below rootView and returns null when no view has the id. The cast
    // then passes null through to the check.
    var iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, iconView_id);
    if (iconView == null) {
      // getResourceName throws Resources.NotFoundException if the id itself is unknown to the
      // resources, and that exception replaces this NullPointerException.
      final var missingId = rootView.getResources().getResourceName(iconView_id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    final int headerLogo_id = ViewIds.header_logo;
    // This check comes after iconView's, so when both views are missing the message names the icon
    // view's id.
    var headerLogo = (ImageView) ViewBindings.findChildViewById(rootView, headerLogo_id);
    if (headerLogo == null) {
      final var missingId = rootView.getResources().getResourceName(headerLogo_id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root layout also serves as the content layout.
    return new IconRowBinding((LinearLayout) rootView, rootLayout, iconView, headerLogo);
  }
}
