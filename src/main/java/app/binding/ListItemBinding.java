/*
 * Declares the typed holder for the list item layout: a container, four text views and a view
 * model field that subclasses assign in setViewModel. inflate builds the layout with no parent
 * through the data binding library and casts the result to this type. What the view model drives
 * is decided by the concrete subclasses.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.dw.mobile.road.views.FontTextView;
import torvetro.ConnectivityViewModel;
import app.queries.LayoutIds;

@SuppressWarnings("all")
public abstract class ListItemBinding extends ViewDataBinding {
  @NonNull
  public final FontTextView primaryText;

  @NonNull
  public final FontTextView secondaryText;

  @NonNull
  public final FontTextView tertiaryText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FontTextView trailingText;

  public ConnectivityViewModel viewModel;

  /**
   * The super call completes before any of these fields is assigned. Each view must arrive in the
   * parameter named for it, because the fields are assigned by position.
   */
  public ListItemBinding(final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount, @NonNull final FontTextView primaryText,
      @NonNull final FontTextView secondaryText, @NonNull final FontTextView tertiaryText,
      @NonNull final ConstraintLayout container, @NonNull final FontTextView trailingText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
    this.container = container;
    this.trailingText = trailingText;
  }

  public abstract void setViewModel(@Nullable ConnectivityViewModel viewModel);

  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Falls back to the default binding component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ListItemBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // The null parent means the root gets no layout parameters from a container. The cast throws
    // ClassCastException if list_item resolves to another binding type.
    return (ListItemBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.list_item, null, false, component);
  }
}
