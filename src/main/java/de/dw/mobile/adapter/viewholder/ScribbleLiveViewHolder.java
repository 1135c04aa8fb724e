package de.dw.mobile.adapter.viewholder;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;

/**
 * An item representing a ScribbleLive stream.
 */
public class ScribbleLiveViewHolder extends ScribbleLiveBaseViewHolder implements View.OnKeyListener {

    /**
     * Filled by ScribbleLiveViewHolder_ViewBinding from the same ids that SwAWebClient binds.
     */
    @BindView
    protected View mStatusArea;
    @BindView
    protected TextView mBodyTv;
    @BindView
    protected WebView mBodyWv;

}
