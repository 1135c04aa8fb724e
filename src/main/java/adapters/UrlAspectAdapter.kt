/*
 * Maps the URL part of BookmarkQuery, holding only an optional named URL, to and from an
 * OnUrlAspect. The object braces are handled outside these methods.
 */
package adapters

import app.queries.BookmarkQuery.OnUrlAspect
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object UrlAspectAdapter : Adapter<OnUrlAspect> {
  val RESPONSE_KEYS = listOf(
    "namedUrl"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): OnUrlAspect {
    var namedUrl: String? = null

    // Ends when selectName returns -1. namedUrl stays null if its key was absent and keeps its
    // last value if the key was repeated.
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> namedUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return OnUrlAspect(
      namedUrl = namedUrl
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: OnUrlAspect) {
    // The namedUrl key is always written, as JSON null when the value is null.
    writer.name("namedUrl")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.namedUrl)
  }
}
