/*
 * Maps the named part of BookmarkQuery, holding only an optional title, to and from an
 * OnNamedAspect. The braces around the object are handled outside these methods.
 */
package adapters

import app.queries.BookmarkQuery.OnNamedAspect
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TitleAdapter : Adapter<OnNamedAspect> {
  val RESPONSE_KEYS = listOf(
    "title"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): OnNamedAspect {
    var title: String? = null

    // Loops until selectName returns -1. A missing title stays null, and a repeated one keeps its
    // last value.
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return OnNamedAspect(
      title = title
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: OnNamedAspect) {
    // The title key is always written, as JSON null when the value is null.
    writer.name("title")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
  }
}
