/*
 * Kind of detail page: article, audio, video or image gallery, read by Gson through the named
 * adapter.
 */
package de.dw.mobile.classic.data.detailpage;

import de.dw.mobile.classic.gson.DetailTypeTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(DetailTypeTypeAdapter.class)
public enum DetailPageType {
    ARTICLE,
    AUDIO,
    VIDEO,
    IMAGEGALLERY
}
