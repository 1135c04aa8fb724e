/*
 * Resolves reference type strings to ReferenceType constants by upper-cased name, treating null or
 * unrecognized values as ARTICLEREF.
 */
package de.dw.mobile.gson;

import de.dw.mobile.data.reference.ReferenceType;

public class ReferenceTypeAdapter extends EnumTypeAdapter<ReferenceType> {
    @Override
    public ReferenceType getDefaultType() {
        return ReferenceType.ARTICLEREF;
    }

    @Override
    public ReferenceType getTypeForName(final String name) {
        return ReferenceType.valueOf(name);
    }
}
