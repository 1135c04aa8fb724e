/*
 * Binds the webview_screen layout: a CoordinatorLayout root with an app bar, a MaterialToolbar and
 * a WebView. inflate builds the tree, attaches it when asked and calls bind, which resolves the
 * children in order and throws naming the first one missing. The root is exposed as both rootView
 * and contentRoot. There is no getRoot, so callers read rootView directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import app.queries.LayoutIds;
import app.queries.ViewIds;

public final class WebViewScreenBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Same object as rootView.
   */
  @NonNull
  public final CoordinatorLayout contentRoot;

  /**
   * Found under toolbar and typed as MaterialToolbar rather than the AppCompat Toolbar used by the
   * other bindings here.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final WebView webView;

  public WebViewScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CoordinatorLayout contentRoot, @NonNull MaterialToolbar toolbar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.contentRoot = contentRoot;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @NonNull
  public static WebViewScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because the root is added to it after
   * inflation.
   */
  @NonNull
  public static WebViewScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.webview_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebViewScreenBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = ViewIds.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The cast runs once app_bar is found. A root that is not a CoordinatorLayout throws
      // ClassCastException before toolbar and web_view are checked.
      CoordinatorLayout contentRoot = (CoordinatorLayout) rootView;

      id = ViewIds.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.web_view;
      // Found under web_view, not the page_web_view ID that WebPageBinding uses.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebViewScreenBinding(contentRoot, appBar, contentRoot, toolbar,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
