package app.analytics

/** What led to a rating prompt; sent as its name. */
enum class RatingTrigger { SHARE, BOOKMARK }
