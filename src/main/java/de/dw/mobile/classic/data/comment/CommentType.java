/*
 * Comment services supported by the app; the annotation sends Gson through CommentTypeAdapter
 * rather than default enum name matching.
 */
package de.dw.mobile.classic.data.comment;

import com.google.gson.annotations.JsonAdapter;

import de.dw.mobile.classic.gson.CommentTypeAdapter;

/**
 * Supported comment types.
 */
@JsonAdapter(value = CommentTypeAdapter.class)
public enum CommentType {
    DISQUS,
}
