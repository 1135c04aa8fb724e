/*
 * Carries one widget row's teaser, icon URL, deeplink, category and date string.
 */
package app.widget

data class WidgetRowItem(
    val teaser: String,
    val iconUrl: String,
    val deeplinkUrl: String,
    val categoryName: String,
    val creationDate: String
)
