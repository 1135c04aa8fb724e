/*
 * Holds typed references to the image-text layout's image, label and back icon. inflate and
 * inflateAndAttach inflate the layout detached, optionally add it to a parent, and pass the root
 * to bind. bind looks up the three children by ID and throws a NullPointerException naming the
 * first one missing, checking image, then label, then back icon.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.queries.LayoutIds;
import app.queries.ViewIds;

import de.dw.mobile.road.views.FontTextView;

import androidx.viewbinding.ViewBindings;

/**
 * Passive binding class for direct access to UI elements.
 *
 * <p>Type-safe view access via holding View References.
 */
public final class ImageTextBinding {
  /**
   * Root of the image-text layout. All child fields are required, so bind never leaves them null.
   */
  public final ConstraintLayout root;

  public final ImageView imageView;
  public final FontTextView labelText;
  public final ImageView backIcon;

  // 2. Konstruktor: NUR Referenzierung
  public ImageTextBinding(
      ConstraintLayout root,
     ImageView imageView,
     FontTextView labelText,
     ImageView backIcon) {
    this.root = root;

    this.imageView = imageView;
    this.labelText = labelText;
    this.backIcon = backIcon;
  }

  // 3. Inflation + Bindung kapseln
  public static ImageTextBinding inflate(LayoutInflater inflater) {
    // With a null parent and false, the root gets no parent layout params and stays unattached
    // until the caller adds it.
    return inflateAndAttach(inflater, null, false);
  }

  public static ImageTextBinding inflateAndAttach(
      LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, inflate returns the layout root that bind expects; when
    // attachToParent is true, parent must be non-null for addView.
    View view = inflater.inflate(LayoutIds.image_text, parent, false);
    if (attachToParent) parent.addView(view);
    return bind(view);
  }

  // 4. Direkte View-Ref für Convenience
  public ConstraintLayout getRoot() {
    return root;
  }

  // 5. Bind: Nur Referenzen holen, kein Logik
  public static ImageTextBinding bind(View view) {
    ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, ViewIds.image_view);
    if (imageView == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              + view.getResources().getResourceName(ViewIds.image_view));
    }
    FontTextView labelText = (FontTextView) ViewBindings.findChildViewById(view, ViewIds.label_text);
    if (labelText == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              + view.getResources().getResourceName(ViewIds.label_text));
    }
    ImageView backIcon = (ImageView) ViewBindings.findChildViewById(view, ViewIds.back_icon);
    if (backIcon == null) {
      throw new NullPointerException(
          "Missing required view with ID: "
              + view.getResources().getResourceName(ViewIds.back_icon));
    }
    // The root is cast, so a layout whose root is not a ConstraintLayout throws ClassCastException
    // here.
    return new ImageTextBinding((ConstraintLayout) view, imageView, labelText, backIcon);
  }
}
