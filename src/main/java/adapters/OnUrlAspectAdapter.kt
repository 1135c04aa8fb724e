/*
 * Reads and writes the namedUrl field shared by the target types listed in ContentTypeAdapter,
 * producing OnUrlAspect. ContentTypeAdapter calls it on a rewound reader set back to the start of
 * the target object. fromJson therefore picks namedUrl out of the same object the outer adapter
 * has already scanned for __typename.
 */
package adapters

import app.queries.FocusNavigationQuery.OnUrlAspect
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object OnUrlAspectAdapter : Adapter<OnUrlAspect> {
  val RESPONSE_NAMES =
      listOf("namedUrl")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): OnUrlAspect {
    var namedUrl: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> namedUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else ->
            return OnUrlAspect(
                namedUrl
            )
      }
    }
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: OnUrlAspect
  ) {
    writer.name("namedUrl")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.namedUrl)
  }
}
