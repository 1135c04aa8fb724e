/*
 * Writes a KickerQuery's id and lang as two named JSON fields, id through the built-in Int adapter
 * and lang through the imported language adapter, always in that fixed order.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.queries.KickerQuery
import app.graphql.adapters.LanguageTypeAdapter as LanguageAdapter

/**
 * Write-only: toJson emits id and lang, and fromJson always throws IllegalStateException, so this adapter can
 * never read.
 */
object IdLangAdapter : Adapter<KickerQuery> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): KickerQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: KickerQuery,
    ) {
        // Each key has to be written before its value; each value call fills the name set just
        // before it, so the two calls of a pair cannot be swapped.
        writer.name("id")
        IntAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("lang")
        LanguageAdapter.toJson(writer, customScalarAdapters, value.lang)
    }
}
