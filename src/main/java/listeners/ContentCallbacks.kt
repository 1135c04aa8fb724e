package listeners

import de.dw.mobile.classic.data.BasicDO
import de.dw.mobile.classic.data.teaser.Teaser

/** What a content page reports to its screen. */
interface ContentCallbacks {
    fun onTeasersLoaded(teasers: List<Teaser>, mainPageId: Int, isMainPage: Boolean)
    fun onTeaserClicked(teaser: Teaser)
    fun onBasicDataLoaded(bdo: BasicDO?)
}
