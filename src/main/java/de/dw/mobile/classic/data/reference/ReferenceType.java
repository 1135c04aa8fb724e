package de.dw.mobile.classic.data.reference;

import de.dw.mobile.classic.gson.ReferenceTypeAdapter;

import ha.TypeAdapterOf;

/**
 * Ordinals are parceled by Reference and OfflineItem, so writer and reader must share this
 * constant order.
 */
@TypeAdapterOf(ReferenceTypeAdapter.class)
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
