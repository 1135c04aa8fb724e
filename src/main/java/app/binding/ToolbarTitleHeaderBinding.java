/*
 * Binds an existing CoordinatorLayout tree with an app bar, a title text view and a toolbar, and
 * offers only bind. WebPageBinding builds one from the view under its toolbar_include ID. bind
 * looks up app_bar_layout, toolbar_title and toolbar in that order and throws naming the first one
 * absent.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import de.dw.mobile.road.views.FontTextView;

import app.queries.ViewIds;

public final class ToolbarTitleHeaderBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Found under app_bar_layout and required here, unlike the optional app bar in
   * MainScreenBinding.
   */
  @NonNull
  public final AppBarLayout appBar;

  /**
   * Found under toolbar_title.
   */
  @NonNull
  public final FontTextView title;

  @NonNull
  public final Toolbar toolbar;

  public ToolbarTitleHeaderBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull FontTextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.title = title;
    this.toolbar = toolbar;
  }

  /**
   * The root cast to CoordinatorLayout comes last, so missing children are reported before a wrong
   * root type raises ClassCastException.
   */
  @NonNull
  public static ToolbarTitleHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = ViewIds.app_bar_layout;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = ViewIds.toolbar_title;
      FontTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ViewIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ToolbarTitleHeaderBinding((CoordinatorLayout) rootView, appBar, title, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
