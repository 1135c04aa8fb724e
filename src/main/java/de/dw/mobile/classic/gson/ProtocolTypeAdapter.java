/*
 * Maps protocol strings to ResourceLink.Protocol by uppercased constant name; null or unrecognised
 * input yields UNKNOWN, and writing emits the lowercase name.
 */
package de.dw.mobile.classic.gson;

import de.dw.mobile.classic.data.content.ResourceLink;

public class ProtocolTypeAdapter extends EnumTypeAdapter<ResourceLink.Protocol>
{

    @Override
    public ResourceLink.Protocol getDefaultType()
    {
        return ResourceLink.Protocol.UNKNOWN;
    }

    @Override
    public ResourceLink.Protocol getTypeForName(String name)
    {
        return ResourceLink.Protocol.valueOf(name);
    }
}
