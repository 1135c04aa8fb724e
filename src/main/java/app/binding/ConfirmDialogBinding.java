/*
 * Inflates confirm_dialog once and looks up its four child views, so callers reach them as final
 * fields instead of searching the view tree again.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import de.dw.mobile.R;

/** Binding for confirm_dialog: the language switch's dialog with a title, a body and two buttons. */
public final class ConfirmDialogBinding {
  @NonNull public final LinearLayout root;
  @NonNull public final TextView title;
  @NonNull public final TextView body;
  @NonNull public final Button confirmButton;
  @NonNull public final Button cancelButton;

  private ConfirmDialogBinding(@NonNull View root) {
    // The cast works only while the layout's root element is a LinearLayout; any other root throws
    // ClassCastException here.
    this.root = (LinearLayout) root;
    this.title = root.findViewById(R.id.confirm_title);
    this.body = root.findViewById(R.id.confirm_body);
    this.confirmButton = root.findViewById(R.id.confirm_button);
    this.cancelButton = root.findViewById(R.id.cancel_button);
  }

  @NonNull
  public static ConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the root's layout_ attributes are not applied; the caller
    // places root, e.g. as a dialog's content view.
    return new ConfirmDialogBinding(inflater.inflate(R.layout.confirm_dialog, null, false));
  }
}
