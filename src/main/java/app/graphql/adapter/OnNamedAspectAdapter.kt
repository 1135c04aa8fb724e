/*
 * Maps the named-aspect inline fragment to Teaser.OnNamedAspect, which holds a nullable title.
 * ContentAdapter uses it, after rewinding, for the widest set of named types.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object OnNamedAspectAdapter : Adapter<Teaser.OnNamedAspect> {
    val RESPONSE_NAMES = listOf("title")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Teaser.OnNamedAspect {
        // A missing or JSON-null title stays null, and toJson writes it back as an explicit null
        // under the title name.
        var title: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return Teaser.OnNamedAspect(
                title = title
        )
    }

    override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: Teaser.OnNamedAspect
    ) {
        writer.name("title")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
    }
}
