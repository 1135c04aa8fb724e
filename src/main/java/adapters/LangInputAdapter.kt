/*
 * Serializes the lang value of a FocusNavigationQuery under the name lang, using the language
 * adapter. It refuses to deserialize: fromJson always throws IllegalStateException, since this
 * adapter only writes input. toJson emits just the name and value, with no enclosing braces.
 */
package adapters

import app.graphql.adapters.LanguageTypeAdapter as LanguageAdapter
import app.queries.FocusNavigationQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

public object LangInputAdapter : Adapter<FocusNavigationQuery> {
  public override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FocusNavigationQuery {
    throw IllegalStateException("Input type used in output position")
  }

  public override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: FocusNavigationQuery
  ) {
    writer.name("lang")
    LanguageAdapter.toJson(writer, customScalarAdapters, value.lang)
  }
}
