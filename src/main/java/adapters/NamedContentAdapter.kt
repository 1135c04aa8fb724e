package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.queries.KickerQuery

/**
 * Adapter for extracting thematic focus category data including name and corresponding content.
 */
object NamedContentAdapter : Adapter<KickerQuery.ThematicFocusCategory> {

    /**
     * Order matters: index 0 fills name and index 1 fills correspondingContent in fromJson.
     */
    val RESPONSE_NAMES: List<String> = listOf("name", "correspondingContent")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): KickerQuery.ThematicFocusCategory {
        // Both fields stay null when their branch is not taken.
        var name: String? = null
        var correspondingContent: KickerQuery.CorrespondingContent? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // The same chain, including the true argument, is used in toJson; change both together
                // so a written value reads back the same way.
                1 -> correspondingContent = ChannelItemAdapter.obj(true).nullable()
                    .fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return KickerQuery.ThematicFocusCategory(name, correspondingContent)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: KickerQuery.ThematicFocusCategory,
    ) {
        writer.name("name")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("correspondingContent")
        ChannelItemAdapter.obj(true).nullable().toJson(
            writer,
            customScalarAdapters,
            value.correspondingContent
        )
    }
}
