/*
 * Shows one URL in a full-screen ScrollableWebview with a close button. Callers start it through
 * Companion.open, which stores the URL under the extra key that onCreate reads back. The web view
 * is configured before anything loads, and a missing URL leaves it blank.
 */
package de.dw.mobile.classic.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import base.BaseAppActivity;

import com.idmedia.android.newsportal.R;

import core.WebViewConfigurator;

import databinding.ActivityFullscreenWebviewBinding;

import de.dw.mobile.classic.utils.ScrollableWebview;

import helpers.ActivityTracker;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FullscreenWebviewActivity extends BaseAppActivity {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    private ActivityFullscreenWebviewBinding binding;

    /**
     * Closing just finishes the activity; no result is returned to the caller.
     */
    private static final void onCloseClick(FullscreenWebviewActivity fullscreenWebviewActivity, View view) {

        fullscreenWebviewActivity.finish();
    }

    public static final class Companion {

        public final void open(Context context, String str) {

            Intent intent = new Intent(context, FullscreenWebviewActivity.class);
            // This key must match the one onCreate reads, or the web view stays empty.
            intent.putExtra("activity.extra.webview_url", str);
            context.startActivity(intent);
        }

        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        ActivityFullscreenWebviewBinding inflated = ActivityFullscreenWebviewBinding.inflate(LayoutInflater.from(this));
        this.binding = inflated;
        RelativeLayout root = inflated.getRoot();
        setContentView(root);
        // Only phones get the fixed phone orientation; tablets keep rotating freely.
        if (!getResources().getBoolean(R.bool.is_tablet)) {
            ActivityTracker.applyPhoneOrientation(this);
        }
        this.binding.closeButton.setOnClickListener(view -> onCloseClick(this, view));
        String stringExtra = getIntent().getStringExtra("activity.extra.webview_url");
        ScrollableWebview scrollableWebview = this.binding.articleFullscreenWebview;
        // Configuration runs before loadUrl so that its settings already apply to the first page
        // load.
        WebViewConfigurator.configure(scrollableWebview, null);
        if (stringExtra != null) {
            this.binding.articleFullscreenWebview.loadUrl(stringExtra);
        }
    }
}
