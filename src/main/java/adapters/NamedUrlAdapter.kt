package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.TopNavigationQuery

object NamedUrlAdapter : b_2<TopNavigationQuery.DefaultChannel> {
    /**
     * typename is index 2, the last name in the list. name and namedUrl may be null, but typename
     * may not.
     */
    val RESPONSE_NAMES: List<String> = listOf("name", "namedUrl", "__typename")

    override fun fromJson(reader: f_2, customScalarAdapters: q_2): TopNavigationQuery.DefaultChannel {
        var name: String? = null
        var namedUrl: String? = null
        var typename: String? = null

        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                0 -> name = d_2.i.fromJson(reader, customScalarAdapters)
                1 -> namedUrl = d_2.i.fromJson(reader, customScalarAdapters)
                2 -> typename = d_2.a.fromJson(reader, customScalarAdapters)
                else -> {
                    // typename!! throws NullPointerException when the object had no "__typename".
                    // A missing name or namedUrl just stays null.
                    return TopNavigationQuery.DefaultChannel(
                        name = name,
                        namedUrl = namedUrl,
                        typename = typename!!
                    )
                }
            }
        }
    }

    /**
     * Writes the three fields in RESPONSE_NAMES order.
     */
    override fun toJson(writer: g_2, customScalarAdapters: q_2, value: TopNavigationQuery.DefaultChannel) {
        writer.A1("name")
        d_2.i.toJson(writer, customScalarAdapters, value.name)
        writer.A1("namedUrl")
        d_2.i.toJson(writer, customScalarAdapters, value.namedUrl)
        writer.A1("__typename")
        d_2.a.toJson(writer, customScalarAdapters, value.typename)
    }
}
