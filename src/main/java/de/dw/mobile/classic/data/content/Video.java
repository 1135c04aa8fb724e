/*
 * Playable media subtype for video that adds only its type label constant.
 */
package de.dw.mobile.classic.data.content;

public class Video extends PlayableMedia {

    public static final String VIDEO_TYPE_LABEL = "Video";

}
