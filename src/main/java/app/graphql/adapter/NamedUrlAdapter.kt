/*
 * Maps a Teaser.OnUrlAspect, which holds only a nullable namedUrl string, between GraphQL JSON and
 * the model. The read loop ends on any selectName result other than 0, and toJson always emits the
 * namedUrl key, writing null when the value is null.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object NamedUrlAdapter : Adapter<Teaser.OnUrlAspect> {
    private val RESPONSE_KEYS = listOf(
        "namedUrl",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Teaser.OnUrlAspect {
        var _namedUrl: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_KEYS)) {
                // A missing key leaves namedUrl null; a repeated key keeps the last value read.
                0 -> _namedUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return Teaser.OnUrlAspect(
            namedUrl = _namedUrl
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Teaser.OnUrlAspect) {
        writer.name("namedUrl")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.namedUrl)
    }
}
