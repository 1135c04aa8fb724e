/*
 * Resolves resource link protocol strings to ResourceLink.Protocol constants by upper-cased name,
 * falling back to UNKNOWN for null or unrecognized values.
 */
package de.dw.mobile.gson;

import de.dw.mobile.data.content.ResourceLink;

public class ProtocolTypeAdapter extends EnumTypeAdapter<ResourceLink.Protocol> {

    @Override
    public ResourceLink.Protocol getDefaultType() {
        return ResourceLink.Protocol.UNKNOWN;
    }

    @Override
    public ResourceLink.Protocol getTypeForName(final String typeName) {
        return ResourceLink.Protocol.valueOf(typeName);
    }
}
