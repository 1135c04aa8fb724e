/*
 * Writes the variables of BookmarkQuery as a single "id" entry holding contentId as an integer.
 * Only the name and value are written, and the enclosing object is left to the caller.
 */
package adapters

import app.queries.BookmarkQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// Writes the query variables; reading them back is not supported.
object IdInputAdapter : Adapter<BookmarkQuery> {
  /**
   * Throws IllegalStateException for any input, without touching the reader.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookmarkQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookmarkQuery) {
    // The key on the wire is "id", although the model property is contentId.
    writer.name("id")
    IntAdapter.toJson(writer, customScalarAdapters, value.contentId)
  }
}
