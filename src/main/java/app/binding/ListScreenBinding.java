/*
 * Binds the list_screen layout: a ConstraintLayout root with an included title bar, a content view
 * and two RecyclerViews. inflate creates the tree, attaches it if asked, then calls bind, which
 * resolves each child and hands the include to ToolbarTitleBinding.bind. A missing required child
 * ends bind with a NullPointerException that names it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.queries.LayoutIds;
import app.queries.ViewIds;

public final class ListScreenBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Wraps the view found under toolbar_include; its own bind requires an app bar, a title and a
   * toolbar inside it.
   */
  @NonNull
  public final ToolbarTitleBinding titleBar;

  /**
   * Holds the view with the divider ID, typed only as View.
   */
  @NonNull
  public final View content;

  @NonNull
  public final RecyclerView topList;

  @NonNull
  public final RecyclerView bottomList;

  public ListScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ToolbarTitleBinding titleBar, @NonNull View content,
      @NonNull RecyclerView topList, @NonNull RecyclerView bottomList) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.content = content;
    this.topList = topList;
    this.bottomList = bottomList;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated detached and added only when attachToParent is true, which needs a
   * non-null parent.
   */
  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = ViewIds.toolbar_include;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // If a view is missing inside the include, ToolbarTitleBinding.bind throws with that view's
      // name before divider is checked. That bind also casts the include root to
      // CoordinatorLayout.
      ToolbarTitleBinding binding_titleBar = ToolbarTitleBinding.bind(titleBar);

      id = ViewIds.divider;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ViewIds.top_list;
      RecyclerView topList = ViewBindings.findChildViewById(rootView, id);
      if (topList == null) {
        break missingId;
      }

      id = ViewIds.bottom_list;
      RecyclerView bottomList = ViewBindings.findChildViewById(rootView, id);
      if (bottomList == null) {
        break missingId;
      }

      return new ListScreenBinding((ConstraintLayout) rootView, binding_titleBar, content, topList,
          bottomList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
