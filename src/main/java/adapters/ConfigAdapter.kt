package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.queries.SearchConfigurationQuery

/**
 * Adapter for extracting the 'config' field from the API response.
 */
object ConfigAdapter : Adapter<SearchConfigurationQuery.Data> {

    /**
     * Index 0 is the only branch in fromJson; any other result ends the loop.
     */
    val RESPONSE_NAMES: List<String> = listOf("config")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): SearchConfigurationQuery.Data {
        var config: SearchConfigurationQuery.Config? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // Built with false, the same chain toJson uses; change both together so writing and
                // reading stay symmetric.
                0 -> config = ShowSearchConfigAdapter.obj(false).nullable()
                    .fromJson(reader, customScalarAdapters)

                else -> break
            }
        }
        // config may be null if branch 0 never ran.
        return SearchConfigurationQuery.Data(config)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: SearchConfigurationQuery.Data,
    ) {
        writer.name("config")
        ShowSearchConfigAdapter.obj(false).nullable()
            .toJson(writer, customScalarAdapters, value.config)
    }
}
