/*
 * Embedded Facebook content that adds a subType and url read from JSON to the inherited embed code
 * and provider URL.
 */
package de.dw.mobile.data.content;

import com.google.gson.annotations.SerializedName;

public final class Facebook extends EmbeddedContent {

    public static final String FACEBOOK_TYPE_LABEL = "Facebook";

    @SerializedName("subType")
    private String subType;

    @SerializedName("url")
    private String url;

    public final String getSubType() {
        return subType;
    }

    public final String getUrl() {
        return url;
    }

    public final void setSubType(String type) {
        subType = type;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * Companion has no members beyond its private constructor.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

    }
}
