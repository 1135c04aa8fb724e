/*
 * Connects the four clickable views of a NotificationHeadersView to its handlers. Each view comes
 * from butterknife.b.c.c(source, id, description) and gets a listener whose a(View) forwards to
 * the target. The two update views share onLaunchOfflineSettings, which tells them apart by id.
 * unbind removes every listener and drops the references, so it must run at most once.
 */
package de.dw.mobile.views;

import android.view.View;

import butterknife.Unbinder;

import com.idmedia.android.newsportal.R;

public final class NotificationHeadersView_ViewBinding implements Unbinder {
  private NotificationHeadersView target;

  private View outdatedCloseView;

  private View hintCloseView;

  private View outdatedUpdateView;

  private View updateView;

  public NotificationHeadersView_ViewBinding(NotificationHeadersView target) {
    // Uses the target itself as the view root to search.
    this(target, target);
  }

  public NotificationHeadersView_ViewBinding(final NotificationHeadersView target, View source) {
    this.target = target;

    View view;
    // The quoted text names the handler method that this view feeds.
    view = butterknife.b.c.c(source, R.id.notification_header_offline_content_outdated_close_iv, "method 'onOfflineContentOutdatedClosed'");
    outdatedCloseView = view;
    view.setOnClickListener(new butterknife.b.b() {
      @Override
      public void a(View clicked) {
        target.onOfflineContentOutdatedClosed(clicked);
      }
    });
    view = butterknife.b.c.c(source, R.id.notification_header_offline_close_iv, "method 'onOfflineHintClosed'");
    hintCloseView = view;
    view.setOnClickListener(new butterknife.b.b() {
      @Override
      public void a(View clicked) {
        // onOfflineHintClosed takes no argument, so the clicked view is dropped.
        target.onOfflineHintClosed();
      }
    });
    view = butterknife.b.c.c(source, R.id.notification_header_offline_content_outdated_update_iv, "method 'onLaunchOfflineSettings'");
    outdatedUpdateView = view;
    view.setOnClickListener(new butterknife.b.b() {
      @Override
      public void a(View clicked) {
        target.onLaunchOfflineSettings(clicked);
      }
    });
    // Second view routed to onLaunchOfflineSettings; the handler reads the id to pick the
    // sub-position.
    view = butterknife.b.c.c(source, R.id.notification_header_offline_update_tv, "method 'onLaunchOfflineSettings'");
    updateView = view;
    view.setOnClickListener(new butterknife.b.b() {
      @Override
      public void a(View clicked) {
        target.onLaunchOfflineSettings(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // The listeners keep their own final target until they are removed below.
    target = null;

    outdatedCloseView.setOnClickListener(null);
    outdatedCloseView = null;
    hintCloseView.setOnClickListener(null);
    hintCloseView = null;
    outdatedUpdateView.setOnClickListener(null);
    outdatedUpdateView = null;
    updateView.setOnClickListener(null);
    updateView = null;
  }
}
