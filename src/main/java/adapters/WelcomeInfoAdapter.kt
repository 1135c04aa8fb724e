package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.SupportedLanguagesQuery

object WelcomeInfoAdapter : b_2<SupportedLanguagesQuery.WelcomeInfo> {

    /**
     * Only namedUrl is read; index 0 is its branch, and any other result ends the loop in a.
     */
    val RESPONSE_NAMES: List<String> = listOf("namedUrl")

    override fun a(
        reader: f_2,
        customScalarAdapters: q_2,
    ): SupportedLanguagesQuery.WelcomeInfo {
        // Stays null if branch 0 never runs; WelcomeInfo takes a nullable namedUrl.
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
        return SupportedLanguagesQuery.WelcomeInfo(namedUrl)
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: q_2,
        `value`: SupportedLanguagesQuery.WelcomeInfo,
    ) {
        writer.A1("namedUrl")
        d_2.i.b(writer, customScalarAdapters, value.namedUrl)
    }
}
