/*
 * Fills an SwAWebClient's three view fields from a source view by id, which ButterKnife.bind in
 * that class's constructor relies on, and clears them again in unbind().
 */
package de.dw.mobile.adapter.viewholder;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.idmedia.android.newsportal.R;

public class SwAWebClient_ViewBinding implements Unbinder{

    private SwAWebClient target;

    public SwAWebClient_ViewBinding(SwAWebClient target, View source) {
        this.target = target;

        // Each lookup throws when its id is absent, so SwAWebClient can only be built over a view
        // that holds the comment WebView, the status text and the status area.
        target.mBodyWv = Utils.findRequiredViewAsType(source, R.id.comment_scribblelive_wv, "field 'mBodyWv'", WebView.class);
        target.mBodyTv = Utils.findRequiredViewAsType(source, R.id.status_message_tv, "field 'mBodyTv'", TextView.class);
        target.mStatusArea = Utils.findRequiredView(source, R.id.base_status_area_ll, "field 'mStatusArea'");
    }

    @Override
    public void unbind() {
        SwAWebClient target = this.target;
        if (target == null) return;
        this.target = null;

        target.mBodyWv = null;
        target.mBodyTv = null;
        target.mStatusArea = null;
    }
}
