/*
 * Converts between an object with a single optional "namedUrl" string and
 * KickerQuery.RegionUrlAspect, reading until selectName stops returning 0 and writing that one key
 * back.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.queries.KickerQuery

/**
 * Adapter for the 'namedUrl' field of a region URL aspect.
 */
object NamedUrlHolderAdapter : Adapter<KickerQuery.RegionUrlAspect> {

    /**
     * fromJson handles only index 0; any other result of selectName stops the loop without
     * assigning anything.
     */
    val RESPONSE_NAMES: List<String> = listOf("namedUrl")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): KickerQuery.RegionUrlAspect {
        // Stays null if the key never appears, giving a RegionUrlAspect whose namedUrl is null.
        var namedUrl: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> namedUrl = NullableStringAdapter.fromJson(
                    reader,
                    customScalarAdapters
                )
                else -> break
            }
        }
        return KickerQuery.RegionUrlAspect(namedUrl)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: KickerQuery.RegionUrlAspect,
    ) {
        // Written even for a null value, so the output always contains the key.
        writer.name("namedUrl")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.namedUrl)
    }
}
