package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.dw.mobile.classic.data.config.EpgChannel;
import de.dw.mobile.classic.data.config.Language;
import de.dw.mobile.classic.data.config.UpdateData;
import de.dw.mobile.classic.data.config.UpdateType;
import de.dw.mobile.classic.data.content.ResourceLink;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import config.AppConfig;
import remote.RemoteModuleKt;

/**
 * The start-up and classic settings: which app the launch routes to, whether its configuration
 * loaded, the classic drawer's structure, the access proxy and the bookmark shortcuts.
 */
public class Preferences {
    private final SharedPreferences preferences;
    private final Context context;

    public Preferences(Context context) {
        this.context = context.getApplicationContext();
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

    /**
     * Stores the classic configuration as the API gives it (menu URL, home categories, languages, TV
     * channels, the newest version and how to offer it) and marks it loaded; the offline package's
     * address goes where the offline download reads it.
     */
    public void setClassicConfig(JsonObject config) {
        UpdateData update = new Gson().fromJson(config.get("update"), UpdateData.class);
        new AppPrefs(context).setDownloadWorkerUrl(config.get("offlineUrl").getAsString());
        List<String> categories = new ArrayList<>();
        for (JsonElement category : config.getAsJsonArray("categories")) categories.add(category.getAsString());
        preferences.edit().putString("menu_url", config.get("menuUrl").getAsString())
                .putString("categories", String.join(",", categories))
                .putString("languages", config.get("languages").toString())
                .putString("epg_channels", config.get("epgChannels").toString())
                .putInt("latest_version", update == null ? 0 : update.getVersion())
                .putString("app_update_type", update == null ? UpdateType.IGNORE.name() : update.getType().name())
                .putBoolean("classic_config_loaded", true).apply();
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

    /** The locale of the selected classic language; the default locale while none is selected. */
    public Locale getSelectedLocale() {
        List<Language> languages = getLanguages();
        for (Language language : languages == null ? new ArrayList<Language>() : languages) {
            if (language.getLanguageCode().equals(getSelectedLanguage())) return language.getLocale();
        }
        return Locale.getDefault();
    }

    public String getStructureUrl() {
        return preferences.getString("structure_url", null);
    }

    /** The classic API's base: the address that its api/ path lies under (the classic API's address less that path). */
    public String getBaseUrl() {
        return RemoteModuleKt.classicApiUrl(context).replaceFirst("api/$", "");
    }

    /** Classic text-only mode: teasers and articles without images. */
    public boolean isTextOnlyMode() {
        return preferences.getBoolean("text_only_mode", false);
    }

    public void setTextOnlyMode(boolean textOnly) {
        preferences.edit().putBoolean("text_only_mode", textOnly).apply();
    }

    public boolean isOnline() {
        return preferences.getBoolean("online", true);
    }

    public void setOnline(boolean online) {
        preferences.edit().putBoolean("online", online).apply();
    }

    public String getAppVersion() {
        return preferences.getString("app_version", "3.3.0");
    }

    // The update prompt: the newest version the classic config names, how it is to be offered, and
    // whether the user asked to be reminded.
    public int getLatestVersion() {
        return preferences.getInt("latest_version", 0);
    }

    public String getConfigAppUpdateType() {
        return preferences.getString("app_update_type", "MANDATORY");
    }

    public boolean getRemindLater() {
        return preferences.getBoolean("remind_later", false);
    }

    public void setRemindLater(boolean remindLater) {
        preferences.edit().putBoolean("remind_later", remindLater).putInt("update_remind_count", 0).apply();
    }

    public boolean shouldRemindUpdate() {
        return getRemindLater();
    }

    /** Counts the starts since "later" was chosen. */
    public int getUpdateRemindCount() {
        int count = preferences.getInt("update_remind_count", 0) + 1;
        preferences.edit().putInt("update_remind_count", count).apply();
        return count;
    }

    /** The Play services notice shows once. */
    public boolean shouldCheckPlayServices() {
        return preferences.getBoolean("check_play_services", true);
    }

    public void setCheckPlayServices(boolean check) {
        preferences.edit().putBoolean("check_play_services", check).apply();
    }

    /** The languages of the classic configuration, stored as its JSON list. */
    public List<Language> getLanguages() {
        return fromJson("languages", new TypeToken<List<Language>>() { }.getType());
    }

    public String getSelectedLanguage() {
        return preferences.getString("selected_language", null);
    }

    public List<EpgChannel> getEpgChannels() {
        return fromJson("epg_channels", new TypeToken<List<EpgChannel>>() { }.getType());
    }

    /** The picked TV channel, or -1 for none. */
    public int getEpgChannelId() {
        return preferences.getInt("epg_channel_id", -1);
    }

    public void setEpgChannelId(int id) {
        preferences.edit().putInt("epg_channel_id", id).putBoolean("auto_channel", false).apply();
    }

    /** True while no channel was picked: the language's default channel is shown. */
    public boolean isAutoChannel() {
        return preferences.getBoolean("auto_channel", true);
    }

    public int liveStreamQuality() {
        return preferences.getInt("livestream_quality", ResourceLink.Quality.HIGH.getValue());
    }

    /** Full-screen images load the size that fits the screen instead of the largest one. */
    public boolean isImageOptimizationEnabled() {
        return preferences.getBoolean("image_optimization", false);
    }

    public boolean isPushEnabled() {
        return preferences.getBoolean("push_enabled", false);
    }

    public void setPushEnabled(boolean enabled) {
        preferences.edit().putBoolean("push_enabled", enabled).apply();
    }

    public void setSelectedLanguage(String languageCode) {
        preferences.edit().putString("selected_language", languageCode).apply();
    }

    public void setAccessProxyEnable(boolean enabled) {
        preferences.edit().putBoolean("access_proxy_enabled", enabled).apply();
    }

    public void setLiveStreamQuality(int quality) {
        preferences.edit().putInt("livestream_quality", quality).apply();
    }

    /** The offline notice was closed by the user: the notification headers stay hidden. */
    public boolean isTestEnabled() {
        return preferences.getBoolean("offline_hint_closed", false);
    }

    public void setTestEnabled(Boolean closed) {
        preferences.edit().putBoolean("offline_hint_closed", closed).apply();
    }

    /** The API's id of the picked classic language (the one AppConfig picks), 0 when none is listed. */
    public int selectedSiteId() {
        return new AppConfig(this).getSelectedLanguage().getId();
    }

    /**
     * The classic API's search address: the term (already URL-encoded) in a language, with the media types
     * (comma-separated, empty for all), the dates from and to (yyyy-MM-dd, empty for open), whether the answer
     * carries the keyword groups, the page and whether the hits come newest first.
     */
    public String getGlobalSearchUrl(String term, String siteId, String contentTypes, String startDate, String endDate,
                                     boolean withKeywords, String page, boolean sortByDate) {
        return RemoteModuleKt.classicApiUrl(context) + "search?languageId=" + siteId + "&term=" + term
                + "&contentTypes=" + Uri.encode(contentTypes) + "&startDate=" + Uri.encode(startDate) + "&endDate=" + Uri.encode(endDate)
                + "&keywords=" + withKeywords + "&page=" + page + "&sortByDate=" + sortByDate;
    }

    private <T> T fromJson(String key, Type type) {
        String json = preferences.getString(key, null);
        return json == null ? null : new Gson().fromJson(json, type);
    }
}
