/*
 * Kinds of referenced content; Reference and OfflineItem parcel these by ordinal with -1 for null,
 * so reordering constants changes which one a parcelled value maps to.
 */
package de.dw.mobile.data.reference;

import de.dw.mobile.gson.ReferenceTypeAdapter;

import f.b.d.x.b;

@b(ReferenceTypeAdapter.class)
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
