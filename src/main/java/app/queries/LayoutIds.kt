/*
 * Gives the app's layout resources the names its code reads them by. Each const is the R.layout id
 * itself, so it can be used anywhere a layout id is expected.
 */
package app.queries

import de.dw.mobile.R

/** The app's layout resources under the names that the code reads them by; each points at its R.layout entry. */
object LayoutIds {
    /**
     * ACTION_BAR, actionBarTitle and title each resolve to a different action-bar layout: the
     * bookmark one, the settings one and the back-with-title one. Callers go by the constant name,
     * not the layout name.
     */
    const val ACTION_BAR = R.layout.bookmark_action_bar
    const val actionBarTitle = R.layout.settings_action_bar
    const val button_text = R.layout.button_text
    const val buttons = R.layout.buttons
    const val card = R.layout.card
    const val compact_list_item = R.layout.network_problems_fragment  // TorveTroFragment's data-binding layout
    const val detail = R.layout.detail
    const val detail_2 = R.layout.detail_2
    const val drawer_screen = R.layout.drawer_screen
    const val firstTab = R.layout.first_tab
    const val image_text = R.layout.image_text
    const val item_card = R.layout.item_card
    const val list = R.layout.list
    /**
     * Like compact_list_item, this name resolves to a network-problems layout, not to a list row
     * layout.
     */
    const val list_item = R.layout.network_problems_fragment_drawer  // TorveTroWebFragment's data-binding layout
    const val list_screen = R.layout.list_screen
    const val lottie = R.layout.lottie
    const val percent = R.layout.percent
    const val roadAppWidget = R.layout.road_app_widget
    const val scroll_layout = R.layout.scroll_layout
    const val swipe_web = R.layout.swipe_web
    const val tab = R.layout.tab
    const val tabs = R.layout.tabs
    const val title = R.layout.action_bar_back_title
    const val web = R.layout.web
    const val web_page = R.layout.web_page
    const val webview_screen = R.layout.webview_screen
    const val widgetLoading = R.layout.widget_loading
    const val widgetRow = R.layout.widget_row
}
