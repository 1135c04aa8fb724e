/*
 * Builds a TopArticlesQuery.InformationSpace from its "topStories" and "news" arrays and writes
 * them back in that order. Entries of the two arrays go to TypenameNodeAdapter and
 * TypenameAdapter, each wrapped with obj(true), which buffers every entry so that an element
 * adapter can rewind and read the same object a second time.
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

object TopStoriesNewsAdapter : Adapter<TopArticlesQuery.InformationSpace> {

    /**
     * topStories is index 0 and news index 1 in fromJson.
     */
    val RESPONSE_NAMES: List<String> = listOf("topStories", "news")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): TopArticlesQuery.InformationSpace {
        // Both lists and their entries may be null.
        var topStories: List<TopArticlesQuery.TopStory?>? = null
        // Stays null when the "news" key is missing, independent of topStories.
        var news: List<TopArticlesQuery.New?>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // Both element adapters are wrapped with true, as in toJson; keep the chains identical
                // on both sides.
                0 -> topStories =
                    TypenameNodeAdapter.obj(true).nullable().list().nullable()
                        .fromJson(reader, customScalarAdapters)

                // TypenameAdapter calls reader.rewind() after reading __typename, and that second
                // pass relies on the entry being buffered by obj(true).
                1 -> news = TypenameAdapter.obj(true).nullable().list().nullable()
                    .fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        return TopArticlesQuery.InformationSpace(topStories, news)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: TopArticlesQuery.InformationSpace,
    ) {
        writer.name("topStories")
        TypenameNodeAdapter.obj(true).nullable().list().nullable()
            .toJson(writer, customScalarAdapters, value.topStories)
        // The news key follows topStories, matching their order in RESPONSE_NAMES.
        writer.name("news")
        TypenameAdapter.obj(true).nullable().list().nullable()
            .toJson(writer, customScalarAdapters, value.news)
    }
}
