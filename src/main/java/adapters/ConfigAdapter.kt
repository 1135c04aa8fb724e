package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.SearchConfigurationQuery

/**
 * Adapter for extracting the 'config' field from the API response.
 */
object ConfigAdapter : b_2<SearchConfigurationQuery.Data> {

    /**
     * Index 0 is the only branch in a; any other result ends the loop.
     */
    val RESPONSE_NAMES: List<String> = listOf("config")

    override fun a(
        reader: f_2,
        customScalarAdapters: q_2,
    ): SearchConfigurationQuery.Data {
        var config: SearchConfigurationQuery.Config? = null
        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                // Built with false, the same chain b uses; change both together so writing and
                // reading stay symmetric.
                0 -> config = d_2.b(d_2.c(ShowSearchConfigAdapter, false))
                    .a(reader, customScalarAdapters)

                else -> break
            }
        }
        // config may be null if branch 0 never ran.
        return SearchConfigurationQuery.Data(config)
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: q_2,
        `value`: SearchConfigurationQuery.Data,
    ) {
        writer.A1("config")
        d_2.b(d_2.c(ShowSearchConfigAdapter, false))
            .b(writer, customScalarAdapters, value.config)
    }
}
