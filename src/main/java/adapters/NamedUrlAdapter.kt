/*
 * Reads and writes the default channel of TopNavigationQuery: two nullable strings, name and
 * namedUrl, plus a required __typename. Fields are read in whatever order the JSON gives them, and
 * writing emits all three in a fixed order.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.queries.TopNavigationQuery

object NamedUrlAdapter : Adapter<TopNavigationQuery.DefaultChannel> {
    val RESPONSE_NAMES: List<String> = listOf("name", "namedUrl", "__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TopNavigationQuery.DefaultChannel {
        var name: String? = null
        var namedUrl: String? = null
        // typename stays null until the __typename field is seen, and it is checked only when the
        // object ends.
        var typename: String? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> namedUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> {
                    // If __typename never appeared, the !! throws NullPointerException here. So
                    // {"name":"x"} fails to decode even though name and namedUrl are optional.
                    return TopNavigationQuery.DefaultChannel(
                        name = name,
                        namedUrl = namedUrl,
                        typename = typename!!
                    )
                }
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TopNavigationQuery.DefaultChannel) {
        writer.name("name")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("namedUrl")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.namedUrl)
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
    }
}
