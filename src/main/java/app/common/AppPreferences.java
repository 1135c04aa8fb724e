/*
 * Stores app settings in a private SharedPreferences file through typed getters and setters, so
 * callers never touch keys directly. Numbers and flags are stored as primitives. The selected
 * language and the supported-language list are stored as JSON strings, written with Gson and read
 * back through a TypeToken that keeps the generic type. Setters use apply(), so later reads in the
 * same process see the new value at once while the disk write finishes in the background.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import model.Language;
import app.reflect.TypeToken;

import com.google.gson.Gson;

import java.util.List;

public final class AppPreferences {
    public final SharedPreferences preferences;
    public final Gson gson;

    public AppPreferences(Context context, Gson gson) {
        this.gson = gson;
        // The file name is the package name plus "_preferences", the same name the framework uses
        // for an app's default shared preferences file.
        preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public int getKompostVersionCode() {
        // -1 means no version code has been stored yet.
        return preferences.getInt("kompost_version_code", -1);
    }

    public Language getSelectedLanguage() {
        String languageJson = preferences.getString("selected_language", null);
        // TextUtils.isEmpty is true for both a missing key (null) and an empty string, and both
        // give a null result.
        if (!TextUtils.isEmpty(languageJson)) {
            // The anonymous subclass lets TypeToken read Language from its generic superclass.
            return (Language) gson.fromJson(languageJson, new TypeToken<Language>(){}.getType());
        } else return null;
    }

    public int getLanguageId() {
        return preferences.getInt("language_id", -1);
    }

    public List<Language> getSupportedLanguages() {
        String languagesJson = preferences.getString("supportedLanguages", null);
        if (!TextUtils.isEmpty(languagesJson)) {
            // The generic argument is captured so Gson builds a list of Language objects instead
            // of generic maps.
            return (List<Language>) gson.fromJson(languagesJson, new TypeToken<List<Language>>(){}.getType());
        } else return null;
    }

    public Boolean getDwAccessProxy() {
        return preferences.getBoolean("dw_access_proxy", false);
    }

    public void setKompostVersionCode(int version) {
        preferences.edit().putInt("kompost_version_code", version).apply();
    }

    public boolean isNotificationsEnabled() {
        return preferences.getBoolean("notificationsEnabled", false);
    }

    public void setNotificationsEnabled(boolean enabled) {
        preferences.edit().putBoolean("notificationsEnabled", enabled).apply();
    }

    /**
     * Reading the flag also clears it: the first call on a fresh install returns true, and every
     * later call returns false.
     */
    public boolean isFirstStart() {
        boolean firstStart = preferences.getBoolean("first_start", true);
        preferences.edit().putBoolean("first_start", false).apply();
        return firstStart;
    }

    public void setSelectedLanguage(Language language) {
        String languagesJson = gson.toJson(language);
        preferences.edit().putString("selected_language", languagesJson).apply();
    }

    public void setLanguageId(int languageId) {
        preferences.edit().putInt("language_id", languageId).apply();
    }

    public void setSupportedLanguages(List<Language> supportedLanguages) {
        String languagesJson = gson.toJson(supportedLanguages);
        preferences.edit().putString("supportedLanguages", languagesJson).apply();
    }
}
