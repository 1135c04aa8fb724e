/*
 * Maps a Teaser.OnVideo, which holds only a nullable posterImageUrl, between GraphQL JSON and the
 * model. fromJson loops until selectName returns something other than 0, and toJson writes the
 * single key back, using a JSON null when the field is null.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PosterImageUrlAdapter : Adapter<Teaser.OnVideo> {
    private val RESPONSE_KEYS = listOf(
        "posterImageUrl",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Teaser.OnVideo {
        var _posterImageUrl: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_KEYS)) {
                // When posterImageUrl is absent the result keeps null; when it repeats, the last
                // value read is kept.
                0 -> _posterImageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return Teaser.OnVideo(
            posterImageUrl = _posterImageUrl
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Teaser.OnVideo) {
        writer.name("posterImageUrl")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.posterImageUrl)
    }
}
