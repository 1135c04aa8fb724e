/*
 * Sets out how the drawer's item list is filled from the navigation query results. Each add method
 * changes the list it is passed instead of returning a new one, so the caller must supply a
 * mutable ArrayList and controls the row order through the order of its calls. getFocusItems is
 * the only method that returns data, which a caller can use apart from the list.
 */
package app.drawer

import app.queries.FocusNavigationQuery
import app.queries.FooterQuery
import app.queries.LocalizedNavigationGroupQuery
import app.queries.TopNavigationQuery
import de.dw.mobile.road.main.model.DrawerMenuItem
import de.dw.mobile.road.main.model.FocusNavItem

interface MenuItemBuilder {
    fun addSection(
        section: FooterQuery.Section,
        navigationItemList: ArrayList<DrawerMenuItem>,
        sectionHeadline: String?
    )

    /**
     * The focus root is nullable, unlike the top-navigation roots, so a caller can pass a missing
     * focus result straight through.
     */
    fun addInFocus(
        focusNavigations: FocusNavigationQuery.PlayoutRootNavigation?,
        navigationItemList: ArrayList<DrawerMenuItem>,
        inFocusHeadline: String?
    )

    fun addMiscellaneous(
        topNavigations: TopNavigationQuery.PlayoutRootNavigation,
        navigationItemList: ArrayList<DrawerMenuItem>,
        miscellaneousHeadline: String?
    )

    fun addTopics(
        topNavigations: TopNavigationQuery.PlayoutRootNavigation,
        navigationItemList: ArrayList<DrawerMenuItem>,
        topicsHeadline: String?
    )

    fun getFocusItems(
        focusNavigations: FocusNavigationQuery.PlayoutRootNavigation?,
        inFocusHeadline: String?
    ): ArrayList<FocusNavItem>

    fun addRegions(
        topNavigations: TopNavigationQuery.PlayoutRootNavigation,
        navigationItemList: ArrayList<DrawerMenuItem>,
        regionsHeadline: String?
    )

    fun addCategories(
        topNavigations: TopNavigationQuery.PlayoutRootNavigation,
        navigationItemList: ArrayList<DrawerMenuItem>,
        categoriesHeadline: String?
    )

    /**
     * Both inputs are nullable; each implementation decides what happens when one of them is
     * missing.
     */
    fun addFooter(
        localizedNavigationGroup: LocalizedNavigationGroupQuery.LocalizedNavigationGroup?,
        navigationItemList: ArrayList<DrawerMenuItem>,
        footer: FooterQuery.Footer?
    )

    /**
     * Unlike the other add methods, this one takes no headline.
     */
    fun addWebAppItems(
        topNavigations: TopNavigationQuery.PlayoutRootNavigation,
        navigationItemList: ArrayList<DrawerMenuItem>
    )
}
