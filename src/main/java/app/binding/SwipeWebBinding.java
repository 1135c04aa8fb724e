/*
 * Binds the swipe_web layout: a ConstraintLayout root holding a frame, a SwipeRefreshLayout and a
 * NestedWebView. inflate creates the tree detached, adds it to the parent when asked, then passes
 * it to bind. bind resolves the three children in order and throws for the first one missing. Only
 * the three-argument inflate exists, so callers always give a parent, which may be null, and an
 * attach flag.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import de.dw.mobile.road.customviews.NestedWebView;

import app.queries.LayoutIds;
import app.queries.ViewIds;

public final class SwipeWebBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under fragment_container.
   */
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final SwipeRefreshLayout refresh;

  /**
   * Found under nested_web_view.
   */
  @NonNull
  public final NestedWebView webView;

  public SwipeWebBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frame,
      @NonNull SwipeRefreshLayout refresh, @NonNull NestedWebView webView) {
    this.rootView = rootView;
    this.frame = frame;
    this.refresh = refresh;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Supplying parent with attachToRoot false lets it set the root's layout parameters.
   * attachToParent true requires a non-null parent.
   */
  @NonNull
  public static SwipeWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.swipe_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeWebBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = ViewIds.fragment_container;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ViewIds.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = ViewIds.nested_web_view;
      NestedWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here, after
      // all three children have been found.
      return new SwipeWebBinding((ConstraintLayout) rootView, frame, refresh, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
