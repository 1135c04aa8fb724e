/*
 * Maps the Article inline fragment to Teaser.OnArticle, which carries only a nullable creationDate
 * string. ContentAdapter calls it after rewinding, when __typename is Article.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object OnArticleAdapter : Adapter<Teaser.OnArticle> {
    val RESPONSE_NAMES = listOf("creationDate")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Teaser.OnArticle {
        // creationDate stays null when the field is absent or JSON null, and it is kept as a plain
        // string with no date parsing.
        var creationDate: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> creationDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return Teaser.OnArticle(
                creationDate = creationDate
        )
    }

    override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: Teaser.OnArticle
    ) {
        // The field is written even when null.
        writer.name("creationDate")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.creationDate)
    }
}
