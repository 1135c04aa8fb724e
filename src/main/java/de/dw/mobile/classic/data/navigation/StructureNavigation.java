/*
 * Holds the language id and the top-level NavigationItem list decoded from the JSON keys
 * languageId and items. The class offers only getters, and they return the stored values
 * themselves.
 */
package de.dw.mobile.classic.data.navigation;

import de.dw.mobile.classic.data.BasicDO;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Class representing the whole navigation structure.
 *
 */
public class StructureNavigation extends BasicDO {

    @SerializedName("languageId")
    private int mLanguageId;

    /**
     * Stays null when the JSON has no items key, since Gson leaves absent fields unset.
     */
    @SerializedName("items")
    private List<NavigationItem> mNavigationItems;

    public int getLanguageId() {
        return mLanguageId;
    }

    public List<NavigationItem> getNavigationItems() {
        return mNavigationItems;
    }
}
