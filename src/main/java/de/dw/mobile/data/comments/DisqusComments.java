/*
 * A Comment subtype that adds a URL read from the JSON key url.
 */
package de.dw.mobile.data.comments;

import com.google.gson.annotations.SerializedName;

public class DisqusComments extends Comment {

	public static final String DISQUSCOMMENTS_TYPE_LABEL = "Disqus";

	@SerializedName("url")
	private String mUrl;

	public String getUrl() {
		return mUrl;
	}
}
