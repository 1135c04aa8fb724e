package de.dw.mobile.data.comments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Comment model. {@link #mServiceName} denotes the used commenting service like disqus for example.
 */
public class Comment implements Serializable {

	/**
	 * Gson converts the "serviceName" value through the adapter declared on CommentType.
	 */
	@SerializedName("serviceName")
	private CommentType mServiceName;

	public CommentType getServiceName() {
		return mServiceName;
	}
}
