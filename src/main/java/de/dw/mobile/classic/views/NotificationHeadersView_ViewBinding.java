/*
 * Connects four click targets inside a NotificationHeadersView layout to the view's handler
 * methods, and detaches them again on unbind. The constructor finds each required child in the
 * source view, keeps it in a field, and installs a debouncing listener that forwards the click to
 * the target. Two different children, the outdated-update icon and the offline-update text, both
 * lead to onLaunchOfflineSettings. unbind clears the target, then removes each listener and field.
 */
package de.dw.mobile.classic.views;

import android.view.View;

import butterknife.Unbinder;

import com.idmedia.android.newsportal.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class NotificationHeadersView_ViewBinding implements Unbinder {
  private NotificationHeadersView target;

  private View outdatedCloseView;

  private View offlineCloseView;

  private View outdatedUpdateView;

  private View offlineUpdateView;

  public NotificationHeadersView_ViewBinding(NotificationHeadersView target) {
    // The one-argument form uses the target itself as the root in which the four children are
    // searched.
    this(target, target);
  }

  public NotificationHeadersView_ViewBinding(final NotificationHeadersView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails construction when the id is absent, and the description string names
    // the handler in that error.
    view = Utils.findRequiredView(source, R.id.notification_header_offline_content_outdated_close_iv, "method 'onOfflineContentOutdatedClosed'");
    outdatedCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOfflineContentOutdatedClosed(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_header_offline_close_iv, "method 'onOfflineHintClosed'");
    offlineCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // onOfflineHintClosed takes no argument, so the clicked view is dropped here, unlike the
        // other three handlers.
        target.onOfflineHintClosed();
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_header_offline_content_outdated_update_iv, "method 'onLaunchOfflineSettings'");
    outdatedUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLaunchOfflineSettings(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_header_offline_update_tv, "method 'onLaunchOfflineSettings'");
    offlineUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLaunchOfflineSettings(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // No earlier-unbind check is made here; because each field is null-checked below, a second
    // call only skips the cleared views.
    target = null;

    if (outdatedCloseView != null) {
      outdatedCloseView.setOnClickListener(null);
      outdatedCloseView = null;
    }
    if (offlineCloseView != null) {
      offlineCloseView.setOnClickListener(null);
      offlineCloseView = null;
    }
    if (outdatedUpdateView != null) {
      outdatedUpdateView.setOnClickListener(null);
      outdatedUpdateView = null;
    }
    if (offlineUpdateView != null) {
      offlineUpdateView.setOnClickListener(null);
      offlineUpdateView = null;
    }
  }
}
