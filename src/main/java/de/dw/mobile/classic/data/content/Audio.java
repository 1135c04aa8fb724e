/*
 * Audio media block; it adds only a label string to the fields PlayableMedia maps.
 */
package de.dw.mobile.classic.data.content;

public class Audio extends PlayableMedia {
  public static final String AUDIO_TYPE_LABEL = "Audio";
}
