package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The start-up and classic settings: which app the launch routes to, whether its configuration
 * loaded, the classic drawer's structure, the access proxy and the bookmark shortcuts.
 */
public class Preferences {
    private final SharedPreferences preferences;

    public Preferences(Context context) {
        preferences = context.getSharedPreferences("start_preferences", Context.MODE_PRIVATE);
    }

    /** The road app is the main one; the classic app opens only where this is switched off. */
    public boolean isRoadEnabled() {
        return preferences.getBoolean("road_enabled", true);
    }

    public boolean isRoadConfigLoadedSuccessfully() {
        return preferences.getBoolean("road_config_loaded", false);
    }

    public void setRoadConfigLoadedSuccessfully(boolean loaded) {
        preferences.edit().putBoolean("road_config_loaded", loaded).apply();
    }

    public boolean isClassicConfigLoadedSuccessfully() {
        return preferences.getBoolean("classic_config_loaded", false);
    }

    /** The classic categories, or null when there are none. */
    public List<String> getCategories() {
        String categories = preferences.getString("categories", null);
        return categories == null || categories.isEmpty() ? null : Arrays.asList(categories.split(","));
    }

    public void setCategories(List<String> categories) {
        preferences.edit().putString("categories", categories == null ? null : String.join(",", categories)).apply();
    }

    public String getMenuUrl() {
        return preferences.getString("menu_url", null);
    }

    public boolean isAccessProxyEnable() {
        return preferences.getBoolean("access_proxy_enabled", false);
    }

    public boolean getAreShortcutsEnabled() {
        return preferences.getBoolean("shortcuts_enabled", true);
    }

    public Locale getSelectedLocale() {
        String tag = preferences.getString("selected_locale", null);
        return tag == null ? Locale.getDefault() : Locale.forLanguageTag(tag);
    }
}
