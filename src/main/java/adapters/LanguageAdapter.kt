/*
 * Writes the language field of a FooterQuery through LanguageTypeAdapter and only supports
 * writing. fromJson always fails with IllegalStateException.
 */
package adapters

import app.graphql.adapters.LanguageTypeAdapter
import app.queries.FooterQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object LanguageAdapter : Adapter<FooterQuery> {

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FooterQuery {
        error("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: FooterQuery) {
        // Only the field name and value are written. Whoever calls toJson must open and close the
        // enclosing object.
        writer.name("language")
        LanguageTypeAdapter.toJson(writer, customScalarAdapters, value.language)
    }
}
