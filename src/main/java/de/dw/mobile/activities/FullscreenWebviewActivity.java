/*
 * Shows a single URL full screen in a scrollable web view, with a close control that finishes the
 * activity. Companion.launch writes the URL under the extra key "activity.extra.webview_url", and
 * onCreate reads that same key. onCreate then inflates the view binding, configures the web view
 * and loads the URL. When the is_tablet resource is false, the window is also switched to full
 * screen. Views looked up by id are kept in a small per-activity cache.
 */
package de.dw.mobile.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.idmedia.android.newsportal.R;

import de.dw.mobile.ViewIds;
import de.dw.mobile.databinding.FullscreenWebviewBinding;
import de.dw.mobile.utils.ScrollableWebview;
import de.dw.mobile.utils.UrlUtils;
import de.dw.mobile.utils.WebViewConfigurator;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class FullscreenWebviewActivity extends BaseActivity2 {

    /**
     * Static holder so callers start this screen through companion.launch instead of building the
     * intent themselves.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Maps a resource id to the view found for it; created lazily on the first lookup.
     */
    private HashMap viewCache;
    private FullscreenWebviewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullscreenWebviewBinding fullscreenBinding =
                FullscreenWebviewBinding.inflate(LayoutInflater.from(this));
        Intrinsics.d(fullscreenBinding, "ActivityFullscreenWebvie\u2026ayoutInflater.from(this))");
        binding = fullscreenBinding;
        // The binding's root becomes the content view, so the findViewById lookups below search
        // this layout.
        setContentView(fullscreenBinding.getRoot());
        // Tablets keep the normal window; only devices where is_tablet is false go full screen.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            UrlUtils.setFullscreen(this);
        }
        ((RelativeLayout) findCachedView(ViewIds.bt_close)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        FullscreenWebviewActivity.this.finish();
                    }
                });

        // The key must match the one written by Companion.launch; if the extra is absent,
        // getStringExtra returns null and that null reaches loadUrl.
        String webViewUrl = getIntent().getStringExtra("activity.extra.webview_url");
        FullscreenWebviewBinding fullscreenBinding2 = this.binding;
        if (fullscreenBinding2 != null) {
            ScrollableWebview articleFullscreenWebview = fullscreenBinding2.articleFullscreenWebview;
            Intrinsics.d(articleFullscreenWebview, "binding.articleFullscreenWebview");
            // Configuration runs before loadUrl, so its settings are in place for the first page
            // load.
            WebViewConfigurator.configure(articleFullscreenWebview, null);
            FullscreenWebviewBinding fullscreenBinding3 = this.binding;
            if (fullscreenBinding3 != null) {
                fullscreenBinding3.articleFullscreenWebview.loadUrl(webViewUrl);
            } else {
                Intrinsics.p("binding");
                throw null;
            }
        } else {
            Intrinsics.p("binding");
            throw null;
        }

    }

    /**
     * Returns the cached view for resId, or finds it with findViewById and stores it. A null
     * lookup is stored too, but it reads back as a miss, so an id absent from the layout is looked
     * up again on every call.
     */
    public View findCachedView(int resId) {
        if (viewCache == null) viewCache = new HashMap<>();
        View view = (View) viewCache.get(Integer.valueOf(resId));
        if (view == null) {
            viewCache.put(Integer.valueOf(resId), this.findViewById(resId));
            return (View) viewCache.get(Integer.valueOf(resId));
        }
        return view;
    }


    public static final class Companion {
        private Companion() {
        }

        /**
         * Builds an explicit intent for this activity carrying url under the same key onCreate
         * reads, then starts it from the given context.
         */
        public final void launch(Context context, String url) {
            Intrinsics.e(context, "context");
            Intrinsics.e(url, "url");
            Intent intent = new Intent(context, FullscreenWebviewActivity.class);
            intent.putExtra("activity.extra.webview_url", url);
            context.startActivity(intent);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
