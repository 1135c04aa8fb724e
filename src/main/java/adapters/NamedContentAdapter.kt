package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.KickerQuery

/**
 * Adapter for extracting thematic focus category data including name and corresponding content.
 */
object NamedContentAdapter : b_2<KickerQuery.ThematicFocusCategory> {

    /**
     * Order matters: index 0 fills name and index 1 fills correspondingContent in a.
     */
    val RESPONSE_NAMES: List<String> = listOf("name", "correspondingContent")

    override fun a(
        reader: f_2,
        customScalarAdapters: q_2,
    ): KickerQuery.ThematicFocusCategory {
        // Both fields stay null when their branch is not taken.
        var name: String? = null
        var correspondingContent: KickerQuery.CorrespondingContent? = null
        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                0 -> name = d_2.i.a(reader, customScalarAdapters)
                // The same chain, including the true argument, is used in b; change both together
                // so a written value reads back the same way.
                1 -> correspondingContent = d_2.b(d_2.c(ChannelItemAdapter, true))
                    .a(reader, customScalarAdapters)
                else -> break
            }
        }
        return KickerQuery.ThematicFocusCategory(name, correspondingContent)
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: q_2,
        `value`: KickerQuery.ThematicFocusCategory,
    ) {
        writer.A1("name")
        d_2.i.b(writer, customScalarAdapters, value.name)
        writer.A1("correspondingContent")
        d_2.b(d_2.c(ChannelItemAdapter, true)).b(
            writer,
            customScalarAdapters,
            value.correspondingContent
        )
    }
}
