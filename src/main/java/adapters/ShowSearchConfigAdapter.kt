package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.SearchConfigurationQuery

/**
 * Adapter for extracting the 'showSearch' field from the Config object.
 */
object ShowSearchConfigAdapter : b_2<SearchConfigurationQuery.Config> {

    /**
     * The one entry is index 0, the only branch that assigns showSearch in a.
     */
    val RESPONSE_NAMES: List<String> = listOf("showSearch")

    override fun a(
        reader: f_2,
        customScalarAdapters: q_2,
    ): SearchConfigurationQuery.Config {
        // Nullable Boolean: null when branch 0 never runs, which is distinct from false.
        var showSearch: Boolean? = null
        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                0 -> showSearch = d_2.l.a(reader, customScalarAdapters)
                else -> break
            }
        }
        return SearchConfigurationQuery.Config(showSearch)
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: q_2,
        `value`: SearchConfigurationQuery.Config,
    ) {
        writer.A1("showSearch")
        d_2.l.b(writer, customScalarAdapters, value.showSearch)
    }
}
