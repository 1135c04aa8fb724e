/*
 * Reads and writes the main content image that ContentFieldsAdapter nests: a nullable staticUrl
 * and a required __typename.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.queries.BookmarkQuery

object StaticImageAdapter : Adapter<BookmarkQuery.MainContentImage> {
    /**
     * The list order fixes the indices the when branches use: 0 is staticUrl and 1 is __typename.
     */
    val RESPONSE_NAMES: List<String> = listOf("staticUrl", "__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookmarkQuery.MainContentImage {
        var staticUrl: String? = null
        var typename: String? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> staticUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> {
                    // A missing __typename makes the !! throw NullPointerException, while a
                    // missing staticUrl just stays null; {"__typename":"Image"} gives
                    // MainContentImage(staticUrl = null, typename = "Image").
                    return BookmarkQuery.MainContentImage(
                        staticUrl = staticUrl,
                        typename = typename!!
                    )
                }
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: BookmarkQuery.MainContentImage
    ) {
        // staticUrl is written even when null, so the output always has both keys.
        writer.name("staticUrl")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.staticUrl)
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
    }
}
