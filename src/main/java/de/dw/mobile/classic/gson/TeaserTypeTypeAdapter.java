/*
 * Maps teaser type strings to TeaserType by uppercased name, using UNKNOWN for null or unmatched
 * input.
 */
package de.dw.mobile.classic.gson;

import de.dw.mobile.classic.data.teaser.TeaserType;

import logging.Logger;

/**
 * Converts TeaserType Strings to enum TeaserType.
 */
public class TeaserTypeTypeAdapter extends EnumTypeAdapter<TeaserType>
{

    @Override
    public TeaserType getDefaultType()
    {
        return TeaserType.UNKNOWN;
    }

    @Override
    public TeaserType getTypeForName(String name)
    {
        // An unknown name throws here before anything is logged, and EnumTypeAdapter.read turns
        // that into UNKNOWN.
        Logger.debug(" %s", TeaserType.valueOf(name));
        return TeaserType.valueOf(name);
    }

}
