package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.TopNavigationQuery

/**
 * Root Data adapter for TopNavigationQuery. Its two fields are independent, may arrive in either
 * order, and each stays null if absent.
 */
object PlayoutAdapter : b_2<TopNavigationQuery.Data> {
    val RESPONSE_NAMES: List<String> = listOf("playoutRootNavigation", "localization")

    override fun fromJson(reader: f_2, customScalarAdapters: q_2): TopNavigationQuery.Data {
        var playoutRootNavigation: TopNavigationQuery.PlayoutRootNavigation? = null
        var localization: TopNavigationQuery.Localization? = null

        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                // ChannelRootAdapter and TypedTitleAdapter are wrapped identically here and in
                // toJson. Changing one side alone makes read and write disagree.
                0 -> playoutRootNavigation = d_2.b(d_2.d(ChannelRootAdapter, false, 1, null)).fromJson(reader, customScalarAdapters)
                1 -> localization = d_2.b(d_2.d(TypedTitleAdapter, false, 1, null)).fromJson(reader, customScalarAdapters)
                else -> return TopNavigationQuery.Data(
                    playoutRootNavigation = playoutRootNavigation,
                    localization = localization
                )
            }
        }
    }

    override fun toJson(writer: g_2, customScalarAdapters: q_2, value: TopNavigationQuery.Data) {
        writer.A1("playoutRootNavigation")
        d_2.b(d_2.d(ChannelRootAdapter, false, 1, null)).toJson(writer, customScalarAdapters, value.playoutRootNavigation)
        writer.A1("localization")
        d_2.b(d_2.d(TypedTitleAdapter, false, 1, null)).toJson(writer, customScalarAdapters, value.localization)
    }
}
