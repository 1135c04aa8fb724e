/*
 * Maps the textual part of BookmarkQuery, a short title, a kicker and a teaser, to and from an
 * OnTextualAspect. All three fields are optional strings. Only the object's members are read and
 * written, not its braces.
 */
package adapters

import app.queries.BookmarkQuery.OnTextualAspect
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TeaserTextAdapter : Adapter<OnTextualAspect> {
  /**
   * Branch numbers in fromJson are positions in this list, so the two must be kept in the same
   * order.
   */
  val RESPONSE_KEYS = listOf(
    "shortTitle",
    "kicker",
    "teaser"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): OnTextualAspect {
    var shortTitle: String? = null
    var kicker: String? = null
    var teaser: String? = null

    // Ends when selectName returns -1. Any key not seen leaves its field null, and a repeated key
    // keeps its last value.
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> shortTitle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> kicker = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> teaser = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return OnTextualAspect(
      shortTitle = shortTitle,
      kicker = kicker,
      teaser = teaser
    )
  }

  /**
   * Writes all three keys, with null values written as JSON null.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: OnTextualAspect) {
    writer.name("shortTitle")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.shortTitle)

    writer.name("kicker")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.kicker)

    writer.name("teaser")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.teaser)
  }
}
