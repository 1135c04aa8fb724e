/*
 * Serializes a LocalizedNavigationGroupQuery as one "lang" field written through the imported
 * language adapter; there is no reading path.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.queries.LocalizedNavigationGroupQuery
import app.graphql.adapters.LanguageTypeAdapter as LanguageAdapter

/**
 * Write-only: toJson emits value.lang under the key "lang", and fromJson always throws
 * IllegalStateException when called.
 */
object LanguageOnlyAdapter : Adapter<LocalizedNavigationGroupQuery> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): LocalizedNavigationGroupQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: LocalizedNavigationGroupQuery,
    ) {
        // The key is a literal, not derived from the property, so renaming lang in the query class
        // leaves the written key unchanged.
        writer.name("lang")
        LanguageAdapter.toJson(writer, customScalarAdapters, value.lang)
    }
}
