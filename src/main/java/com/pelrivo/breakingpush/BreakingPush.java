package com.pelrivo.breakingpush;

import android.content.Context;

import com.pelrivo.breakingpush.utils.PushLog;

import java.util.Set;

/**
 * Entry point of the push SDK: set up once from the Application, it keeps the channel
 * subscriptions and configuration (through ConfigurationManager), the push token, and the listener
 * that hears of received, opened and dismissed pushes.
 */
public final class BreakingPush {

    public static final String TAG = "BreakingPush";
    public static final String EXTRA_KEY_PUSH_ID = "com.pelrivo.breakingpush.PUSH_ID";
    public static final String EXTRA_KEY_TITLE = "com.pelrivo.breakingpush.TITLE";
    public static final String EXTRA_KEY_MESSAGE = "com.pelrivo.breakingpush.MESSAGE";
    /** Subscriptions to the channel null go to this one. */
    public static final String DEFAULT_CHANNEL = "default";

    private static final BreakingPush INSTANCE = new BreakingPush();

    private Context context;
    private boolean initialized;
    private PushListener pushListener;

    /**
     * Hears each push event: the notification type, the push payload, the event, the title and the
     * message text.
     */
    public interface PushListener {
        void onPush(NotificationType type, String message, NotificationEvent event, String title, String body);
    }

    private BreakingPush() {}

    public static BreakingPush getInstance() {
        return INSTANCE;
    }

    /** type: the push service, 0 Firebase, 1 Huawei. */
    public void onApplicationCreate(Context context, int type) {
        setContext(context);
        initialized = true;
        PushLog.d(TAG, "onApplicationCreate - type " + type + ", channels " + getSubscribedChannels());
    }

    /** The app's main screen starts (onStart) and stops (onStop): logged with the channels in use. */
    public void onMainActivityStart() {
        PushLog.d(TAG, "main screen started, channels " + getSubscribedChannels());
    }

    public void onApplicationClose() {
        PushLog.d(TAG, "main screen stopped");
    }

    public boolean isInitialized() {
        return initialized && context != null;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public int getAppTargetSdk() {
        return context == null ? 0 : context.getApplicationInfo().targetSdkVersion;
    }

    public void onTokenRefresh(String token) {
        PushLog.d(TAG, "onTokenRefresh");
        ConfigurationManager.getInstance().setToken(token);
    }

    public void registerPushListener(PushListener listener) {
        this.pushListener = listener;
    }

    /** Tells the registered listener of a push event. */
    public void notifyListener(NotificationType type, String message, NotificationEvent event, String title, String body) {
        if (pushListener != null) {
            pushListener.onPush(type, message, event, title, body);
        }
    }

    public void subscribe(String channel) {
        ConfigurationManager.getInstance().setSubscribed(channel == null ? DEFAULT_CHANNEL : channel, true);
    }

    public void unSubscribe(String channel) {
        ConfigurationManager.getInstance().setSubscribed(channel == null ? DEFAULT_CHANNEL : channel, false);
    }

    public Set<String> getSubscribedChannels() {
        return ConfigurationManager.getInstance().getAllSubscribedChannels();
    }

    public void addConfiguration(String key, String value) {
        ConfigurationManager.getInstance().setConfiguration(key, value);
    }

    public void removeConfiguration(String key) {
        ConfigurationManager.getInstance().setConfiguration(key, null);
    }
}
