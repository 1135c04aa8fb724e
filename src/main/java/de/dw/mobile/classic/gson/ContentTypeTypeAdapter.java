package de.dw.mobile.classic.gson;

import de.dw.mobile.classic.data.content.ContentType;

/**
 * Converts content type strings to enum type ContentType.
 * getDefaultType() returns UNKNOWN.
 */
public class ContentTypeTypeAdapter extends EnumTypeAdapter<ContentType>
{

    @Override
    public ContentType getDefaultType()
    {
        // Returned for JSON null and for any name without a matching constant.
        return ContentType.UNKNOWN;
    }

    @Override
    public ContentType getTypeForName(String name)
    {
        // An unmatched name throws here, and the base class turns that into UNKNOWN.
        return ContentType.valueOf(name);
    }

}
