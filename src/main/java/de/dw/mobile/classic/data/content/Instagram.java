package de.dw.mobile.classic.data.content;

/**
 * Instagram embed type.
 */
public final class Instagram extends EmbeddedContent {
    /** Equals the ContentType.INSTAGRAM string. */
    public static final String INSTAGRAM_TYPE_LABEL = "Instagram";
}
