/*
 * Web view that controls whether its parent may intercept its touch gestures: each ACTION_DOWN
 * sets the flag so the parent is asked not to intercept, and an overscroll clears it so later
 * events of that gesture let the parent take over.
 */
package de.dw.mobile.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public final class ScrollableWebview extends WebView {
  /**
   * Passed straight to requestDisallowInterceptTouchEvent, so true blocks the parent despite the
   * name.
   */
  private boolean parentInterceptAllowed;

  public ScrollableWebview(Context context, AttributeSet attrs) {
    super(context, attrs);
    parentInterceptAllowed = true;
  }

  @Override protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
      boolean clampedY) {
    boolean parentNotNull = getParent() != null;
    if (parentNotNull) {
      parentInterceptAllowed = false;
    }
    super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      parentInterceptAllowed = true;
    }
    if (getParent() != null) {
      getParent().requestDisallowInterceptTouchEvent(parentInterceptAllowed);
    }
    return super.onTouchEvent(event);
  }
}
