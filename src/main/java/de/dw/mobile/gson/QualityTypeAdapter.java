/*
 * Resolves quality strings to ResourceLink.Quality constants. Null or unrecognized values become
 * MEDIUM, so an unknown quality reads as the middle setting.
 */
package de.dw.mobile.gson;

import de.dw.mobile.data.content.ResourceLink;

public class QualityTypeAdapter extends EnumTypeAdapter<ResourceLink.Quality> {

    @Override
    public ResourceLink.Quality getDefaultType() {
        return ResourceLink.Quality.MEDIUM;
    }

    @Override
    public ResourceLink.Quality getTypeForName(final String typeName) {
        return ResourceLink.Quality.valueOf(typeName);
    }
}
