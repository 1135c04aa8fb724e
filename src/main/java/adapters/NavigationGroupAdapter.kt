package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.LocalizedNavigationGroupQuery

object NavigationGroupAdapter : b_2<LocalizedNavigationGroupQuery.LocalizedNavigationGroup> {

    /**
     * Keys must match the literals written in b exactly, case included; index i selects branch i
     * in a, so LEARNGERMAN is 8.
     */
    val RESPONSE_NAMES: List<String> = listOf(
        "INFOCUS",
        "REGIONS",
        "TOPICS",
        "CATEGORIES",
        "LEGAL",
        "ACCESSIBILITY",
        "POLICY",
        "CONTACT",
        "LEARNGERMAN",
    )


    override fun a(
        reader: f_2,
        customScalarAdapters: q_2,
    ): LocalizedNavigationGroupQuery.LocalizedNavigationGroup {
        // Each field starts null and stays null if its branch is never taken; all nine are
        // nullable strings.
        var infocus: String? = null
        var regions: String? = null
        var topics: String? = null
        var categories: String? = null
        var legal: String? = null
        var accessibility: String? = null
        var policy: String? = null
        var contact: String? = null
        var learnGerman: String? = null
        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                0 -> infocus = d_2.i.a(reader, customScalarAdapters)
                1 -> regions = d_2.i.a(reader, customScalarAdapters)
                2 -> topics = d_2.i.a(reader, customScalarAdapters)
                3 -> categories = d_2.i.a(reader, customScalarAdapters)
                4 -> legal = d_2.i.a(reader, customScalarAdapters)
                5 -> accessibility = d_2.i.a(reader, customScalarAdapters)
                6 -> policy = d_2.i.a(reader, customScalarAdapters)
                7 -> contact = d_2.i.a(reader, customScalarAdapters)
                8 -> learnGerman = d_2.i.a(reader, customScalarAdapters)
                else -> break
            }
        }
        // Positional arguments of the same String? type: swapping two here would silently swap
        // their values without any compile error.
        return LocalizedNavigationGroupQuery.LocalizedNavigationGroup(
            infocus,
            regions,
            topics,
            categories,
            legal,
            accessibility,
            policy,
            contact,
            learnGerman
        )
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: q_2,
        `value`: LocalizedNavigationGroupQuery.LocalizedNavigationGroup,
    ) {
        // Keys are written in list order; each literal must equal its RESPONSE_NAMES entry for a
        // to read the output back.
        writer.A1("INFOCUS")
        d_2.i.b(writer, customScalarAdapters, value.infocus)
        writer.A1("REGIONS")
        d_2.i.b(writer, customScalarAdapters, value.regions)
        writer.A1("TOPICS")
        d_2.i.b(writer, customScalarAdapters, value.topics)
        writer.A1("CATEGORIES")
        d_2.i.b(writer, customScalarAdapters, value.categories)
        writer.A1("LEGAL")
        d_2.i.b(writer, customScalarAdapters, value.legal)
        writer.A1("ACCESSIBILITY")
        d_2.i.b(writer, customScalarAdapters, value.accessibility)
        writer.A1("POLICY")
        d_2.i.b(writer, customScalarAdapters, value.policy)
        writer.A1("CONTACT")
        d_2.i.b(writer, customScalarAdapters, value.contact)
        writer.A1("LEARNGERMAN")
        d_2.i.b(writer, customScalarAdapters, value.learnGerman)
    }

}
