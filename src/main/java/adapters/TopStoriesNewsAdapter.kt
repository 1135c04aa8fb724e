package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.TopArticlesQuery

object TopStoriesNewsAdapter : b_2<TopArticlesQuery.InformationSpace> {

    /**
     * topStories is index 0 and news index 1 in a.
     */
    val RESPONSE_NAMES: List<String> = listOf("topStories", "news")

    override fun a(
        reader: f_2,
        customScalarAdapters: q_2,
    ): TopArticlesQuery.InformationSpace {
        // topStories is typed List<Any?>? while news has a concrete element type; both lists and
        // their entries may be null.
        var topStories: List<Any?>? = null
        var news: List<TopArticlesQuery.New?>? = null
        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                // Both element adapters are wrapped with true, as in b; keep the chains identical
                // on both sides.
                0 -> topStories =
                    d_2.b(d_2.a(d_2.b(d_2.c(TypenameNodeAdapter, true))))
                        .a(reader, customScalarAdapters)

                1 -> news = d_2.b(d_2.a(d_2.b(d_2.c(TypenameAdapter, true))))
                    .a(reader, customScalarAdapters)

                else -> break
            }
        }
        return TopArticlesQuery.InformationSpace(topStories, news)
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: q_2,
        `value`: TopArticlesQuery.InformationSpace,
    ) {
        writer.A1("topStories")
        d_2.b(d_2.a(d_2.b(d_2.c(TypenameNodeAdapter, true))))
            .b(writer, customScalarAdapters, value.topStories)
        writer.A1("news")
        d_2.b(d_2.a(d_2.b(d_2.c(TypenameAdapter, true))))
            .b(writer, customScalarAdapters, value.news)
    }
}
