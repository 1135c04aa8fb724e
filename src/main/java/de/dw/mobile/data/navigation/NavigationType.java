package de.dw.mobile.data.navigation;

import de.dw.mobile.gson.NavigationTypeTypeAdapter;

import f.b.d.x.b;

/**
 * NavigationItem parcels these constants by ordinal, so their order must stay stable.
 */
@b(NavigationTypeTypeAdapter.class)
public enum NavigationType {
    /**
     * Navigation Item für Startseite.
     */
    HOME,
    /**
     * Standard Navigation Item
     */
    STANDARD,
    /**
     * Navigation Item for A-Z-Seite
     */
    ATOZINDEX,
    /**
     * Navigation Item for Mediacenter
     */
    MEDIACENTER,
    /**
     * Navigation Item for EPG button
     */
    EPG
}
