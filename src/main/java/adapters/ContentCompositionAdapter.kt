package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.TopArticlesQuery

/**
 * Holds only the "contentComposition" field of PlayoutRootNavigation. That field stays null if it
 * never arrives before the loop ends.
 */
object ContentCompositionAdapter : b_2<TopArticlesQuery.PlayoutRootNavigation> {
    val RESPONSE_NAMES: List<String> = listOf("contentComposition")

    override fun fromJson(reader: f_2, customScalarAdapters: q_2): TopArticlesQuery.PlayoutRootNavigation {
        var contentComposition: TopArticlesQuery.ContentComposition? = null

        while (true) {
            // Index 0 is the position of "contentComposition" in RESPONSE_NAMES. Any other result
            // builds and returns the object.
            when (reader.m1(RESPONSE_NAMES)) {
                0 -> contentComposition = d_2.b(d_2.d(InformationSpacesAdapter, false, 1, null)).fromJson(reader, customScalarAdapters)
                else -> return TopArticlesQuery.PlayoutRootNavigation(
                    contentComposition = contentComposition
                )
            }
        }
    }

    override fun toJson(writer: g_2, customScalarAdapters: q_2, value: TopArticlesQuery.PlayoutRootNavigation) {
        writer.A1("contentComposition")
        d_2.b(d_2.d(InformationSpacesAdapter, false, 1, null)).toJson(writer, customScalarAdapters, value.contentComposition)
    }
}
