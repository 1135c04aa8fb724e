package de.dw.mobile.classic.gson;

import de.dw.mobile.classic.data.reference.ReferenceGroupType;

/**
 * Converts ReferenceGroup strings to enum ReferenceGroupType. If no ReferenceGroupType
 * is set ReferenceGroupType.UNKNOWN will return.
 */
public class ReferenceGroupTypeAdapter extends EnumTypeAdapter<ReferenceGroupType>
{

    @Override
    public ReferenceGroupType getDefaultType()
    {
        // Returned when the group type is JSON null or names no existing constant.
        return ReferenceGroupType.UNKNOWN;
    }

    @Override
    public ReferenceGroupType getTypeForName(String name)
    {
        // Receives the upper-cased name. An unmatched name throws and the base class substitutes
        // UNKNOWN.
        return ReferenceGroupType.valueOf(name);
    }

}
