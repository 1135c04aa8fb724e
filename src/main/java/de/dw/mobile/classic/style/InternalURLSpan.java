/*
 * Routes link clicks either to a ReferenceListener or to the system. A URL made of the
 * preferences' base URL plus "api/" counts as internal and hands the stored Reference to the
 * listener. Any other URL goes through URLSpan's default click handling. When no app handles it,
 * the click is retried with an http scheme for links starting with "www", or a toast is shown.
 */
package de.dw.mobile.classic.style;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.view.View;
import android.widget.Toast;

import de.dw.mobile.classic.data.reference.Reference;

import java.util.regex.Pattern;

import listener.ReferenceListener;

import prefs.Preferences;

import locator.ServiceLocator;

import resources.R;

/**
 * Handles clicks on internal links
 */
public class InternalURLSpan extends NoUnderlineURLSpan {

    private ReferenceListener listener;
    private Reference reference;

    public InternalURLSpan(String url, ReferenceListener listener, Reference reference) {
        super(url);
        this.listener = listener;
        this.reference = reference;
    }

    @Override
    public void onClick(View view) {
        // The pattern is rebuilt from the current base URL on every click and must match the whole
        // URL. The base URL is used as regex text, so its dots match any character.
        if (getURL().matches(buildApiPattern().pattern())) {//internal api link
            // With a null listener, internal links do nothing.
            if (listener != null) {
                listener.onReferenceClick(reference);
            }
        } else {
            try {
                super.onClick(view);
            } catch (ActivityNotFoundException e) {//no activity could handle the link
                if (getURL().startsWith("www")) {//link without scheme, so add it
                    Uri uri = Uri.parse("http://" + getURL());
                    Context context = view.getContext();
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
                    context.startActivity(intent);
                } else {//link cannot be opened, inform the user
                    // Reached for non-www links that no installed app can open.
                    Toast.makeText(view.getContext(), R.string.meta_data_old_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Prepare a pattern for matching the api link
     *
     * @return matcher
     */
    private static Pattern buildApiPattern() {
        return Pattern.compile(ServiceLocator.get(Preferences.class).getBaseUrl() + "api/.*");
    }
}
