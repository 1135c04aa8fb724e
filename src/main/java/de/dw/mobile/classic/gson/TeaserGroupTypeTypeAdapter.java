package de.dw.mobile.classic.gson;

import de.dw.mobile.classic.data.teaser.TeaserGroupType;

/**
 * Converts teaser group strings to enum TeaserGroupType. If no TeaserGroupType is set TeaserGroupType.UNKNOWN will return.
 */
public class TeaserGroupTypeTypeAdapter extends EnumTypeAdapter<TeaserGroupType>
{

    @Override
    public TeaserGroupType getDefaultType()
    {
        // Returned for JSON null and for group names with no matching constant.
        return TeaserGroupType.UNKNOWN;
    }

    @Override
    public TeaserGroupType getTypeForName(String name)
    {
        // Receives the upper-cased name. An unmatched name throws and becomes UNKNOWN.
        return TeaserGroupType.valueOf(name);
    }

}
