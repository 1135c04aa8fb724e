/*
 * Maps the textual-aspect inline fragment to Teaser.OnTextualAspect, whose only field is the
 * nullable teaser text.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object OnTextualAspectAdapter : Adapter<Teaser.OnTextualAspect> {
    /**
     * The field is named teaser, like the enclosing Teaser class, but here it holds only the text
     * string of one content item.
     */
    val RESPONSE_NAMES = listOf("teaser")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Teaser.OnTextualAspect {
        var teaser: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> teaser = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return Teaser.OnTextualAspect(
                teaser = teaser
        )
    }

    override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: Teaser.OnTextualAspect
    ) {
        // teaser is written even when null, so a round trip keeps the key present.
        writer.name("teaser")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.teaser)
    }
}
