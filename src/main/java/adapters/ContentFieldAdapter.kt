package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.BookmarkQuery

/**
 * Root Data adapter for BookmarkQuery. It has a single "content" field, which stays null if
 * missing.
 */
object ContentFieldAdapter : b_2<BookmarkQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("content")

    override fun fromJson(reader: f_2, customScalarAdapters: q_2): BookmarkQuery.Data {
        var content: BookmarkQuery.Content? = null

        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                // Read and write wrap ContentUnionAdapter the same way, with true where object
                // fields elsewhere pass false. Keep both sides in step.
                0 -> content = d_2.b(d_2.c(ContentUnionAdapter, true)).fromJson(reader, customScalarAdapters)
                else -> return BookmarkQuery.Data(
                    content = content
                )
            }
        }
    }

    override fun toJson(writer: g_2, customScalarAdapters: q_2, value: BookmarkQuery.Data) {
        writer.A1("content")
        d_2.b(d_2.c(ContentUnionAdapter, true)).toJson(writer, customScalarAdapters, value.content)
    }
}
