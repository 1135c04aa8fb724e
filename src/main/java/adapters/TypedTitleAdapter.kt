/*
 * Converts a Localization of the top navigation query to and from JSON. It holds a required
 * __typename and an optional title. Here __typename comes first, both in RESPONSE_KEYS and on
 * output.
 */
package adapters

import app.queries.TopNavigationQuery.Localization
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypedTitleAdapter : Adapter<Localization> {
  val RESPONSE_KEYS = listOf(
    "__typename",
    "title"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Localization {
    var typename: String? = null
    var title: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        // StringAdapter is the non-nullable string adapter, so __typename is expected to hold a
        // string.
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // typename!! throws NullPointerException when the object carried no __typename key. A missing
    // title simply stays null.
    return Localization(
      typename = typename!!,
      title = title
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Localization) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.typename)

    writer.name("title")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
  }
}
