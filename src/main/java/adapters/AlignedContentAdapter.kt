/*
 * Converts one element of the firstRegionArray list between JSON and KickerQuery.FirstRegionArray.
 * It reads and writes an alignedName string and a correspondingContent object, and
 * ShortItemAdapter handles that object inside a buffered, nullable wrapper. Neither method opens
 * or closes the object. The obj() wrapper that ThematicFocusAdapter puts around this adapter does
 * that.
 */
package adapters

import app.queries.KickerQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object AlignedContentAdapter : Adapter<KickerQuery.FirstRegionArray> {
    private val RESPONSE_NAMES = listOf("alignedName", "correspondingContent")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): KickerQuery.FirstRegionArray {
        var alignedName: String? = null
        var correspondingContent: KickerQuery.CorrespondingUrlContent? = null
        while (true) {
            // Any result other than 0 or 1 ends the loop. A field that never appears stays null in
            // the result.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> alignedName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                // obj(true) buffers the object so ShortItemAdapter can rewind after reading
                // __typename. nullable() maps a JSON null to a null field.
                1 -> correspondingContent = ShortItemAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return KickerQuery.FirstRegionArray(
            alignedName = alignedName,
            correspondingContent = correspondingContent
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: KickerQuery.FirstRegionArray) {
        writer.name("alignedName")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.alignedName)
        writer.name("correspondingContent")
        ShortItemAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.correspondingContent)
    }
}
