/*
 * Maps navigation type strings, uppercased by EnumTypeAdapter, onto NavigationType constants; null
 * or unmatched input falls back to STANDARD.
 */
package de.dw.mobile.classic.gson;

import de.dw.mobile.classic.data.navigation.NavigationType;

public class NavigationTypeTypeAdapter extends EnumTypeAdapter<NavigationType>
{

    @Override
    public NavigationType getDefaultType()
    {
        return NavigationType.STANDARD;
    }

    @Override
    public NavigationType getTypeForName(String name)
    {
        return NavigationType.valueOf(name);
    }
}
