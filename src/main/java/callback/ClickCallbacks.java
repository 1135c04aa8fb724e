package callback;

import android.view.View;

/**
 * The click listener that a data binding sets on a view with an onClick expression: it hands the
 * click, with the source id it was built with, to the binding's ClickListener.
 */
public final class ClickCallbacks implements View.OnClickListener {
  final ClickListener listener;
  final int sourceId;

  public ClickCallbacks(final ClickListener listener, final int sourceId) {
    this.listener = listener;
    this.sourceId = sourceId;
  }

  @Override
  public void onClick(final View callbackArg) {
    listener._internalCallbackOnClick(sourceId, callbackArg);
  }

  public interface ClickListener {
    void _internalCallbackOnClick(int sourceId, View callbackArg);
  }
}
