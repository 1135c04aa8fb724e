package de.dw.mobile.style;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * Custom {@link android.text.style.URLSpan} that draws clickable links without underline.
 */
public class NoUnderlineURLSpan extends URLSpan {

	/**
	 * Constructor
	 * @param url url of the span
	 */
	public NoUnderlineURLSpan(String url){
		super(url);
	}

	@Override
	public void updateDrawState (TextPaint ds){
		super.updateDrawState(ds);
		// Runs after super, so the link colour is kept and only the underline is cleared.
		ds.setUnderlineText(false);
	}
}
