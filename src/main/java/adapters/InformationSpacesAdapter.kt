/*
 * Maps an object holding one "informationSpaces" field to a TopArticlesQuery.ContentComposition,
 * passing each list element to TopStoriesNewsAdapter on read and on write.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.queries.TopArticlesQuery

object InformationSpacesAdapter : Adapter<TopArticlesQuery.ContentComposition> {

    val RESPONSE_NAMES: List<String> = listOf("informationSpaces")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): TopArticlesQuery.ContentComposition {
        // Stays null if the key is absent, so a missing field and an explicit JSON null give the
        // same result.
        var informationSpaces: List<TopArticlesQuery.InformationSpace?>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // The outer nullable accepts a null list, list walks the array, the inner nullable
                // accepts null entries, and obj(false) reads each other entry as an unbuffered
                // object; for example [null, {...}] yields a two-item list whose first item is
                // null.
                0 -> informationSpaces =
                    TopStoriesNewsAdapter.obj(false).nullable().list().nullable()
                        .fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        return TopArticlesQuery.ContentComposition(informationSpaces)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: TopArticlesQuery.ContentComposition,
    ) {
        writer.name("informationSpaces")
        TopStoriesNewsAdapter.obj(false).nullable().list().nullable()
            .toJson(writer, customScalarAdapters, value.informationSpaces)
    }
}
