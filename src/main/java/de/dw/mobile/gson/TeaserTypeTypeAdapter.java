/*
 * Maps teaser type names to TeaserType constants, defaulting to UNKNOWN.
 */
package de.dw.mobile.gson;

import de.dw.mobile.data.teaser.TeaserType;

import p.a.a;

public class TeaserTypeTypeAdapter extends EnumTypeAdapter<TeaserType> {

    @Override
    public TeaserType getDefaultType() {
        return TeaserType.UNKNOWN;
    }

    @Override
    public TeaserType getTypeForName(final String name) {
        // An unknown name throws here, before the return, so read still yields UNKNOWN.
        a.a(" %s", TeaserType.valueOf(name));
        return TeaserType.valueOf(name);
    }
}
