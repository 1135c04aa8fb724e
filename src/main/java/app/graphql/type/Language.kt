package app.graphql.type

/**
 * GraphQL schema enum of the content languages; the raw value is what the API sends and takes as lang. Values this build does not know read as UNKNOWN__.
 */
enum class Language(val rawValue: String) {
  ENGLISH("ENGLISH"),
  GERMAN("GERMAN"),
  ARABIC("ARABIC"),
  BENGALI("BENGALI"),
  CHINESE("CHINESE"),
  DARI("DARI"),
  FRENCH("FRENCH"),
  HINDI("HINDI"),
  INDONESIAN("INDONESIAN"),
  PASHTO("PASHTO"),
  PERSIAN("PERSIAN"),
  PORTUGUESE_AFRICA("PORTUGUESE_AFRICA"),
  PORTUGUESE_BRAZIL("PORTUGUESE_BRAZIL"),
  RUSSIAN("RUSSIAN"),
  SPANISH("SPANISH"),
  SWAHILI("SWAHILI"),
  TURKISH("TURKISH"),
  UKRAINIAN("UKRAINIAN"),
  URDU("URDU"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    fun fromRawValue(rawValue: String): Language = values().find { it.rawValue == rawValue } ?: UNKNOWN__

    fun fromString(value: String): Language = fromRawValue(value)
  }
}
