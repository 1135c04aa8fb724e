package app.graphql.type

/**
 * GraphQL schema enum: the site a footer link lives on (CORPORATE links take the corporate domain). Values this build does not know read as UNKNOWN__.
 */
enum class LinkCategory(val rawValue: String) {
  CORPORATE("CORPORATE"),
  MAIN("MAIN"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun fromRawValue(rawValue: String): LinkCategory = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
