package de.dw.mobile.classic.data.content;

/**
 * Telegram embed type.
 */
public final class Telegram extends EmbeddedContent {
    /** Equals the ContentType.TELEGRAM string. */
    public static final String TELEGRAM_TYPE_LABEL = "Telegram";
}
