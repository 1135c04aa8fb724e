/*
 * Fills an SwAWebClient's web view, status text and status area fields from the source view,
 * throwing if an id is missing or, for the first two, of the wrong type; the status area is taken
 * as a plain View. unbind nulls all three and works once.
 */
package de.dw.mobile.classic.adapter.viewholder;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.idmedia.android.newsportal.R;

public class SwAWebClient_ViewBinding implements Unbinder {

    private SwAWebClient target;

    public SwAWebClient_ViewBinding(SwAWebClient target, View source) {
        this.target = target;

        target.mBodyWv = Utils.findRequiredViewAsType(source, R.id.comment_scribblelive_wv, "field 'mBodyWv'", WebView.class);
        target.mBodyTv = Utils.findRequiredViewAsType(source, R.id.status_message_tv, "field 'mBodyTv'", TextView.class);
        target.mStatusArea = Utils.findRequiredView(source, R.id.base_status_area_ll, "field 'mStatusArea'");
    }

    @Override
    public void unbind() {
        SwAWebClient target = this.target;
        // Nulling target first makes a repeated unbind throw instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBodyWv = null;
        target.mBodyTv = null;
        target.mStatusArea = null;
    }
}
