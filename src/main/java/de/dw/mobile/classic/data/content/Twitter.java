/*
 * External content subtype for Twitter that adds only its type label constant.
 */
package de.dw.mobile.classic.data.content;

public class Twitter extends ExternalContent {

    public static final String TWITTER_TYPE_LABEL = "Twitter";
}
