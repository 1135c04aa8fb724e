/*
 * Writes the lang variable of TopNavigationQuery as the only entry, using LanguageAdapter, the
 * alias under which LanguageTypeAdapter is imported. The caller supplies the enclosing object.
 */
package adapters

import app.graphql.adapters.LanguageTypeAdapter as LanguageAdapter
import app.queries.TopNavigationQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// Writes the query variables; reading them back is not supported.
object LanguageInputAdapter : Adapter<TopNavigationQuery> {
  /**
   * Throws IllegalStateException for any input, without touching the reader.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TopNavigationQuery {
    throw IllegalStateException("Input type used in output position")
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TopNavigationQuery) {
    writer.name("lang")
    LanguageAdapter.toJson(writer, customScalarAdapters, value.lang)
  }
}
