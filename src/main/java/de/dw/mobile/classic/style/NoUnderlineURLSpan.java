package de.dw.mobile.classic.style;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * Is responsible for styling weblinks
 */
public class NoUnderlineURLSpan extends URLSpan {
    @Override
    public void updateDrawState(TextPaint ds) {//The part that styles the link
        // Super sets the link colour and underline first; clearing the underline afterwards keeps
        // it off.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }

    public NoUnderlineURLSpan(String url) {
        super(url);
    }
}
