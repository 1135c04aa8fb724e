package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import f1.a_2;
import app.queries.ViewIds;

public final class IconRowBinding {
  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout rootLayout;

  public IconRowBinding(@NonNull final LinearLayout rootLayout, @NonNull final LinearLayout contentLayout,
      @NonNull final AppCompatImageView iconView) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
  }

  /**
   * Only iconView is required. A missing icon fails with the resource name of icon_view. The root
   * must be a LinearLayout, or the cast throws ClassCastException before the lookup.
   */
  @NonNull
  public static IconRowBinding bind(@NonNull final View rootView) {
    var rootLayout = (LinearLayout) rootView;
    final int iconView_id = ViewIds.icon_view;
    var iconView = (AppCompatImageView) a_2.a(rootView, iconView_id);
    if (iconView == null) {
      final var missingId = rootView.getResources().getResourceName(iconView_id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root layout also serves as the content layout.
    return new IconRowBinding((LinearLayout) rootView, rootLayout, iconView);
  }
}
