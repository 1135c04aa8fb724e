/*
 * Lists the four kinds a detail page can be; DetailPage stores one of them in its type field.
 */
package de.dw.mobile.data.detailpage;

import de.dw.mobile.gson.DetailTypeTypeAdapter;

import f.b.d.x.b;

@b(DetailTypeTypeAdapter.class)
public enum DetailPageType
{
    ARTICLE, AUDIO, VIDEO, IMAGEGALLERY
}
