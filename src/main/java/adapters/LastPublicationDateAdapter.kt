/*
 * Reads and writes the delivery aspect of a bookmarked content object, which carries only
 * lastPublicationDate as a nullable string.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.queries.BookmarkQuery

object LastPublicationDateAdapter : Adapter<BookmarkQuery.OnDeliveryAspect> {
    val RESPONSE_NAMES: List<String> = listOf("lastPublicationDate")

    /**
     * ContentUnionAdapter calls this after rewinding, so the loop walks all fields of the content
     * object, picking out lastPublicationDate and letting selectName skip the rest.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookmarkQuery.OnDeliveryAspect {
        var lastPublicationDate: String? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> lastPublicationDate = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> return BookmarkQuery.OnDeliveryAspect(
                    lastPublicationDate = lastPublicationDate
                )
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: BookmarkQuery.OnDeliveryAspect
    ) {
        // The key is always written, with JSON null when lastPublicationDate is null.
        writer.name("lastPublicationDate")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.lastPublicationDate)
    }
}
