package de.dw.mobile.classic.data.content;

import com.google.gson.annotations.SerializedName;

/**
 * A web page shown inside the article, in a web view.
 */
public final class WebViewContent extends Content {
    /** Equals the ContentType.WEBVIEW string. */
    public static final String WEBVIEW_TYPE_LABEL = "WebView";

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
