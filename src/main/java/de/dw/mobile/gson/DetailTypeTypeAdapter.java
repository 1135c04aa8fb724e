/*
 * Resolves detail page type strings to DetailPageType constants, treating null or unrecognized
 * values as ARTICLE rather than as an error.
 */
package de.dw.mobile.gson;

import de.dw.mobile.data.detailpage.DetailPageType;

public class DetailTypeTypeAdapter extends EnumTypeAdapter<DetailPageType> {

    @Override
    public DetailPageType getDefaultType() {
        return DetailPageType.ARTICLE;
    }

    @Override
    public DetailPageType getTypeForName(final String typeName) {
        return DetailPageType.valueOf(typeName);
    }
}
