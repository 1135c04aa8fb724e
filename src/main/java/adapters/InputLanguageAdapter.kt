/*
 * Writes the language variable of TopArticlesQuery and refuses to read one back.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.queries.TopArticlesQuery
import app.graphql.adapters.LanguageTypeAdapter as LanguageAdapter

public object InputLanguageAdapter : Adapter<TopArticlesQuery> {
    /**
     * Reading always throws, so this adapter serves only for writing.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TopArticlesQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TopArticlesQuery) {
        // The value is encoded by LanguageAdapter, the alias given to LanguageTypeAdapter in the
        // imports.
        writer.name("language")
        LanguageAdapter.toJson(writer, customScalarAdapters, value.language)
    }
}
