/*
 * Reads a news entry in two passes: it first pulls "__typename", then rewinds and lets
 * ContentsAdapter read the whole object again to fill teaser. toJson writes __typename and then
 * ContentsAdapter's fields into the same object, with no nesting.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.graphql.adapter.ContentsAdapter
import app.queries.TopArticlesQuery

object TypenameAdapter : Adapter<TopArticlesQuery.New> {

    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): TopArticlesQuery.New {
        // Must be set before the loop ends; typename!! below throws NullPointerException when the
        // object lacks "__typename".
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        // Go back to the start of the object so the fragment adapter can read it again
        reader.rewind()
        // After the rewind ContentsAdapter starts at the object's first field, so it reads from
        // this same object rather than from a nested key.
        val teaser = ContentsAdapter.fromJson(reader, customScalarAdapters)
        return TopArticlesQuery.New(typename!!, teaser)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: TopArticlesQuery.New,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)

        // No name call precedes this, so ContentsAdapter's fields land beside __typename in the
        // enclosing object.
        ContentsAdapter.toJson(writer, customScalarAdapters, value.teaser)
    }
}
