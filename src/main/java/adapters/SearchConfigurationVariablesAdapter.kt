/*
 * Writes a SearchConfigurationQuery as one "language" field through the imported language adapter;
 * reading this type from JSON is not supported.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.queries.SearchConfigurationQuery
import app.graphql.adapters.LanguageTypeAdapter as LanguageAdapter

/**
 * Write-only: toJson emits value.language under the key "language", and fromJson always throws
 * IllegalStateException.
 */
object SearchConfigurationVariablesAdapter : Adapter<SearchConfigurationQuery> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): SearchConfigurationQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: SearchConfigurationQuery,
    ) {
        // The key is a literal independent of the property name, so renaming language on the query
        // class leaves the written key as is.
        writer.name("language")
        LanguageAdapter.toJson(writer, customScalarAdapters, value.language)
    }
}
