package de.dw.mobile.classic.data.detailpage;

import de.dw.mobile.classic.gson.DetailTypeTypeAdapter;

import ha.b_2;

/**
 * A closed set of four page kinds. Unlike Format, there is no UNKNOWN fallback.
 */
@b_2(DetailTypeTypeAdapter.class)
public enum DetailPageType {
    ARTICLE,
    AUDIO,
    VIDEO,
    IMAGEGALLERY
}
