package notification

/** The data part of a breaking-news push: the article's universal link and the push campaign. */
data class PushPayload(
    val link: String? = null,
    val campaign: String? = null
)
