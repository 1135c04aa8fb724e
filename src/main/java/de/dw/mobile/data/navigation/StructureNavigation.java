/*
 * Pairs a language ID with a list of NavigationItem entries and declares only getters; unless set
 * from outside, the list stays null and the ID zero.
 */
package de.dw.mobile.data.navigation;

import de.dw.mobile.data.BasicDO;

import f.b.d.x.c;

import java.util.List;

public class StructureNavigation extends BasicDO {
    /**
     * Language ID
     */
    @c("languageId")
    private int mLanguageId;
    /**
     * Items of Navigation
     */
    @c("items")
    private List<NavigationItem> mNavigationItems;

    public int getLanguageId() {
        return this.mLanguageId;
    }

    public List<NavigationItem> getNavigationItems() {
        return this.mNavigationItems;
    }
}
