/*
 * Maps the top-level KickerQuery.Data to and from JSON through its single content field, which
 * ContentItemAdapter handles. The content object goes through obj(true) because ContentItemAdapter
 * rewinds the reader after finding __typename. nullable() lets a JSON null become a null content.
 */
package adapters

import app.queries.KickerQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ContentWrapperAdapter : Adapter<KickerQuery.Data> {
    private val RESPONSE_NAMES = listOf("content")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): KickerQuery.Data {
        var content: KickerQuery.Content? = null
        // If content never appears, the loop ends at once and Data is built with null content.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> content = ContentItemAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return KickerQuery.Data(
            content = content
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: KickerQuery.Data) {
        writer.name("content")
        ContentItemAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.content)
    }
}
