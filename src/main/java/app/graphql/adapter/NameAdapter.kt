/*
 * Maps a Teaser.ThematicFocusCategory, which holds only a nullable name, between GraphQL JSON and
 * the model. fromJson stops at the first selectName result other than 0, and toJson always writes
 * the name key, with a JSON null when the value is null.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object NameAdapter : Adapter<Teaser.ThematicFocusCategory> {
    private val RESPONSE_KEYS = listOf(
        "name",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Teaser.ThematicFocusCategory {
        var _name: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_KEYS)) {
                // If name repeats, the later value wins; if it never appears, the category is
                // built with a null name.
                0 -> _name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return Teaser.ThematicFocusCategory(
            name = _name
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Teaser.ThematicFocusCategory) {
        writer.name("name")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
}
