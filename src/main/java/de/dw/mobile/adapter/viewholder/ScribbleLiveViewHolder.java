/*
 * Declares the status area, status text and WebView of a ScribbleLive item, which
 * ScribbleLiveViewHolder_ViewBinding fills by id; the class adds no methods of its own.
 */
package de.dw.mobile.adapter.viewholder;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

import com.idmedia.android.newsportal.R;

/**
 * An item representing a ScribbleLive stream.
 */
public class ScribbleLiveViewHolder extends ScribbleLiveBaseViewHolder implements View.OnKeyListener {

    @BindView(R.id.base_status_area_ll)
    protected View mStatusArea;
    @BindView(R.id.status_message_tv)
    protected TextView mBodyTv;
    @BindView(R.id.comment_scribblelive_wv)
    protected WebView mBodyWv;

}
