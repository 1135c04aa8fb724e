/*
 * Kinds of reference group; ReferenceGroup parcels these by ordinal, so inserting or reordering
 * constants changes how parcelled values read back.
 */
package de.dw.mobile.data.reference;

import de.dw.mobile.gson.ReferenceGroupTypeAdapter;

import f.b.d.x.b;

@b(ReferenceGroupTypeAdapter.class)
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
