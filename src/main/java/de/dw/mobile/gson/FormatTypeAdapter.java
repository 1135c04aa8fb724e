/*
 * Resolves resource link format strings to ResourceLink.Format constants by upper-cased name,
 * falling back to UNKNOWN for null or unrecognized values.
 */
package de.dw.mobile.gson;

import de.dw.mobile.data.content.ResourceLink;

public class FormatTypeAdapter extends EnumTypeAdapter<ResourceLink.Format> {

    @Override
    public ResourceLink.Format getDefaultType() {
        return ResourceLink.Format.UNKNOWN;
    }

    @Override
    public ResourceLink.Format getTypeForName(final String typeName) {
        return ResourceLink.Format.valueOf(typeName);
    }
}
