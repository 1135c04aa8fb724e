/*
 * Resolves navigation type strings to NavigationType constants by upper-cased name, treating null
 * or unrecognized values as STANDARD.
 */
package de.dw.mobile.gson;

import de.dw.mobile.data.navigation.NavigationType;

public class NavigationTypeTypeAdapter extends EnumTypeAdapter<NavigationType> {

    @Override
    public NavigationType getDefaultType() {
        return NavigationType.STANDARD;
    }

    @Override
    public NavigationType getTypeForName(final String typeName) {
        return NavigationType.valueOf(typeName);
    }
}
