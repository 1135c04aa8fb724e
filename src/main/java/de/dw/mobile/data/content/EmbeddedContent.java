/*
 * Base for content embedded from a provider, carrying the provider's embed code and URL from JSON;
 * both are mutable and stay null when absent.
 */
package de.dw.mobile.data.content;

import com.google.gson.annotations.SerializedName;

public abstract class EmbeddedContent extends Content {

    @SerializedName("embedCode")
    private String embedCode;

    @SerializedName("providerUrl")
    private String providerUrl;

    public final String getEmbedCode() {
        return embedCode;
    }

    public final String getProviderUrl() {
        return providerUrl;
    }

    public final void setEmbedCode(String code) {
        embedCode = code;
    }

    public final void setProviderUrl(String url) {
        providerUrl = url;
    }
}
