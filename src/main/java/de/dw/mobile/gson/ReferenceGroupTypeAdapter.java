/*
 * Resolves reference group strings to ReferenceGroupType constants by upper-cased name, falling
 * back to UNKNOWN for null or unrecognized values.
 */
package de.dw.mobile.gson;

import de.dw.mobile.data.reference.ReferenceGroupType;

public class ReferenceGroupTypeAdapter extends EnumTypeAdapter<ReferenceGroupType> {
    @Override
    public ReferenceGroupType getDefaultType() {
        return ReferenceGroupType.UNKNOWN;
    }

    @Override
    public ReferenceGroupType getTypeForName(final String name) {
        return ReferenceGroupType.valueOf(name);
    }
}
