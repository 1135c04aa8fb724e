/*
 * Lists the kinds of navigation entry. JSON conversion goes through NavigationTypeTypeAdapter, and
 * NavigationItem parcels store the ordinal.
 */
package de.dw.mobile.classic.data.navigation;

import de.dw.mobile.classic.gson.NavigationTypeTypeAdapter;

import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(NavigationTypeTypeAdapter.class)
public enum NavigationType {
    HOME,
    STANDARD,
    ATOZINDEX,
    MEDIACENTER,
    EPG;
}
