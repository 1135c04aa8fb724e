/*
 * Lists the kinds of reference group. JSON mapping goes through ReferenceGroupTypeAdapter, and
 * ReferenceGroup parcels these constants by ordinal, so their order matters.
 */
package de.dw.mobile.classic.data.reference;

import de.dw.mobile.classic.gson.ReferenceGroupTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(ReferenceGroupTypeAdapter.class)
public enum ReferenceGroupType {

    INTERNALCONTENT,
    EXTERNALCONTENT,
    KEYWORDS,
    RELATEDTOPICS,
    MOSTSHARED,
    MOSTVIEWED,
    MOSTCOMMENTED,
    UNKNOWN
}
