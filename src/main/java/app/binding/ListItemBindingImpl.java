/*
 * Binds the list item layout to a view model used only to retry when the container is tapped. The
 * constructor maps six views into an indexed array, passes five up, and flags a full rebind.
 * executeBindings drains the dirty flags and attaches the container's click listener. Each tap
 * calls triggerRetry on the view model held at that moment, so replacing the view model needs no
 * rebinding of the listener.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import callback.ClickCallbacks;
import de.dw.mobile.road.views.FontTextView;
import torvetro.ConnectivityViewModel;
import app.queries.ViewIds;

public class ListItemBindingImpl extends ListItemBinding implements ClickCallbacks.ClickListener {
  // Maps view ids to their index in the bindings array.
  public static final SparseIntArray VIEW_IDS = new SparseIntArray();
  static {
    VIEW_IDS.put(ViewIds.tertiary_text, 2);
    VIEW_IDS.put(ViewIds.primary_text, 3);
    VIEW_IDS.put(ViewIds.secondary_text, 4);
    VIEW_IDS.put(ViewIds.trailing_text, 5);
  }

  @NonNull
  public final ConstraintLayout rootLayout;

  @Nullable
  public final View.OnClickListener callback;

  // Bit 0: view model changed; bit 1: full rebind requested.
  public long dirtyFlags = -1L;

  public ListItemBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
    // Six slots, because indices 0 through 5 are read below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEW_IDS));
  }

  public ListItemBindingImpl(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // Slot 1 becomes the container and must be a ConstraintLayout; reordering these casts without
    // changing VIEW_IDS gives fields the wrong views.
    super(bindingComponent, root, 0, (FontTextView) bindings[3], (FontTextView) bindings[4],
        (FontTextView) bindings[2], (ConstraintLayout) bindings[1],
        (FontTextView) bindings[5]);
    rootLayout = (ConstraintLayout) bindings[0];
    rootLayout.setTag(null);
    // The tags on both layouts are cleared after mapping, then the root is tagged with this
    // binding so it can be recovered from the view.
    container.setTag(null);
    setRootTag(root);
    // Source id 1 is handed back on each tap but goes unused, as only the container has this
    // listener.
    callback = new ClickCallbacks(this, 1);
    // invalidateAll assigns 2, replacing the initial -1, so the first pass attaches the click
    // listener.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    // The lock covers only the copy and reset, so a setViewModel that arrives later keeps its bit
    // pending for the next pass.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // Bit 1 alone attaches the listener. After setViewModel the flags are 1, so the pass ends
    // without touching any view.
    if ((dirtyFlags & 2) != 0) {
      container.setOnClickListener(callback);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // A lone bit 0 is enough to report pending work.
      if (this.dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigning 2 discards other pending bits, which is harmless because executeBindings acts
      // only on bit 1.
      dirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public void setViewModel(@Nullable final ConnectivityViewModel viewModel) {
    // Set before flagging so the next tap or pass sees it. Null makes taps do nothing.
    this.viewModel = viewModel;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    // Property id 1 is announced to this binding's observers before the rebind request.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  // Variable id 1 is viewModel (see DataBinderMapperImpl's BR names).
  @Override
  public boolean setVariable(final int variableId, @Nullable final Object variable) {
    if (variableId != 1) {
      return false;
    }
    // Any non-null object that is not a ConnectivityViewModel throws ClassCastException instead of
    // returning false.
    setViewModel((ConnectivityViewModel) variable);
    return true;
  }

  // No observable fields are bound, so no field change needs a rebind.
  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }

  @Override
  public final void _internalCallbackOnClick(final int sourceId, final View callbackArg) {
    // One read means the null check and triggerRetry target the same object.
    final var viewModel = this.viewModel;
    if (viewModel != null) {
      viewModel.triggerRetry();
    }
  }
}
