package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.KickerQuery

/**
 * Adapter for the 'namedUrl' field of a region URL aspect.
 */
object NamedUrlHolderAdapter : b_2<KickerQuery.RegionUrlAspect> {

    /**
     * Branch numbers in a are positions in this list, so the single entry is handled as index 0.
     */
    val RESPONSE_NAMES: List<String> = listOf("namedUrl")

    override fun a(
        reader: f_2,
        customScalarAdapters: q_2,
    ): KickerQuery.RegionUrlAspect {
        // Stays null if branch 0 is never taken, so the result may hold a null namedUrl.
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
        return KickerQuery.RegionUrlAspect(namedUrl)
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: q_2,
        `value`: KickerQuery.RegionUrlAspect,
    ) {
        writer.A1("namedUrl")
        d_2.i.b(writer, customScalarAdapters, value.namedUrl)
    }
}
