/*
 * Kinds of content block, each paired with the label string it uses in JSON; the annotation sends
 * Gson through ContentTypeTypeAdapter.
 */
package de.dw.mobile.classic.data.content;

import com.google.gson.annotations.JsonAdapter;

import de.dw.mobile.classic.gson.ContentTypeTypeAdapter;

@JsonAdapter(value = ContentTypeTypeAdapter.class)
public enum ContentType {
    /**
     * Image writes these into parcels by ordinal, so inserting or reordering constants changes the
     * numbers it writes and reads.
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

    /**
     * Label text for the type; some differ in case from the constant name, for example
     * IMAGEGALLERY carries Imagegallery.
     */
    private String mTypeString;

    ContentType(String typeString) {
        this.mTypeString = typeString;
    }

    public String getTypeString() {
        return mTypeString;
    }
}
