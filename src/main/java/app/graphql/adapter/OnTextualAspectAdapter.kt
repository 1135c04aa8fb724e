package app.graphql.adapter

import S1.f_2
import S1.g_2
import O1.b_2
import O1.d_2
import O1.q_2

/**
 * Filled for 20 types in ContentAdapter. The field "teaser" is this aspect's text, distinct from
 * the Teaser class.
 */
object OnTextualAspectAdapter : b_2<Teaser.OnTextualAspect> {
    val RESPONSE_NAMES = listOf("teaser")

    override fun a(reader: f_2, customScalarAdapters: q_2): Teaser.OnTextualAspect {
        var teaser: String? = null
        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                // teaser stays null when absent, and a repeated field overwrites.
                0 -> teaser = d_2.i.a(reader, customScalarAdapters)
                else -> break
            }
        }
        return Teaser.OnTextualAspect(
                teaser = teaser
        )
    }

    override fun b(
            writer: g_2,
            customScalarAdapters: q_2,
            value: Teaser.OnTextualAspect
    ) {
        // teaser is written even when null.
        writer.A1("teaser")
        d_2.i.b(writer, customScalarAdapters, value.teaser)
    }
}
