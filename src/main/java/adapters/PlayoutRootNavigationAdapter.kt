package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.TopArticlesQuery

/**
 * playoutRootNavigation is read and written through ContentCompositionAdapter with the same false
 * chain in a and b; keep them in step.
 */
object PlayoutRootNavigationAdapter : b_2<TopArticlesQuery.Data> {

    val RESPONSE_NAMES: List<String> = listOf("playoutRootNavigation")

    override fun a(
        reader: f_2,
        customScalarAdapters: q_2,
    ): TopArticlesQuery.Data {
        var playoutRootNavigation: TopArticlesQuery.PlayoutRootNavigation? = null
        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                0 -> playoutRootNavigation = d_2.b(d_2.c(ContentCompositionAdapter, false))
                    .a(reader, customScalarAdapters)

                else -> break
            }
        }
        // playoutRootNavigation may be null when branch 0 never ran.
        return TopArticlesQuery.Data(playoutRootNavigation)
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: q_2,
        `value`: TopArticlesQuery.Data,
    ) {
        writer.A1("playoutRootNavigation")
        d_2.b(d_2.c(ContentCompositionAdapter, false))
            .b(writer, customScalarAdapters, value.playoutRootNavigation)
    }
}
