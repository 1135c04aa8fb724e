/*
 * Wraps the inflated button_text layout and gives typed access to its button and its text view.
 * The inflate methods build the view tree and pass it to bind, which looks up each child by ID and
 * either returns a filled binding or throws. Every reference is final and set once, so a binding
 * always points at the views it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import de.dw.mobile.road.customviews.FontButton;
import de.dw.mobile.road.views.FontTextView;

import app.queries.LayoutIds;
import app.queries.ViewIds;

public final class ButtonTextBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FontButton button;

  @NonNull
  public final FontTextView text;

  public ButtonTextBinding(@NonNull ConstraintLayout rootView, @NonNull FontButton button,
      @NonNull FontTextView text) {
    this.rootView = rootView;
    this.button = button;
    this.text = text;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated with attachToRoot false, so the parent only supplies layout parameters.
   * When attachToParent is true the root is added afterwards, so parent must then be non-null.
   */
  @NonNull
  public static ButtonTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.button_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonTextBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = ViewIds.button;
      FontButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ViewIds.text;
      FontTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException; it runs only
      // after both children are found.
      return new ButtonTextBinding((ConstraintLayout) rootView, button, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
