package de.dw.mobile.classic.data.navigation;

import de.dw.mobile.classic.data.BasicDO;

import ha.c_2;

import java.util.List;

/**
 * Class representing the whole navigation structure.
 *
 */
public class StructureNavigation extends BasicDO {

    @c_2("languageId")
    private int mLanguageId;

    @c_2("items")
    private List<NavigationItem> mNavigationItems;

    public int getLanguageId() {
        return mLanguageId;
    }

    public List<NavigationItem> getNavigationItems() {
        return mNavigationItems;
    }
}
