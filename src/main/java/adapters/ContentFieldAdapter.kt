/*
 * Reads and writes BookmarkQuery.Data, whose only field, content, is a union decoded by
 * ContentUnionAdapter.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.queries.BookmarkQuery

object ContentFieldAdapter : Adapter<BookmarkQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("content")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookmarkQuery.Data {
        var content: BookmarkQuery.Content? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // obj(true) buffers the whole content object, which ContentUnionAdapter needs
                // because it rewinds the reader to read that object again for each matching
                // fragment; nullable() turns a JSON null into a null content.
                0 -> content = ContentUnionAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> return BookmarkQuery.Data(
                    content = content
                )
            }
        }
    }

    /**
     * The braces around content come from the obj() wrapper, since ContentUnionAdapter itself only
     * writes fields.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookmarkQuery.Data) {
        writer.name("content")
        ContentUnionAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.content)
    }
}
