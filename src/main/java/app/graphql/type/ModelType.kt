package app.graphql.type

/**
 * GraphQL schema enum: the kind of a content item. Values this build does not know read as UNKNOWN__.
 */
enum class ModelType(val rawValue: String) {
  ARTICLE("ARTICLE"),
  AUDIO("AUDIO"),
  VIDEO("VIDEO"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun fromRawValue(rawValue: String): ModelType = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
