/*
 * Playable media type that adds nothing beyond the VIDEO_TYPE_LABEL constant.
 */
package de.dw.mobile.data.content;

public class Video extends PlayableMedia
{
    public static final String VIDEO_TYPE_LABEL = "Video";
}
