/*
 * Stores push settings in the private "breakingpush" preferences file: a string set of subscribed
 * channels, configuration values under keys prefixed "config.", and the push token. Every call
 * looks up the context held by BreakingPush. Until a context is set, reads return an empty set or
 * null and writes are silently dropped.
 */
package com.pelrivo.breakingpush;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the subscribed channels, the configuration values and the push token in the SDK's
 * preferences, read through the context BreakingPush holds.
 */
public final class ConfigurationManager {

    private static final ConfigurationManager INSTANCE = new ConfigurationManager();
    private static final String PREFS = "breakingpush";
    private static final String KEY_CHANNELS = "subscribed_channels";
    private static final String KEY_TOKEN = "push_token";
    private static final String CONFIG_PREFIX = "config.";

    private ConfigurationManager() {}

    public static ConfigurationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null when BreakingPush has no context yet; every caller checks for this first.
     */
    private SharedPreferences prefs() {
        Context context = BreakingPush.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public Set<String> getAllSubscribedChannels() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return Collections.emptySet();
        }
        // The set returned by getStringSet must not be modified, so a copy is returned that
        // callers and setSubscribed may change.
        return new HashSet<>(prefs.getStringSet(KEY_CHANNELS, Collections.<String>emptySet()));
    }

    void setSubscribed(String channel, boolean subscribed) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        Set<String> channels = getAllSubscribedChannels();
        // Writes only when the set actually changed: subscribing to "news" twice stores it once,
        // and unsubscribing from an absent channel writes nothing.
        if (subscribed ? channels.add(channel) : channels.remove(channel)) {
            prefs.edit().putStringSet(KEY_CHANNELS, channels).apply();
        }
    }

    public String getConfiguration(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(CONFIG_PREFIX + key, null);
    }

    /**
     * A null value removes the entry, so removeConfiguration("region") deletes "config.region".
     */
    void setConfiguration(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            (value == null ? editor.remove(CONFIG_PREFIX + key) : editor.putString(CONFIG_PREFIX + key, value)).apply();
        }
    }

    void setToken(String token) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
    }
}
