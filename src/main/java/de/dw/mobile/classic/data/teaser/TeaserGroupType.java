package de.dw.mobile.classic.data.teaser;

import de.dw.mobile.classic.gson.TeaserGroupTypeTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

/**
 * The kind of a teaser group of a list page; SPECIAL is the group the special overlay shows.
 */
@JsonAdapter(TeaserGroupTypeTypeAdapter.class)
public enum TeaserGroupType {
    SPECIAL,
    UNKNOWN
}
