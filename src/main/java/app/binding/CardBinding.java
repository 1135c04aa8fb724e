/*
 * Binds the card layout's views to typed final fields. inflate and inflateAndAttach inflate the
 * layout detached, optionally add it to a parent, and pass the root to bind. bind fetches each
 * child by ID and throws a NullPointerException naming the ID for every missing view except the
 * card view, which may stay null. Callers must therefore null-check cardView but can use the other
 * fields directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.queries.LayoutIds;
import app.queries.ViewIds;

import de.dw.mobile.road.customviews.AnimatedCircleView;

import androidx.viewbinding.ViewBindings;

/**
 * Passive binding class for direct access to UI elements.
 *
 * <p>Type-safe view access via holding View References.
 */
public final class CardBinding {
  public final ConstraintLayout root;

  /**
   * May be null after bind; the other fields are non-null whenever the object was built by bind.
   */
  public final CardView cardView;
  public final AppCompatTextView titleView;
  public final ConstraintLayout contentLayout;
  public final AppCompatImageView iconView;
  public final AnimatedCircleView progressView;
  public final AppCompatImageView badgeView;
  public final ConstraintLayout footerLayout;

  // 2. Konstruktor: NUR Referenzierung
  public CardBinding(
      ConstraintLayout root,
     CardView cardView,
     AppCompatTextView titleView,
     ConstraintLayout contentLayout,
     AppCompatImageView iconView,
     AnimatedCircleView progressView,
     AppCompatImageView badgeView,
     ConstraintLayout footerLayout) {
    this.root = root;

    this.cardView = cardView;
    this.titleView = titleView;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
    this.progressView = progressView;
    this.badgeView = badgeView;
    this.footerLayout = footerLayout;
  }

  // 3. Inflation + Bindung kapseln
  public static CardBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no parent to derive layout params from and
    // is never attached.
    return inflateAndAttach(inflater, null, false);
  }

  public static CardBinding inflateAndAttach(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout root for bind; attaching is
    // done by addView, which throws a NullPointerException if attachToParent is true but parent is
    // null.
    View view = inflater.inflate(LayoutIds.card, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  // 4. Direkte View-Ref für Convenience
  public ConstraintLayout getRoot() {
    return root;
  }

  // 5. Bind: Nur Referenzen holen, kein Logik
  public static CardBinding bind(View view) {
    // The card view is optional.
    CardView cardView = (CardView) ViewBindings.findChildViewById(view, ViewIds.card_view);
    // Required lookups are checked in the order title, content, icon, progress, badge, footer;
    // when several are missing, the exception names the first in that order.
    AppCompatTextView titleView = (AppCompatTextView) ViewBindings.findChildViewById(view, ViewIds.card_title);
    if (titleView == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              + view.getResources().getResourceName(ViewIds.card_title));
    }
    ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, ViewIds.card_content);
    if (contentLayout == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              + view.getResources().getResourceName(ViewIds.card_content));
    }
    AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(view, ViewIds.icon_view);
    if (iconView == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              + view.getResources().getResourceName(ViewIds.icon_view));
    }
    // If the view under this ID is of another class, the cast throws ClassCastException before the
    // presence check is reached.
    AnimatedCircleView progressView = (AnimatedCircleView) ViewBindings.findChildViewById(view, ViewIds.animated_circle_view);
    if (progressView == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              + view
                  .getResources()
                  .getResourceName(ViewIds.animated_circle_view));
    }
    AppCompatImageView badgeView = (AppCompatImageView) ViewBindings.findChildViewById(view, ViewIds.badge_view);
    if (badgeView == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              + view.getResources().getResourceName(ViewIds.badge_view));
    }
    ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, ViewIds.card_footer);
    if (footerLayout == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              + view.getResources().getResourceName(ViewIds.card_footer));
    }
    // The root is cast to ConstraintLayout, so a layout with a different root type fails here only
    // after every child was found.
    return new CardBinding(
        (ConstraintLayout) view,
        cardView,
        titleView,
        contentLayout,
        iconView,
        progressView,
        badgeView,
        footerLayout);
  }
}
