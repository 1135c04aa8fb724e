/*
 * A WebView that asks its ancestors to stop intercepting on every touch event it receives, so they
 * leave the gesture to it.
 */
package de.dw.mobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class ListViewWebView extends WebView {

    public ListViewWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(ev);
    }
}
