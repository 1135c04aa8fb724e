/*
 * Fills a ScribbleLiveViewHolder's three view fields from a source view by id and clears them
 * again in unbind().
 */
package de.dw.mobile.adapter.viewholder;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.idmedia.android.newsportal.R;

public class ScribbleLiveViewHolder_ViewBinding implements Unbinder{

    private ScribbleLiveViewHolder target;

    public ScribbleLiveViewHolder_ViewBinding(ScribbleLiveViewHolder target, View source) {
        this.target = target;

        target.mBodyWv = Utils.findRequiredViewAsType(source, R.id.comment_scribblelive_wv, "field 'mBodyWv'", WebView.class);
        target.mBodyTv = Utils.findRequiredViewAsType(source, R.id.status_message_tv, "field 'mBodyTv'", TextView.class);
        // The status area is looked up as a plain View, so only its presence is checked, not its
        // type.
        target.mStatusArea = Utils.findRequiredView(source, R.id.base_status_area_ll, "field 'mStatusArea'");

    }

    @Override
    public void unbind() {
        ScribbleLiveViewHolder target = this.target;
        // A second unbind() returns quietly, because the first one set target to null.
        if (target == null) return;
        this.target = null;

        target.mBodyWv = null;
        target.mBodyTv = null;
        target.mStatusArea = null;
    }
}
