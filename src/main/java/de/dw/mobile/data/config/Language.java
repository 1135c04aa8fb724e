/*
 * Describes an app language read from JSON by Gson, with English and localized display names,
 * language and region codes, text direction, default channel and a privacy-policy URL.
 */
package de.dw.mobile.data.config;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public final class Language {

	@SerializedName("id")
	private final int id;

	@SerializedName("displayNameEnglish")
	private final String displayNameEnglish;

	@SerializedName("displayNameLocalized")
	private final String displayNameLocalized;

	@SerializedName("languageCode")
	private final String languageCode;

	@SerializedName("regionCode")
	private final String regionCode;

	@SerializedName("rtl")
	private boolean rtl;

	@SerializedName("defaultChannel")
	private final int defaultChannel;

	@SerializedName("dataPrivacyPolicyUrl")
	private final String defaultDataPrivacyURL;

	/**
	 * Gson calls this no-argument constructor first, so any key missing from the JSON keeps the
	 * English defaults set here; rtl is not assigned and stays false.
	 */
	public Language() {

		id = 2;
		displayNameEnglish = "English";
		displayNameLocalized = "English";
		languageCode = "en";
		regionCode = "GB";
		defaultChannel = 1;
		defaultDataPrivacyURL = "https://api.example/api/detail/article/18265246";
	}
	/**
	 * Matches the id that the no-argument constructor assigns.
	 */
	public static final int DEFAULT_LANGUAGE_ID = 2;

	public final int getDefaultChannel() {
		return defaultChannel;
	}

	public final String getDefaultDataPrivacyURL() {
		return defaultDataPrivacyURL;
	}

	public final String getDisplayNameEnglish() {
		return displayNameEnglish;
	}

	public final String getDisplayNameLocalized() {
		return displayNameLocalized;
	}

	public final int getId() {
		return id;
	}

	public final String getLanguageCode() {
		return languageCode;
	}

	/**
	 * Builds a new Locale on every call; for example, language "en" and region "GB" give en_GB.
	 */
	public final Locale getLocale() {
		return new Locale(languageCode, regionCode);
	}

	public final String getRegionCode() {
		return regionCode;
	}

	public final boolean getRtl() {
		return rtl;
	}

	public static final Companion Companion = new Companion();

	public static final class Companion {

		private Companion() {
		}

	}
}
