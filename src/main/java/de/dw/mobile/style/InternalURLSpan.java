package de.dw.mobile.style;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.view.View;
import android.widget.Toast;

import com.idmedia.android.newsportal.R;

import de.dw.mobile.data.reference.Reference;
import de.dw.mobile.listener.ReferenceClickListener;
import de.dw.mobile.utils.UrlUtils;

/**
 * Custom {@link android.text.style.URLSpan} that hands internal links to a listener.
 */
public class InternalURLSpan extends NoUnderlineURLSpan {
	private ReferenceClickListener listener;
	private Reference reference;

	/**
	 * Constructor
	 * @param url url of the span
	 * @param listener listener to receive click events
	 * @param reference reference passed on when an internal link is clicked
	 */
	public InternalURLSpan(String url, ReferenceClickListener listener, Reference reference) {
		super(url);
		this.listener = listener;
		this.reference = reference;
	}

	@Override
	public void onClick(final View widget) {
		// Internal links never start an activity. If no listener is set, the click is ignored.
		if(getURL().matches(UrlUtils.getInternalUrlPattern().pattern())) {
			if(listener != null)
				listener.onReferenceClicked(reference);
		} else {
			try {
				// URLSpan opens the link with a view intent, which throws when no app handles the
				// URI.
				super.onClick(widget);
			} catch(ActivityNotFoundException e) {
				if (getURL().startsWith("www")) {
					Uri uri = Uri.parse("http://" + getURL());
					Context context = widget.getContext();
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// Same extra as URLSpan sets, so the browser can reuse this app's window.
					intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
					context.startActivity(intent);
				} else {
					Toast.makeText(widget.getContext(), R.string.meta_data_old_error, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
