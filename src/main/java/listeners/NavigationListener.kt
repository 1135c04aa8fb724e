package listeners

import de.dw.mobile.classic.data.teaser.Teaser

/** Navigation from the classic drawer and from teaser lists. */
interface NavigationListener {
    fun selectNavigationItem(index: Int, subIndex: Int, reselectTabs: Boolean)
    fun onTeasersSelected(teasers: List<Teaser>, itemPosition: Int, showComment: Boolean)
    fun onTeaserClicked(teaser: Teaser)
}
