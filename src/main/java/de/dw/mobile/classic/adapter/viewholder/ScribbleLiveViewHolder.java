package de.dw.mobile.classic.adapter.viewholder;

import android.view.KeyEvent;
import android.view.View;

import base.BaseViewHolder;

public class ScribbleLiveViewHolder extends BaseViewHolder implements View.OnKeyListener {

    /**
     * Returning false leaves every key event to the view's default handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

}
