package de.dw.mobile.data.content;

/**
 * model representing audio content
 *
 */
public class Audio extends PlayableMedia {

    /**
     * Label equal to the type string of ContentType.AUDIO.
     */
    public static final String AUDIO_TYPE_LABEL = "Audio";
}
