/*
 * Lists the commenting services; Gson maps JSON values through CommentTypeAdapter.
 */
package de.dw.mobile.data.comments;

import de.dw.mobile.gson.CommentTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(CommentTypeAdapter.class)
public enum CommentType {

	DISQUS
}
