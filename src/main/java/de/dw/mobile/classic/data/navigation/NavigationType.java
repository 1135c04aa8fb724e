package de.dw.mobile.classic.data.navigation;

import de.dw.mobile.classic.gson.NavigationTypeTypeAdapter;

import ha.b_2;

/**
 * NavigationItem parcels these by ordinal, so reordering or inserting constants changes how
 * parcelled items read back.
 */
@b_2(NavigationTypeTypeAdapter.class)
public enum NavigationType {
    HOME,
    STANDARD,
    ATOZINDEX,
    MEDIACENTER,
    EPG;
}
