/*
 * Binds an existing CoordinatorLayout tree that holds an app bar, a title text view and a toolbar,
 * and offers only bind, with no inflate or getRoot. ListScreenBinding uses it for the view under
 * its toolbar_include ID. bind requires all three children and throws naming the first one
 * missing.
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

public final class ToolbarTitleBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Found under toolbar_title, a separate ID from the toolbar.
   */
  @NonNull
  public final FontTextView title;

  @NonNull
  public final Toolbar toolbar;

  public ToolbarTitleBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull FontTextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.title = title;
    this.toolbar = toolbar;
  }

  /**
   * The view passed in must be a CoordinatorLayout. The cast runs only after all three children
   * are found, so a missing child is reported before a wrong root type.
   */
  @NonNull
  public static ToolbarTitleBinding bind(@NonNull View rootView) {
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

      return new ToolbarTitleBinding((CoordinatorLayout) rootView, appBar, title, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
