/*
 * Holds a row's WebView, set by its binding class; as key listener it returns false, so it never
 * consumes a key event.
 */
package de.dw.mobile.classic.adapter.viewholder;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import base.BaseViewHolder;

import butterknife.BindView;

import com.idmedia.android.newsportal.R;

public class ScribbleLiveViewHolder extends BaseViewHolder implements View.OnKeyListener {

    @BindView(R.id.comment_scribblelive_wv)
    public WebView mBodyWv;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

}
