/*
 * Reads and writes the top-level data of TopNavigationQuery: playoutRootNavigation, decoded by
 * ChannelRootAdapter, and localization, decoded by TypedTitleAdapter. Each nested adapter is
 * wrapped by obj(), which handles that object's braces, and by nullable(), which accepts JSON
 * null.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.queries.TopNavigationQuery

object PlayoutAdapter : Adapter<TopNavigationQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("playoutRootNavigation", "localization")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TopNavigationQuery.Data {
        var playoutRootNavigation: TopNavigationQuery.PlayoutRootNavigation? = null
        var localization: TopNavigationQuery.Localization? = null

        // Either field may be missing or null and the result is still built; a missing key and a
        // JSON null both end up as null in Data.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> playoutRootNavigation = ChannelRootAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                1 -> localization = TypedTitleAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> return TopNavigationQuery.Data(
                    playoutRootNavigation = playoutRootNavigation,
                    localization = localization
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TopNavigationQuery.Data) {
        writer.name("playoutRootNavigation")
        ChannelRootAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.playoutRootNavigation)
        // Both keys are written in a fixed order, nulls included.
        writer.name("localization")
        TypedTitleAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.localization)
    }
}
