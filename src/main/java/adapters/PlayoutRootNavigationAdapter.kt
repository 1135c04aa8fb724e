/*
 * Handles the top-level data of TopArticlesQuery, whose single "playoutRootNavigation" field is
 * read and written through ContentCompositionAdapter wrapped as a nullable, unbuffered object.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.queries.TopArticlesQuery

object PlayoutRootNavigationAdapter : Adapter<TopArticlesQuery.Data> {

    val RESPONSE_NAMES: List<String> = listOf("playoutRootNavigation")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): TopArticlesQuery.Data {
        // Null when the key is missing or its value is JSON null, and the Data is built with null
        // in that case.
        var playoutRootNavigation: TopArticlesQuery.PlayoutRootNavigation? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // This chain and the one in toJson are identical; a change to one side, such as
                // the obj flag, has to be made on the other as well.
                0 -> playoutRootNavigation = ContentCompositionAdapter.obj(false).nullable()
                    .fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        return TopArticlesQuery.Data(playoutRootNavigation)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: TopArticlesQuery.Data,
    ) {
        writer.name("playoutRootNavigation")
        ContentCompositionAdapter.obj(false).nullable()
            .toJson(writer, customScalarAdapters, value.playoutRootNavigation)
    }
}
