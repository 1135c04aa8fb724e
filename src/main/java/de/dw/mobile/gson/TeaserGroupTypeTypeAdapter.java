/*
 * Resolves teaser group strings to TeaserGroupType constants by upper-cased name, falling back to
 * UNKNOWN for null or unrecognized values.
 */
package de.dw.mobile.gson;

import de.dw.mobile.data.teaser.TeaserGroupType;

public class TeaserGroupTypeTypeAdapter extends EnumTypeAdapter<TeaserGroupType> {

    @Override
    public TeaserGroupType getDefaultType() {
        return TeaserGroupType.UNKNOWN;
    }

    @Override
    public TeaserGroupType getTypeForName(final String name) {
        return TeaserGroupType.valueOf(name);
    }
}
