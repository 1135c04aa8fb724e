/*
 * Wraps the "localizedNavigationGroup" field of a query response, handing the nested object to
 * NavigationGroupAdapter on read and on write and building or unpacking
 * LocalizedNavigationGroupQuery.Data around it.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.queries.LocalizedNavigationGroupQuery

object LocalizedNavigationGroupAdapter : Adapter<LocalizedNavigationGroupQuery.Data> {

    /**
     * The single entry is index 0, the only branch handled in fromJson.
     */
    val RESPONSE_NAMES: List<String> = listOf("localizedNavigationGroup")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): LocalizedNavigationGroupQuery.Data {
        // Remains null when the key is missing or its value is JSON null.
        var localizedNavigationGroup: LocalizedNavigationGroupQuery.LocalizedNavigationGroup? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // obj(false) opens and closes the nested object around NavigationGroupAdapter, and
                // nullable lets a JSON null through as null; toJson uses the same chain, so both
                // sides must change together.
                0 -> localizedNavigationGroup =
                    NavigationGroupAdapter.obj(false).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return LocalizedNavigationGroupQuery.Data(localizedNavigationGroup)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: LocalizedNavigationGroupQuery.Data,
    ) {
        writer.name("localizedNavigationGroup")
        NavigationGroupAdapter.obj(false).nullable().toJson(
            writer,
            customScalarAdapters,
            value.localizedNavigationGroup
        )
    }
}
