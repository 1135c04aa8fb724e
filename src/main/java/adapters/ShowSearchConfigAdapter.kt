/*
 * Converts between a config object with one optional boolean and SearchConfigurationQuery.Config;
 * ConfigAdapter reaches it through obj(false).nullable(), so this adapter only handles the
 * object's fields, while the wrapper handles its braces and a JSON null for the whole object.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.queries.SearchConfigurationQuery

/**
 * Adapter for extracting the 'showSearch' field from the Config object.
 */
object ShowSearchConfigAdapter : Adapter<SearchConfigurationQuery.Config> {

    /**
     * The one entry is index 0, the only branch that assigns showSearch in fromJson.
     */
    val RESPONSE_NAMES: List<String> = listOf("showSearch")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): SearchConfigurationQuery.Config {
        // Remains null when the key is absent or JSON null; only a JSON true or false yields a
        // non-null flag.
        var showSearch: Boolean? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> showSearch = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return SearchConfigurationQuery.Config(showSearch)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: SearchConfigurationQuery.Config,
    ) {
        // Written even when showSearch is null, so the key always appears in the output.
        writer.name("showSearch")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.showSearch)
    }
}
