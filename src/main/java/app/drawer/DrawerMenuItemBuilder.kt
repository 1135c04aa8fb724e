/*
 * Turns navigation query results into a flat list of DrawerMenuItem rows for the navigation
 * drawer. Each add method appends in place to an ArrayList owned by the caller, so the order of
 * the caller's calls sets the order of the drawer rows. A headline is a row with a null URL,
 * followed by its link rows, and every row is tagged with an integer view type. Most links go
 * through AppUtils.buildMobileUrl, but footer section links use the local buildUrl. The selected
 * language from LanguageManager supplies the home URL for the focus list.
 */
package app.drawer

import app.common.LanguageManager
import app.queries.FocusNavigationQuery
import app.queries.FooterQuery
import app.queries.LocalizedNavigationGroupQuery
import app.queries.TopNavigationQuery
import app.graphql.type.TemplateType
import app.utils.AppUtils
import de.dw.mobile.road.data.navigation.NavigationItem
import de.dw.mobile.road.main.model.DrawerMenuItem
import de.dw.mobile.road.main.model.FocusNavItem
import timber.log.Timber
import java.net.URL

class DrawerMenuItemBuilder(private val languageHelper: LanguageManager): MenuItemBuilder {
    override fun addSection(
        section: FooterQuery.Section,
        navigationItemList: ArrayList<DrawerMenuItem>,
        sectionHeadline: String?
    ) {
        // A section with an empty headline is skipped entirely, including all of its links.
        if (section.headline.isNotEmpty()) {
            // The second argument of DrawerMenuItem is the drawer view type
            navigationItemList.add(DrawerMenuItem(NavigationItem(null, section.headline), 6))
            section.configurableLinks?.forEach { configurableLink ->
                val language = configurableLink?.targetLanguage?.toString() ?: ""
                // url stays null when isExternal is null, because let only runs on a non-null
                // flag. When the flag is false, the relative path goes through buildUrl; when it
                // is true, the path is parsed as it is.
                val url = configurableLink?.isExternal?.let { buildUrl(configurableLink.url, it)
                }
                val name = configurableLink?.text
                val isExternal = configurableLink?.isExternal
                val navigationItem = NavigationItem(url, name, isExternal)
                navigationItemList.add(DrawerMenuItem(navigationItem, 14, targetLanguage = language))
            }
        }
    }

    override fun addInFocus(
        focusNavigations: FocusNavigationQuery.PlayoutRootNavigation?,
        navigationItemList: ArrayList<DrawerMenuItem>,
        inFocusHeadline: String?
    ) {
        // The home link row is appended before the size check, so it is there even when the early
        // return below fires.
        navigationItemList.addHomeLink()
        val focusItems = getFocusItems(focusNavigations, inFocusHeadline)
        // getFocusItems always returns the home entry at index 0, so a size below 2 means there
        // are no content links. For example, an empty contentLinks gives one item, and no further
        // rows are added.
        if (focusItems.size < 2) return
        // Add main section header link
        navigationItemList.add(
            DrawerMenuItem(NavigationItem(URL(focusItems[0].namedUrl), focusItems[0].name), 1)
        )
        // Add child navigation items (beginning with second item)
        for (index in 1 until focusItems.size) {
            // Children get view type 3. The first item, whose name is the in-focus headline and
            // whose URL is the home URL, got type 1.
            navigationItemList.add(
                DrawerMenuItem(NavigationItem(URL(focusItems[index].namedUrl), focusItems[index].name), 3)
            )
        }
    }

    override fun addMiscellaneous(
        topNavigations: TopNavigationQuery.PlayoutRootNavigation,
        navigationItemList: ArrayList<DrawerMenuItem>,
        miscellaneousHeadline: String?
    ) {
        // Appends the home link before looking at the children, so the link is added even when
        // there are none.
        navigationItemList.addHomeLink()
        Timber.d("createMiscellaenous: $miscellaneousHeadline")
        // takeIf turns an empty list into null, so no headline row appears without children. Null
        // entries inside the list still pass null into buildMobileUrl and NavigationItem.
        topNavigations.miscellaneousChildren?.takeIf { it.isNotEmpty() }?.let {
            navigationItemList.add(DrawerMenuItem(NavigationItem(null, miscellaneousHeadline), 1))
            it.forEach { item ->
                navigationItemList.add(
                    DrawerMenuItem(NavigationItem(AppUtils.buildMobileUrl(item?.namedUrl), item?.name), 2)
                )
            }
        }
    }

    override fun addTopics(
        topNavigations: TopNavigationQuery.PlayoutRootNavigation,
        navigationItemList: ArrayList<DrawerMenuItem>,
        topicsHeadline: String?
    ) {
        // Follows the same pattern as addMiscellaneous, but without the home link row.
        topNavigations.topicsChildren?.takeIf { it.isNotEmpty() }?.let {
            navigationItemList.add(DrawerMenuItem(NavigationItem(null, topicsHeadline), 1))
            it.forEach { item ->
                navigationItemList.add(
                    DrawerMenuItem(NavigationItem(AppUtils.buildMobileUrl(item?.namedUrl), item?.name), 2)
                )
            }
        }
    }


    override fun getFocusItems(
        focusNavigations: FocusNavigationQuery.PlayoutRootNavigation?,
        inFocusHeadline: String?
    ): ArrayList<FocusNavItem> {
        val items = ArrayList<FocusNavItem>()
        // Index 0 is always the home entry with the selected language's homeUrl. Its name is the
        // headline only when content links exist; otherwise it is an empty string. A null input
        // takes the run branch below and gets the same empty-named entry.
        focusNavigations?.focusNav?.contentLinks?.let { contentLinks ->
            // Use the headline only if we have any focus navigation items
            if (contentLinks.isNotEmpty()) {
                items.add(FocusNavItem(0, inFocusHeadline, languageHelper.getSelectedLanguage().homeUrl))
            } else {
                items.add(FocusNavItem(0, "", languageHelper.getSelectedLanguage().homeUrl))
            }
            contentLinks.forEachIndexed { index, contentLink ->
                val name = contentLink?.name
                val namedUrl = contentLink?.target?.urlAspect?.namedUrl
                val url = AppUtils.buildMobileUrl(namedUrl).toString()
                // index + 1 continues the numbering after the home entry. For example, two content
                // links give items numbered 0, 1 and 2.
                items.add(FocusNavItem(index + 1, name, url))
            }
        } ?: run {
            items.add(FocusNavItem(0, "", languageHelper.getSelectedLanguage().homeUrl))
        }
        return items
    }

    override fun addRegions(
        topNavigations: TopNavigationQuery.PlayoutRootNavigation,
        navigationItemList: ArrayList<DrawerMenuItem>,
        regionsHeadline: String?
    ) {
        // Only null is checked here, so an empty regions list still adds the headline row; in
        // topics and miscellaneous the takeIf step prevents this.
        topNavigations.regionsChildren?.let { regionsChildren ->
            navigationItemList.add(DrawerMenuItem(NavigationItem(null, regionsHeadline), 1))
            regionsChildren.forEach { item ->
                navigationItemList.add(
                    DrawerMenuItem(NavigationItem(AppUtils.buildMobileUrl(item?.namedUrl), item?.name), 2)
                )
            }
        }
    }

    override fun addCategories(
        topNavigations: TopNavigationQuery.PlayoutRootNavigation,
        navigationItemList: ArrayList<DrawerMenuItem>,
        categoriesHeadline: String?
    ) {
        // Same as addRegions: only a null list suppresses the headline row.
        topNavigations.categoriesChildren?.let { categoriesChildren ->
            navigationItemList.add(DrawerMenuItem(NavigationItem(null, categoriesHeadline), 1))
            categoriesChildren.forEach { item ->
                navigationItemList.add(
                    DrawerMenuItem(NavigationItem(AppUtils.buildMobileUrl(item?.namedUrl), item?.name), 2)
                )
            }
        }
    }

    override fun addFooter(
        localizedNavigationGroup: LocalizedNavigationGroupQuery.LocalizedNavigationGroup?,
        navigationItemList: ArrayList<DrawerMenuItem>,
        footer: FooterQuery.Footer?
    ) {
        // Both arguments are needed; if either is null, no footer rows are added.
        if (localizedNavigationGroup != null && footer != null) {
            // The legal row gets view type 5. It is flagged as corporate when the legal link's
            // subdomain prints as CORPORATE, and a missing language becomes an empty string.
            navigationItemList.add(
                DrawerMenuItem(
                    NavigationItem(
                        AppUtils.buildMobileUrl(footer.legal?.namedUrl),
                        localizedNavigationGroup.legal
                    ),
                    5,
                    isCorporateUrl = footer.legal?.subdomain?.toString() == "CORPORATE",
                    targetLanguage = footer.legal?.language?.toString() ?: ""
                )
            )
            // The accessibility row, view type 15, is always added right after the legal row, with
            // the same empty-string fallback for language.
            val buildMobileUrl = AppUtils.buildMobileUrl(footer.accessibility?.namedUrl)
            val drawerMenuItem = DrawerMenuItem(
                NavigationItem(
                    buildMobileUrl,
                    localizedNavigationGroup.accessibility
                ),
                15,
                targetLanguage = footer.accessibility?.language?.toString() ?: ""
            )
            navigationItemList.add(drawerMenuItem)
        }
    }

    override fun addWebAppItems(
        topNavigations: TopNavigationQuery.PlayoutRootNavigation,
        navigationItemList: ArrayList<DrawerMenuItem>
    ) {
        // Only children with template type WEBAPP_VIDEO (view type 11) or WEBAPP_AUDIO (view type
        // 12) become rows. Null entries and other types fall into the empty else branch, and no
        // headline row is added.
        topNavigations.latestMediaChildren?.let { latestMediaChildren ->
            for (latestMediaChild in latestMediaChildren) {
                when (latestMediaChild?.templateType) {
                    TemplateType.WEBAPP_VIDEO -> navigationItemList.add(
                        DrawerMenuItem(
                            NavigationItem(
                                AppUtils.buildMobileUrl(latestMediaChild.namedUrl),
                                latestMediaChild.name
                            ),
                            11
                        )
                    )

                    TemplateType.WEBAPP_AUDIO -> navigationItemList.add(
                        DrawerMenuItem(
                            NavigationItem(
                                AppUtils.buildMobileUrl(latestMediaChild.namedUrl),
                                latestMediaChild.name
                            ),
                            12
                        )
                    )

                    else -> {}
                }
            }
        }
    }

    private fun ArrayList<DrawerMenuItem>.addHomeLink() {
        // Home link row: a NavigationItem built from an empty string, with view type 9.
        add(DrawerMenuItem(NavigationItem(""), 9))
    }

    private fun buildUrl(namedUrl: String?, isExternal: Boolean): URL {
        // An internal link is a relative path, so it gets the site base URL in front and the
        // mobileApp=true query after it. An external link must already be absolute, or URL throws
        // MalformedURLException.
        return if (!isExternal) {
            URL("https://www.news.example${namedUrl}?mobileApp=true")
        } else URL(namedUrl)
    }
}
