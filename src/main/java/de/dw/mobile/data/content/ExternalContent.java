package de.dw.mobile.data.content;

import com.google.gson.annotations.SerializedName;

/**
 * model used for content that comes from external content providers like scribble live or others.
 */
public abstract class ExternalContent extends Content {

	/**
	 * Raw provider string. Livestream.forExternalContent parses it as a URI.
	 */
	@SerializedName("data")
	protected String mData;

	public String getData() {
		return mData;
	}

	public void setData(final String data) {
		mData = data;
	}
}
