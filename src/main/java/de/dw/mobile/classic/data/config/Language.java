package de.dw.mobile.classic.data.config;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

/**
 * Provide detailed and app specific information about a single language.
 */
public final class Language {

    /** Id for English as the default language */
    public static final int DEFAULT_LANGUAGE_ID = 2;

    /**
     * Holds nothing. It only gives the class a Companion instance.
     */
    public static final Companion Companion = new Companion();

    /** Numeric identifier for this language. */
    @SerializedName("id")
    private final int id;

    /** Human readable display name for this language in English. */
    @SerializedName("displayNameEnglish")
    private final String displayNameEnglish;

    /** Human readable display name for this language in the language itself. */
    @SerializedName("displayNameLocalized")
    private final String displayNameLocalized;

    /** Language code without country information, e.g. de. */
    @SerializedName("languageCode")
    private final String languageCode;

    /** Country code, e.g. DE. */
    @SerializedName("regionCode")
    private final String regionCode;

    /** Id of the default media channel. */
    @SerializedName("defaultChannel")
    private final int defaultChannel;

    /** URL leading to the data privacy policy page. */
    @SerializedName("dataPrivacyPolicyUrl")
    private final String defaultDataPrivacyURL;

    /** Definition if the language object with its property is live */
    private boolean isLive;

    /** Definition if the language should be visible in the web app */
    private boolean visibleInWebApp;

    /** Definition if the language is rendered in right-to-left */
    @SerializedName("rtl")
    private boolean rtl;

    /**
     * The URL fields below start as empty strings rather than null, so callers can use them before
     * the setters run.
     */
    private String namedUrl = "";

    private String homepageUrl = "";

    @SerializedName("languageIdentifier")
    private String languageIdentifier = "";

    private String welcomeOnboardingPath = "";

    /**
     * Gson calls this no-arg constructor, so any field missing from the JSON keeps the English
     * defaults set here. The final fields are then overwritten reflectively from the JSON.
     */
    public Language() {
        id = DEFAULT_LANGUAGE_ID;
        displayNameEnglish = "English";
        displayNameLocalized = "English";
        languageCode = "en";
        regionCode = "GB";
        defaultChannel = 1;
        // Fallback privacy policy page used when the JSON gives no URL.
        defaultDataPrivacyURL = "https://api.broadcaster.example/api/detail/article/18265246";
    }

    public int getDefaultChannel() {
        return defaultChannel;
    }

    public String getDefaultDataPrivacyURL() {
        return defaultDataPrivacyURL;
    }

    public String getDisplayNameEnglish() {
        return displayNameEnglish;
    }

    public String getDisplayNameLocalized() {
        return displayNameLocalized;
    }

    public String getHomepageUrl() {
        return homepageUrl;
    }

    public int getId() {
        return id;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLanguageIdentifier() {
        return languageIdentifier;
    }

    /** @return A Locale object. */
    public Locale getLocale() {
        // Combines the language and region codes. With the defaults, "en" and "GB" give the locale
        // en_GB. A fresh Locale is built on every call.
        return new Locale(languageCode, regionCode);
    }

    public String getNamedUrl() {
        return namedUrl;
    }

    public String getRegionCode() {
        return regionCode;
    }

    /**
     * True when the language is rendered right to left. The value comes from the "rtl" JSON field.
     */
    public boolean getRtl() {
        return rtl;
    }

    public boolean getVisibleInWebApp() { return visibleInWebApp; }

    public String getWelcomeOnboardingPath()
    {
        return welcomeOnboardingPath;
    }

    /**
     * Set only through setLive(). It has no SerializedName, unlike most fields here.
     */
    public boolean isLive() {
        return isLive;
    }

    /**
     * Replaces the empty-string default. Passing null here makes getHomepageUrl() return null.
     */
    public void setHomepageUrl(String homepageUrl) {
        this.homepageUrl = homepageUrl;
    }

    public void setLanguageIdentifier(String languageIdentifier) {
        this.languageIdentifier = languageIdentifier;
    }

    public void setNamedUrl(String namedUrl) {
        this.namedUrl = namedUrl;
    }

    public void setLive(boolean live) {
        this.isLive = live;
    }

    public void setVisibleInWebApp(boolean visibleInWebApp) { this.visibleInWebApp = visibleInWebApp; }

    public void setWelcomeOnboardingPath(String welcomeOnboardingPath)
    {
        this.welcomeOnboardingPath = welcomeOnboardingPath;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
