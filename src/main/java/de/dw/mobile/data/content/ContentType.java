/*
 * Enumerates the kinds of content, each with a label string; Gson converts JSON values through
 * ContentTypeTypeAdapter.
 */
package de.dw.mobile.data.content;

import de.dw.mobile.gson.ContentTypeTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(ContentTypeTypeAdapter.class)
public enum ContentType {

	/**
	 * Image parcels store the ordinal and read it back through values(), so reordering constants
	 * changes which type a parcel restores.
	 */
	TWITTER("Twitter"),
	YOUTUBE("Youtube"),
	AUDIO("Audio"),
	VIDEO("Video"),
	IMAGE("Image"),
	IMAGEGALLERY("Imagegallery"),
	PARAGRAPH("Paragraph"),
	SCRIBBLELIVE("ScribbleLive"),
	LIST("List"),
	WEBVIEW("WebView"),
	WIDGET("Widget"),
	FACEBOOK("Facebook"),
	INSTAGRAM("Instagram"),
	TELEGRAM("Telegram"),
	LIVEVIDEO("LiveVideo"),
	UNKNOWN("Unknown"),
	CHART("Chart");

	private String mTypeString;

	ContentType(final String typeString) {
		mTypeString = typeString;
	}

	public String getTypeString() {
		return mTypeString;
	}
}
