package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.SupportedLanguagesQuery

object SupportedLanguagesAdapter : b_2<SupportedLanguagesQuery.Data> {

    val RESPONSE_NAMES: List<String> = listOf("supportedLanguages")

    override fun a(
        reader: f_2,
        customScalarAdapters: q_2,
    ): SupportedLanguagesQuery.Data {
        // Both the list and its elements are nullable, so a null list and null entries can both
        // occur.
        var supportedLanguages: List<SupportedLanguagesQuery.SupportedLanguage?>? = null
        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                // The chain around LanguageInfoAdapter is nested three deep; b uses the identical
                // chain, so change both together.
                0 ->
                    supportedLanguages =
                        d_2.b(d_2.a(d_2.b(d_2.c(LanguageInfoAdapter, false))))
                            .a(
                                reader,
                                customScalarAdapters
                            )

                else -> break
            }
        }
        return SupportedLanguagesQuery.Data(supportedLanguages)
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: q_2,
        `value`: SupportedLanguagesQuery.Data,
    ) {
        writer.A1("supportedLanguages")
        d_2.b(d_2.a(d_2.b(d_2.c(LanguageInfoAdapter, false))))
            .b(writer, customScalarAdapters, value.supportedLanguages)
    }
}
