/*
 * Facebook embed block; it adds a sub type and a URL to the embed code and provider URL inherited
 * from EmbeddedContent.
 */
package de.dw.mobile.classic.data.content;

import com.google.gson.annotations.SerializedName;

/**
 * Facebook embed type.
 */
public final class Facebook extends EmbeddedContent {
    /**
     * Label text; it matches the Facebook entry of ContentType.
     */
    public static final String FACEBOOK_TYPE_LABEL = "Facebook";
    public static final Companion Companion = new Companion();

    /** The embed sub type. */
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

    public final void setSubType(String subType) {
        this.subType = subType;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * Holder with only a private constructor; it declares no members.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
