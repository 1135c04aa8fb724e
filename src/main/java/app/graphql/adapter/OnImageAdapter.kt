/*
 * Maps an image inline fragment to Teaser.OnImage, which holds only a nullable staticUrl string
 * read and written through NullableStringAdapter.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object OnImageAdapter : Adapter<Teaser.OnImage> {
    val RESPONSE_NAMES = listOf("staticUrl")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Teaser.OnImage {
        // The loop stops at the first selectName result other than 0; a missing field leaves
        // staticUrl null, and a repeated one keeps the last value.
        var staticUrl: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> staticUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return Teaser.OnImage(
                staticUrl = staticUrl
        )
    }

    override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: Teaser.OnImage
    ) {
        // staticUrl is always written, as JSON null when absent.
        writer.name("staticUrl")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.staticUrl)
    }
}
