/*
 * External content type that adds only the YOUTUBE_TYPE_LABEL constant.
 */
package de.dw.mobile.data.content;

public class YouTube extends ExternalContent
{

    public static final String YOUTUBE_TYPE_LABEL = "YouTube";

}
