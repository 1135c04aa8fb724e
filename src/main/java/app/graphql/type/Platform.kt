package app.graphql.type

/**
 * GraphQL schema enum: the client platform a configuration applies to. Values this build does not know read as UNKNOWN__.
 */
enum class Platform(val rawValue: String) {
  ANDROID("ANDROID"),
  IOS("IOS"),
  WEB("WEB"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun fromRawValue(rawValue: String): Platform = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
