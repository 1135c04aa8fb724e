/*
 * Comment subtype that adds the URL of a Disqus thread, read from the JSON key url, to the service
 * type it inherits.
 */
package de.dw.mobile.classic.data.comment;

import com.google.gson.annotations.SerializedName;

/**
 * Disqus comments by URL.
 */
public class DisqusComments extends Comment {

  public static final String DISQUSCOMMENTS_TYPE_LABEL = "Disqus";
  @SerializedName("url")
  private String mUrl;

  public String getUrl() {
    return mUrl;
  }
}
