package app.graphql.type

/**
 * GraphQL schema enum: the drawer group a navigation entry belongs to. Values this build does not know read as UNKNOWN__.
 */
enum class NavigationGroup(val rawValue: String) {
  REGIONS("REGIONS"),
  TOPICS("TOPICS"),
  CATEGORIES("CATEGORIES"),
  MISCELLANEOUS("MISCELLANEOUS"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun fromRawValue(rawValue: String): NavigationGroup = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
