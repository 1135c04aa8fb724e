package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.graphql.type.Language
import app.queries.SupportedLanguagesQuery
import app.graphql.adapters.LanguageAdapter

/**
 * Adapter for extracting language information from the API response.
 */
object LanguageInfoAdapter : b_2<SupportedLanguagesQuery.SupportedLanguage> {

    /**
     * Branch numbers in a are indexes into this list, from 0 for language to 5 for welcomeInfo;
     * reordering requires renumbering the branches.
     */
    val RESPONSE_NAMES: List<String> = listOf(
        "language",
        "namedUrl",
        "visibleInApps",
        "visibleInWebApp",
        "isLive",
        "welcomeInfo"
    )

    override fun a(
        reader: f_2,
        customScalarAdapters: q_2,
    ): SupportedLanguagesQuery.SupportedLanguage {
        // language is the only required field: if branch 0 never runs, the !! below throws
        // NullPointerException.
        var language: Language? = null
        var namedUrl: String? = null
        var visibleInApps: Boolean? = null
        var visibleInWebApp: Boolean? = null

        var isLive: Boolean? = null
        var welcomeInfo: SupportedLanguagesQuery.WelcomeInfo? = null
        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                0 -> language = LanguageAdapter.a(reader, customScalarAdapters)
                1 -> namedUrl = d_2.i.a(reader, customScalarAdapters)
                2 -> visibleInApps = d_2.l.a(reader, customScalarAdapters)
                3 -> visibleInWebApp = d_2.l.a(reader, customScalarAdapters)
                4 -> isLive = d_2.l.a(reader, customScalarAdapters)
                // welcomeInfo goes through the same chain with false as in b; keep both sides in
                // step.
                5 -> welcomeInfo = d_2.b(d_2.c(WelcomeInfoAdapter, false))
                    .a(reader, customScalarAdapters)
                else -> break
            }
        }
        // The other five arguments may be null; only language is forced non-null here.
        return SupportedLanguagesQuery.SupportedLanguage(
            language!!,
            namedUrl,
            visibleInApps,
            visibleInWebApp,
            isLive,
            welcomeInfo
        )
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: q_2,
        `value`: SupportedLanguagesQuery.SupportedLanguage,
    ) {
        writer.A1("language")
        LanguageAdapter.b(writer, customScalarAdapters, value.language)
        writer.A1("namedUrl")
        d_2.i.b(writer, customScalarAdapters, value.namedUrl)
        writer.A1("visibleInApps")
        d_2.l.b(writer, customScalarAdapters, value.visibleInApps)
        writer.A1("visibleInWebApp")
        d_2.l.b(writer, customScalarAdapters, value.visibleInWebApp)
        writer.A1("isLive")
        d_2.l.b(writer, customScalarAdapters, value.isLive)
        writer.A1("welcomeInfo")
        d_2.b(d_2.c(WelcomeInfoAdapter, false))
            .b(writer, customScalarAdapters, value.welcomeInfo)
    }
}
