package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.KickerQuery

/**
 * Adapter for the 'namedUrl' field of UrlAspect.
 */
object NamedUrlInfoAdapter : b_2<KickerQuery.UrlAspect> {

    /**
     * Index 0 in this list is the only branch in a; every other result of m1 ends the loop.
     */
    val RESPONSE_NAMES: List<String> = listOf("namedUrl")

    override fun a(
        reader: f_2,
        customScalarAdapters: q_2,
    ): KickerQuery.UrlAspect {
        // Left null if branch 0 never runs; UrlAspect accepts a null namedUrl.
        var namedUrl: String? = null
        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                0 -> namedUrl = d_2.i.a(
                    reader,
                    customScalarAdapters
                )
                else -> break
            }
        }
        return KickerQuery.UrlAspect(namedUrl)
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: q_2,
        `value`: KickerQuery.UrlAspect,
    ) {
        writer.A1("namedUrl")
        d_2.i.b(writer, customScalarAdapters, value.namedUrl)
    }
}
