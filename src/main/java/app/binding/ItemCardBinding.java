/*
 * Gives typed access to the five child views of the item card layout, whose root is a
 * ConstraintLayout. inflate always inflates without attaching, adds the root to the parent
 * afterwards if asked, then hands it to bind. bind finds each required view in a fixed order and,
 * on the first one missing, throws with that view's resource name. A labeled block lets all five
 * checks share one throw site.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.dw.mobile.road.views.FontTextView;
import androidx.viewbinding.ViewBindings;
import app.queries.LayoutIds;
import app.queries.ViewIds;

public final class ItemCardBinding {
  @NonNull
  public final AppCompatImageView badgeView;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final FontTextView subtitleText;

  @NonNull
  public final FontTextView titleText;

  @NonNull
  public final ConstraintLayout root;

  public ItemCardBinding(@NonNull final ConstraintLayout root,
      @NonNull final ImageView logoView, @NonNull final AppCompatImageView badgeView,
      @NonNull final ImageView statusIcon, @NonNull final FontTextView titleText,
      @NonNull final FontTextView subtitleText) {
    this.root = root;
    this.logoView = logoView;
    this.badgeView = badgeView;
    this.statusIcon = statusIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // false is always passed here, so the parent only supplies layout parameters and attaching is
    // left to addView below. When attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    final var root = inflater.inflate(LayoutIds.item_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing view throws while the root is already inside the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull final View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the id of the view that was missing.
    // For example, if logo and badge resolve but the status icon does not, the message names
    // status_icon.
    missingId: {
      id = ViewIds.logo_view;
      final var logoView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }
      id = ViewIds.badge_view;
      final var badgeView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }
      id = ViewIds.status_icon;
      final var statusIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }
      id = ViewIds.card_title_text;
      final var titleText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = ViewIds.card_subtitle_text;
      final var subtitleText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      // Reached only when all five lookups succeed. The root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new ItemCardBinding((ConstraintLayout) rootView, logoView, badgeView, statusIcon,
          titleText, subtitleText);
    }
    // Reached only by a break, so id is the failed lookup's id.
    final var missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
