package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.BookmarkQuery

object StaticImageAdapter : b_2<BookmarkQuery.MainContentImage> {
    /**
     * "__typename" is index 1, after "staticUrl", which matches the branch numbers below.
     */
    val RESPONSE_NAMES: List<String> = listOf("staticUrl", "__typename")

    override fun fromJson(reader: f_2, customScalarAdapters: q_2): BookmarkQuery.MainContentImage {
        var staticUrl: String? = null
        var typename: String? = null

        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                0 -> staticUrl = d_2.i.fromJson(reader, customScalarAdapters)
                1 -> typename = d_2.a.fromJson(reader, customScalarAdapters)
                else -> {
                    // staticUrl may stay null, but typename!! throws NullPointerException if
                    // "__typename" never arrived.
                    return BookmarkQuery.MainContentImage(
                        staticUrl = staticUrl,
                        typename = typename!!
                    )
                }
            }
        }
    }

    override fun toJson(
        writer: g_2,
        customScalarAdapters: q_2,
        value: BookmarkQuery.MainContentImage
    ) {
        // Write order matches RESPONSE_NAMES.
        writer.A1("staticUrl")
        d_2.i.toJson(writer, customScalarAdapters, value.staticUrl)
        writer.A1("__typename")
        d_2.a.toJson(writer, customScalarAdapters, value.typename)
    }
}
