/*
 * Binds the web layout: a nested toolbar-title layout, a separator and a WebView. inflate and
 * inflateAndAttach inflate the root detached and pass it to bind. bind requires all three
 * children, binds the included layout through ToolbarTitleBinding.bind, and exposes that nested
 * binding in place of the raw included view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.queries.LayoutIds;
import app.queries.ViewIds;

import androidx.viewbinding.ViewBindings;

/**
 * Passive binding class for direct access to UI elements.
 *
 * <p>Type-safe view access via holding View References.
 */
public final class WebBinding {
  public final ConstraintLayout root;

  /**
   * Nested binding produced by ToolbarTitleBinding.bind from the view found under included_layout.
   */
  public final ToolbarTitleBinding includedLayout;
  public final View separator;
  public final WebView webView;

  // 2. Konstruktor: NUR Referenzierung
  public WebBinding(
      ConstraintLayout root,
     ToolbarTitleBinding includedLayout,
     View separator,
     WebView webView) {
    this.root = root;

    this.includedLayout = includedLayout;
    this.separator = separator;
    this.webView = webView;
  }

  // 3. Inflation + Bindung kapseln
  public static WebBinding inflate(LayoutInflater inflater) {
    return inflateAndAttach(inflater, null, false);
  }

  public static WebBinding inflateAndAttach(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View view = inflater.inflate(LayoutIds.web, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  // 4. Direkte View-Ref für Convenience
  public ConstraintLayout getRoot() {
    return root;
  }

  // 5. Bind: Nur Referenzen holen, kein Logik
  public static WebBinding bind(View view) {
    // The included view is checked for presence before its own binding is built, so a missing
    // include is reported as included_layout and never reaches ToolbarTitleBinding.
    View includedLayout = ViewBindings.findChildViewById(view, ViewIds.included_layout);
    if (includedLayout == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              + view.getResources().getResourceName(ViewIds.included_layout));
    }
    ToolbarTitleBinding viewToolbartitleBinding = ToolbarTitleBinding.bind(includedLayout);
    // The separator field is filled from the divider ID and kept as a plain View.
    View separator = ViewBindings.findChildViewById(view, ViewIds.divider);
    if (separator == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              + view.getResources().getResourceName(ViewIds.divider));
    }
    WebView webView = (WebView) ViewBindings.findChildViewById(view, ViewIds.web_view);
    if (webView == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              + view.getResources().getResourceName(ViewIds.web_view));
    }
    return new WebBinding((ConstraintLayout) view, viewToolbartitleBinding, separator, webView);
  }
}
