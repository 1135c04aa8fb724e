/*
 * Binds an existing view tree whose root is a CoordinatorLayout holding an app bar, a toolbar, a
 * bottom navigation view, a progress image and several frame containers. Only bind is offered,
 * with no inflate or getRoot, so callers pass in a tree they already have. DrawerScreenBinding
 * does this for the view under its toolbar_include ID. bind checks each required child in a fixed
 * order and throws for the first one absent, while the app bar and content root are optional.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import de.dw.mobile.road.customviews.FontBottomNavigationView;
import de.dw.mobile.road.views.ProgressImageView;

import app.queries.ViewIds;

public final class MainScreenBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Null when the tree has no app_bar_layout view, so callers must check before use.
   */
  @Nullable
  public final AppBarLayout appBar;

  @NonNull
  public final FontBottomNavigationView bottomNav;

  /**
   * Null when the tree has no content_root view.
   */
  @Nullable
  public final ConstraintLayout contentRoot;

  /**
   * The three frames map to content_container, fragment_container and overlay_container, in that
   * order.
   */
  @NonNull
  public final FrameLayout frame;

  /**
   * Found under loading_progress.
   */
  @NonNull
  public final ProgressImageView progressImage;

  @NonNull
  public final FrameLayout frame2;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout frame3;

  /**
   * Found under torve_tro_container.
   */
  @NonNull
  public final FrameLayout torveTroContainer;

  /**
   * Found under bottom_nav_container and is a separate view from bottomNav.
   */
  @NonNull
  public final FrameLayout bottomNavContainer;

  public MainScreenBinding(@NonNull CoordinatorLayout rootView, @Nullable AppBarLayout appBar,
      @NonNull FontBottomNavigationView bottomNav, @Nullable ConstraintLayout contentRoot,
      @NonNull FrameLayout frame, @NonNull ProgressImageView progressImage,
      @NonNull FrameLayout frame2, @NonNull Toolbar toolbar, @NonNull FrameLayout frame3,
      @NonNull FrameLayout torveTroContainer, @NonNull FrameLayout bottomNavContainer) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.bottomNav = bottomNav;
    this.contentRoot = contentRoot;
    this.frame = frame;
    this.progressImage = progressImage;
    this.frame2 = frame2;
    this.toolbar = toolbar;
    this.frame3 = frame3;
    this.torveTroContainer = torveTroContainer;
    this.bottomNavContainer = bottomNavContainer;
  }

  /**
   * The view passed in must have a CoordinatorLayout root or the final cast throws
   * ClassCastException. That cast runs only after every required child is found.
   */
  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Not required; may be null.
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, ViewIds.app_bar_layout);

      id = ViewIds.bottom_nav;
      FontBottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

      // Not required; may be null.
      ConstraintLayout contentRoot = ViewBindings.findChildViewById(rootView, ViewIds.content_root);

      id = ViewIds.content_container;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ViewIds.loading_progress;
      ProgressImageView progressImage = ViewBindings.findChildViewById(rootView, id);
      if (progressImage == null) {
        break missingId;
      }

      id = ViewIds.fragment_container;
      FrameLayout frame2 = ViewBindings.findChildViewById(rootView, id);
      if (frame2 == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.overlay_container;
      FrameLayout frame3 = ViewBindings.findChildViewById(rootView, id);
      if (frame3 == null) {
        break missingId;
      }

      id = ViewIds.torve_tro_container;
      FrameLayout torveTroContainer = ViewBindings.findChildViewById(rootView, id);
      if (torveTroContainer == null) {
        break missingId;
      }

      id = ViewIds.bottom_nav_container;
      FrameLayout bottomNavContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavContainer == null) {
        break missingId;
      }

      // Optional views are passed through as found, so appBar and contentRoot may be null in the
      // result while every other field is non-null.
      return new MainScreenBinding((CoordinatorLayout) rootView, appBar, bottomNav, contentRoot,
          frame, progressImage, frame2, toolbar, frame3, torveTroContainer, bottomNavContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
