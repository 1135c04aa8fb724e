package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.TopArticlesQuery

object InformationSpacesAdapter : b_2<TopArticlesQuery.ContentComposition> {

    val RESPONSE_NAMES: List<String> = listOf("informationSpaces")

    override fun a(
        reader: f_2,
        customScalarAdapters: q_2,
    ): TopArticlesQuery.ContentComposition {
        // Nullable list of nullable elements, so both a missing list and null entries are kept as
        // null.
        var informationSpaces: List<TopArticlesQuery.InformationSpace?>? = null
        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                // Identical chain to b around TopStoriesNewsAdapter; a change on one side must be
                // mirrored on the other.
                0 -> informationSpaces =
                    d_2.b(d_2.a(d_2.b(d_2.c(TopStoriesNewsAdapter, false))))
                        .a(reader, customScalarAdapters)

                else -> break
            }
        }
        return TopArticlesQuery.ContentComposition(informationSpaces)
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: q_2,
        `value`: TopArticlesQuery.ContentComposition,
    ) {
        writer.A1("informationSpaces")
        d_2.b(d_2.a(d_2.b(d_2.c(TopStoriesNewsAdapter, false))))
            .b(writer, customScalarAdapters, value.informationSpaces)
    }
}
