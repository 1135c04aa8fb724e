/*
 * Shows two offline banners on request: one giving how many days old the stored content is, and
 * one saying the app is currently offline. Both start hidden. An update tap opens HomeActivity in
 * a new task, with extras choosing a menu item and sub-position. A close tap hides one banner, and
 * closing the offline hint also stores the test flag as true. Preferences come lazily from the
 * ServiceLocator.
 */
package de.dw.mobile.classic.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.idmedia.android.newsportal.R;

import de.dw.mobile.activities.HomeActivity;

import kotlin.Lazy;

import org.joda.time.DateTime;
import org.joda.time.Days;

import storage.CategoryStore;
import prefs.Preferences;

import locator.ServiceLocator;

public final class NotificationHeadersView extends FrameLayout {

    /**
     * Resolved on the first getPrefs call, which happens during construction in initViews.
     */
    private final Lazy prefs = ServiceLocator.inject(Preferences.class, null, null);

    private ViewGroup offlineContentOutdatedView;

    private TextView offlineContentOutdatedTextView;

    private ViewGroup offlineHintView;

    public NotificationHeadersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        View.inflate(this.getContext(), R.layout.notification_headers, this);

        View outdatedView = this.findViewById(R.id.notification_header_offline_content_outdated);
        offlineContentOutdatedView = (ViewGroup) outdatedView;

        View outdatedTextView = this.findViewById(R.id.notification_header_offline_content_outdated_tv);
        offlineContentOutdatedTextView = (TextView) outdatedTextView;

        View hintView = this.findViewById(R.id.notification_header_offline_hint);
        offlineHintView = (ViewGroup) hintView;

        // Unboxing means a null Boolean here would throw a NullPointerException. Outside edit mode
        // the headers are hidden anyway; in edit mode this is the only hiding step.
        Boolean test = getPrefs().isTestEnabled();
        if (test) {
            this.hideHeaders();
        }

        // Skipped in layout-editor previews. ButterKnife binds the @OnClick handlers below to the
        // inflated views.
        if (!this.isInEditMode()) {
            ButterKnife.bind(this);
            this.hideHeaders();
        }
    }

    public final void hideHeaders() {
        offlineContentOutdatedView.setVisibility(View.GONE);
        offlineHintView.setVisibility(View.GONE);
    }

    @SuppressLint("StringFormatMatches")
    public final void showHeader(HeaderType type) {
        switch (type) {
            case OFFLINE_CONTENT_OUTDATED:
                DateTime lastUpdate = CategoryStore.getInstance().getLastUpdate();
                DateTime now = DateTime.now();
                // Counts calendar dates, not 24-hour spans: an update late yesterday and a check
                // early today give 1. getLastUpdate must return a non-null date here.
                int days = Days.daysBetween(lastUpdate.toLocalDate(), now.toLocalDate()).getDays();
                offlineContentOutdatedTextView.setText(getContext().getString(R.string.offline_mode_last_update, days));
                offlineContentOutdatedView.setVisibility(View.VISIBLE);
                return;
            case CURRENTLY_OFFLINE:
                offlineHintView.setVisibility(View.VISIBLE);
                return;
            default:
        }
    }

    /**
     * Both update controls share this handler. The offline hint's text sets sub-position 2, the
     * outdated banner's icon sets 1, and both set the same menu item.
     */
    @OnClick({R.id.notification_header_offline_content_outdated_update_iv, R.id.notification_header_offline_update_tv})
    public final void onLaunchOfflineSettings(View view) {
        this.hideHeaders();
        Intent intent = new Intent(this.getContext(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("selected.menu.item", 4713);
        if (view.getId() == R.id.notification_header_offline_update_tv) {
            intent.putExtra("selected.menu.subposition", 2);

        } else if (view.getId() == R.id.notification_header_offline_content_outdated_update_iv) {
            intent.putExtra("selected.menu.subposition", 1);
        }
        this.getContext().startActivity(intent);
    }

    @OnClick(R.id.notification_header_offline_content_outdated_close_iv)
    public final void onOfflineContentOutdatedClosed(View view) {
        offlineContentOutdatedView.setVisibility(View.GONE);
    }

    @OnClick(R.id.notification_header_offline_close_iv)
    public final void onOfflineHintClosed() {
        this.offlineHintView.setVisibility(View.GONE);
        // Stores the test flag as true, which initViews reads whenever a later instance is
        // constructed.
        this.getPrefs().setTestEnabled(Boolean.TRUE);
    }

    private Preferences getPrefs() {
        return (Preferences)this.prefs.getValue();
    }

    /**
     * Passed to showHeader. Any other value reaching its switch changes nothing.
     */
    public enum HeaderType {
        OFFLINE_CONTENT_OUTDATED,
        CURRENTLY_OFFLINE,
    }
}
