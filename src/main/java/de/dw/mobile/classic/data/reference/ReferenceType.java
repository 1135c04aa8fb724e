/*
 * Lists the kinds of content a reference can point to. Gson maps them through
 * ReferenceTypeAdapter, and Reference and OfflineItem parcel them by ordinal, so reordering the
 * constants changes how a parcel decodes.
 */
package de.dw.mobile.classic.data.reference;

import de.dw.mobile.classic.gson.ReferenceTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(ReferenceTypeAdapter.class)
public enum ReferenceType {

    ARTICLEREF,
    AUDIOREF,
    COMMENTREF,
    EPISODEREF,
    EXTERNALREF,
    GALLERYREF,
    SEARCHREF,
    STRUCTUREREF,
    TOPICREF,
    VIDEOREF,
    IMAGERESOURCEREF,
    LIVENOTESARTICLEREF
}
