package model

/**
 * An edition language of the app, as src/main/assets/language.json lists it, the content API completes it
 * (namedUrl, url) and the preferences store it. The code reads it under several names (model.,
 * app.language., language., app.model., app.model.LanguageModel): this is the one class.
 */
class Language(
    var id: Int = -1,
    var name: String = "",
    var displayName: String = "",
    var language: String = "",
    var country: String = "",
    var locale: String = "",
    var languageId: String = "",
    var trackingName: String = "",
    var rtl: Boolean = false,
    var namedUrl: String = "",
    var url: String = "",
) {
    val code: String get() = locale
    val homeUrl: String get() = url
    val title: String get() = displayName
    val value: String get() = name

    fun id(): Int = id
    fun code(): String = code
    fun title(): String = title
    fun value(): String = value
    fun languageCode(): String = language
    fun isRtl(): Boolean = rtl
    fun baseUrl(): String = url
}
