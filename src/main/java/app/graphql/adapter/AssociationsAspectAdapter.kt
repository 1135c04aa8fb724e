package app.graphql.adapter

import S1.f_2
import S1.g_2
import O1.b_2
import O1.d_2
import O1.q_2

/**
 * Filled for the 30 types in ContentAdapter's associations list, "Alternative" through "Widget".
 */
object AssociationsAspectAdapter : b_2<Teaser.OnAssociationsAspect> {
    val RESPONSE_NAMES = listOf("mainContentImageLink", "thematicFocusCategory")

    override fun a(reader: f_2, customScalarAdapters: q_2): Teaser.OnAssociationsAspect {
        var mainContentImageLink: Teaser.MainContentImageLink? = null
        var thematicFocusCategory: Teaser.ThematicFocusCategory? = null
        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                // Indices 0 and 1 follow the order in RESPONSE_NAMES. A field not met in the loop
                // stays null, and a repeated one overwrites.
                0 -> mainContentImageLink = d_2.b(d_2.d(MainContentImageLinkAdapter, false, 1, null)).a(reader, customScalarAdapters)
                1 -> thematicFocusCategory = d_2.b(d_2.d(NameAdapter, false, 1, null)).a(reader, customScalarAdapters)
                else -> break
            }
        }
        return Teaser.OnAssociationsAspect(
                mainContentImageLink = mainContentImageLink,
                thematicFocusCategory = thematicFocusCategory
        )
    }

    override fun b(
            writer: g_2,
            customScalarAdapters: q_2,
            value: Teaser.OnAssociationsAspect
    ) {
        // Both fields are written in list order, null or not. Each uses the same wrapping as in a,
        // so changing one side alone breaks symmetry.
        writer.A1("mainContentImageLink")
        d_2.b(d_2.d(MainContentImageLinkAdapter, false, 1, null)).b(writer, customScalarAdapters, value.mainContentImageLink)
        writer.A1("thematicFocusCategory")
        d_2.b(d_2.d(NameAdapter, false, 1, null)).b(writer, customScalarAdapters, value.thematicFocusCategory)
    }
}
