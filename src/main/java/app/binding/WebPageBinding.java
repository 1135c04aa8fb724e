/*
 * Binds the web_page layout: a ConstraintLayout root with an included title bar, a WebView, a
 * loading view and a frame. inflate builds the tree, attaches it when asked and calls bind. bind
 * resolves the include through ToolbarTitleHeaderBinding.bind and then the other children in
 * order. The root is exposed twice, as rootView and as contentRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.queries.LayoutIds;
import app.queries.ViewIds;

public final class WebPageBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ToolbarTitleHeaderBinding titleBar;

  @NonNull
  public final WebView webView;

  /**
   * Holds the view with the divider ID, typed only as View.
   */
  @NonNull
  public final View loadingView;

  /**
   * Found under fragment_container.
   */
  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ConstraintLayout contentRoot;

  public WebPageBinding(@NonNull ConstraintLayout rootView, @NonNull ToolbarTitleHeaderBinding titleBar,
      @NonNull WebView webView, @NonNull View loadingView, @NonNull FrameLayout frame,
      @NonNull ConstraintLayout contentRoot) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.webView = webView;
    this.loadingView = loadingView;
    this.frame = frame;
    this.contentRoot = contentRoot;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; otherwise the inflater uses parent only
   * for layout parameters.
   */
  @NonNull
  public static WebPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.web_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebPageBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = ViewIds.toolbar_include;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // If a view is missing inside the include, ToolbarTitleHeaderBinding.bind throws with that
      // view's name before page_web_view is looked up.
      ToolbarTitleHeaderBinding binding_titleBar = ToolbarTitleHeaderBinding.bind(titleBar);

      id = ViewIds.page_web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = ViewIds.fragment_container;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      // The root doubles as contentRoot. The cast throws ClassCastException if the root is not a
      // ConstraintLayout, and this happens only after all four lookups succeed.
      ConstraintLayout contentRoot = (ConstraintLayout) rootView;

      return new WebPageBinding(contentRoot, binding_titleBar, webView, loadingView,
          frame, contentRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
