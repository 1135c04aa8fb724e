/*
 * Reads and writes one auto topic, an object whose only field is the nullable string name.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.queries.BookmarkQuery

object NameAdapter : Adapter<BookmarkQuery.AutoTopic> {
    val RESPONSE_NAMES: List<String> = listOf("name")

    /**
     * ContentFieldsAdapter uses this through obj() inside a list, so each call sees the fields of
     * one list element; an element with no name field yields AutoTopic(name = null).
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookmarkQuery.AutoTopic {
        var name: String? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return BookmarkQuery.AutoTopic(
                    name = name
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookmarkQuery.AutoTopic) {
        // name is written even when it is null.
        writer.name("name")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
    }
}
