/*
 * Resolves content type strings to ContentType constants by upper-cased name, using UNKNOWN when
 * the value is null or unrecognized.
 */
package de.dw.mobile.gson;

import de.dw.mobile.data.content.ContentType;

public class ContentTypeTypeAdapter extends EnumTypeAdapter<ContentType> {

    @Override
    public ContentType getDefaultType() {
        return ContentType.UNKNOWN;
    }

    @Override
    public ContentType getTypeForName(final String typeName) {
        return ContentType.valueOf(typeName);
    }
}
