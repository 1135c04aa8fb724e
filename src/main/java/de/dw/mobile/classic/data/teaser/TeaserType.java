package de.dw.mobile.classic.data.teaser;

import de.dw.mobile.classic.gson.TeaserTypeTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

/**
 * The kind of a teaser, read from the JSON "type" name. Bookmark stores the ordinal, and 0 (the
 * Bookmark default) must stay UNKNOWN: add new constants at the end and never reorder them.
 */
@JsonAdapter(TeaserTypeTypeAdapter.class)
public enum TeaserType {
    UNKNOWN,
    PICTURETEASER,
    VIDEOBANNERTEASER,
    EVENTLIVESTREAMTEASER
}
