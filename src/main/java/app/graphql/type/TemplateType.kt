package app.graphql.type

/**
 * GraphQL schema enum: how the web app presents a latest-media page. Values this build does not know read as UNKNOWN__.
 */
enum class TemplateType(val rawValue: String) {
  WEBAPP_VIDEO("WEBAPP_VIDEO"),
  WEBAPP_AUDIO("WEBAPP_AUDIO"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun fromRawValue(rawValue: String): TemplateType = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
