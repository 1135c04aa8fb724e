/*
 * External content type that adds only the TWITTER_TYPE_LABEL constant and no fields of its own.
 */
package de.dw.mobile.data.content;

public class Twitter extends ExternalContent
{

    public static final String TWITTER_TYPE_LABEL = "Twitter";

}
