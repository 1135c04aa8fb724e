/*
 * Null or unmatched values fall back to ARTICLEREF; because EnumTypeAdapter uppercases first, JSON
 * such as articleRef still matches ARTICLEREF.
 */
package de.dw.mobile.classic.gson;

import de.dw.mobile.classic.data.reference.ReferenceType;

/**
 * Converts reference type strings to enum ReferenceType.
 */
public class ReferenceTypeAdapter extends EnumTypeAdapter<ReferenceType>
{

    @Override
    public ReferenceType getDefaultType()
    {
        return ReferenceType.ARTICLEREF;
    }

    @Override
    public ReferenceType getTypeForName(String name)
    {

        return ReferenceType.valueOf(name);

    }

}
