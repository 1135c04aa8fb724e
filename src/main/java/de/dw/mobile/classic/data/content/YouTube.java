/*
 * External content subtype for YouTube that adds only its type label constant.
 */
package de.dw.mobile.classic.data.content;

public class YouTube extends ExternalContent {

    public static final String YOUTUBE_TYPE_LABEL = "YouTube";

}
