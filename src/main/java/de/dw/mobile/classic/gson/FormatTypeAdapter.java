/*
 * Reads ResourceLink.Format from strings after EnumTypeAdapter uppercases them, using UNKNOWN for
 * a JSON null or any unmatched value.
 */
package de.dw.mobile.classic.gson;

import de.dw.mobile.classic.data.content.ResourceLink;

public class FormatTypeAdapter extends EnumTypeAdapter<ResourceLink.Format>
{

    @Override
    public ResourceLink.Format getDefaultType()
    {
        return ResourceLink.Format.UNKNOWN;
    }

    @Override
    public ResourceLink.Format getTypeForName(String name)
    {
        return ResourceLink.Format.valueOf(name);
    }

}
