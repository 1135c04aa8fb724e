package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.BookmarkQuery

/**
 * Holds AutoTopic's single "name" field. The name stays null when that field is absent.
 */
object NameAdapter : b_2<BookmarkQuery.AutoTopic> {
    val RESPONSE_NAMES: List<String> = listOf("name")

    override fun fromJson(reader: f_2, customScalarAdapters: q_2): BookmarkQuery.AutoTopic {
        var name: String? = null

        while (true) {
            // Only a result other than 0 leaves the loop, through the return.
            when (reader.m1(RESPONSE_NAMES)) {
                0 -> name = d_2.i.fromJson(reader, customScalarAdapters)
                else -> return BookmarkQuery.AutoTopic(
                    name = name
                )
            }
        }
    }

    override fun toJson(writer: g_2, customScalarAdapters: q_2, value: BookmarkQuery.AutoTopic) {
        writer.A1("name")
        d_2.i.toJson(writer, customScalarAdapters, value.name)
    }
}
