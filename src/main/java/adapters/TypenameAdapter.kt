package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.graphql.adapter.ContentsAdapter
import app.queries.TopArticlesQuery

object TypenameAdapter : b_2<TopArticlesQuery.New> {

    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun a(
        reader: f_2,
        customScalarAdapters: q_2,
    ): TopArticlesQuery.New {
        var typename: String? = null
        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                // __typename is kept for the result before the rewind below.
                0 -> typename = d_2.a.a(reader, customScalarAdapters)

                else -> break
            }
        }
        // Go back to the start of the object so the fragment adapter can read it again
        reader.o1()
        // ContentsAdapter reads the teaser from the same object after the rewind.
        val teaser = ContentsAdapter.a(reader, customScalarAdapters)
        // typename!! throws NullPointerException when branch 0 never ran.
        return TopArticlesQuery.New(typename!!, teaser)
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: q_2,
        `value`: TopArticlesQuery.New,
    ) {
        writer.A1("__typename")
        d_2.a.b(writer, customScalarAdapters, value.typename)

        // No key is written before this call; ContentsAdapter writes value.teaser after
        // __typename.
        ContentsAdapter.b(writer, customScalarAdapters, value.teaser)
    }
}
