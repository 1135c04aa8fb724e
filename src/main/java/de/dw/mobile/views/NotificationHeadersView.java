/*
 * Inflates notification_headers into this frame and drives two panels, an offline hint and an
 * outdated-content notice, whose clicks are wired by NotificationHeadersView_ViewBinding.
 * showHeader makes one panel visible and fills the notice with the day count since LocaleHelper2's
 * last update. hideHeaders and the close handlers set the panels back to visibility 8. The update
 * buttons open HomeActivity with extras that name a menu item and a sub-position. Preferences come
 * from prefsLazy.getValue(), which setUp reads and the hint's close handler writes.
 */
package de.dw.mobile.views;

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
import de.dw.mobile.utils.LocaleHelper2;
import de.dw.mobile.utils.AppPreferences;

public final class NotificationHeadersView extends FrameLayout {

    private ViewGroup offlineContentOutdatedView;
    private TextView offlineContentOutdatedText;
    private ViewGroup offlineHintView;
    private final j.h_2<AppPreferences> prefsLazy = n.c.e.a.g(AppPreferences.class, null, null, 6, null);

    public NotificationHeadersView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    private void setUp() {
        View.inflate(getContext(), R.layout.notification_headers, this);
        this.offlineContentOutdatedView = (ViewGroup) findViewById(R.id.notification_header_offline_content_outdated);
        this.offlineContentOutdatedText = (TextView) findViewById(R.id.notification_header_offline_content_outdated_tv);
        this.offlineHintView = (ViewGroup) findViewById(R.id.notification_header_offline_hint);
        // Checked before ButterKnife.b runs, so this can hide the panels even in the layout
        // editor.
        Boolean test = getPrefs().isNotificationHeadersHidden();
        if (test) {
            hideHeaders();
        }

        // Outside the layout editor both panels are hidden whatever the preference says, so they
        // appear only through showHeader.
        if(!isInEditMode()) {
            ButterKnife.b(this);
            hideHeaders();
        }
    }

    public final void hideHeaders() {
        this.offlineContentOutdatedView.setVisibility(8);
        this.offlineHintView.setVisibility(8);
    }

    @SuppressLint({"StringFormatMatches"})
    public final void showHeader(HeaderType headerType) {
        // Only one panel changes per call; the other keeps its visibility, so both can be shown at
        // once.
        switch (headerType) {
            case CURRENTLY_OFFLINE:
                this.offlineHintView.setVisibility(0);
                return;
            case OFFLINE_CONTENT_OUTDATED:
                // days passed since the last offline content update
                LocaleHelper2 offlinePrefs = LocaleHelper2.getInstance();
                n.b.a.b lastUpdate = offlinePrefs.getLastUpdate();
                n.b.a.b now = n.b.a.b.V();
                n.b.a.g_2 days = n.b.a.g_2.q(lastUpdate.a0(), now.a0());
                int daysSinceUpdate = days.u();
                TextView textView = this.offlineContentOutdatedText;
                // The day count is the single integer argument formatted into
                // offline_mode_last_update.
                textView.setText(getContext().getString(R.string.offline_mode_last_update, Integer.valueOf(daysSinceUpdate)));
                this.offlineContentOutdatedView.setVisibility(0);
                return;
            default:
                return;
        }
    }

    @OnClick({R.id.notification_header_offline_content_outdated_update_iv, R.id.notification_header_offline_update_tv})
    public final void onLaunchOfflineSettings(final View view) {
        // Both panels are hidden before the activity starts, not only the one that was clicked.
        hideHeaders();
        Intent newIntent = new Intent(getContext(), HomeActivity.class);
        newIntent.setFlags(268435456);
        // Both update buttons go to the same menu item, 4713; the sub-position tells them apart: 2
        // for the hint's text button and 1 for the notice's image button. Any other view id sends
        // no sub-position.
        newIntent.putExtra("selected.menu.item", 4713);
        if (view.getId() == R.id.notification_header_offline_update_tv) {
            newIntent.putExtra("selected.menu.subposition", 2);
        } else if (view.getId() == R.id.notification_header_offline_content_outdated_update_iv) {
            newIntent.putExtra("selected.menu.subposition", 1);
        }
        getContext().startActivity(newIntent);
    }

    @OnClick(R.id.notification_header_offline_content_outdated_close_iv)
    public final void onOfflineContentOutdatedClosed(final View view) {
        // Writes nothing, so the notice returns on the next showHeader for it.
        this.offlineContentOutdatedView.setVisibility(8);
    }

    @OnClick(R.id.notification_header_offline_close_iv)
    public final void onOfflineHintClosed() {
        this.offlineHintView.setVisibility(8);
        // Only this close handler writes a preference.
        getPrefs().setOfflineHintClosed(Boolean.TRUE);
    }

    private AppPreferences getPrefs() {
        return (AppPreferences) this.prefsLazy.getValue();
    }

    public enum HeaderType {
        OFFLINE_CONTENT_OUTDATED,
        CURRENTLY_OFFLINE
    }
}
