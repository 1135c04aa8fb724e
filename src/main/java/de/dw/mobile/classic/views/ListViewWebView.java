/*
 * On every touch event, asks its ancestors not to intercept, so a containing list can't take
 * gestures away from the web content.
 */
package de.dw.mobile.classic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * Provides a WebView which can be added to ListView
 */
public class ListViewWebView extends WebView {

    public ListViewWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On a ViewGroup such as WebView, the request travels up through every parent.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
