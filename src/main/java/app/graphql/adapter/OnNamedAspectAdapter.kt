package app.graphql.adapter

import S1.f_2
import S1.g_2
import O1.b_2
import O1.d_2
import O1.q_2

/**
 * Serves the widest type list in ContentAdapter: 37 types from "Article" to "Widget".
 */
object OnNamedAspectAdapter : b_2<Teaser.OnNamedAspect> {
    val RESPONSE_NAMES = listOf("title")

    override fun a(reader: f_2, customScalarAdapters: q_2): Teaser.OnNamedAspect {
        var title: String? = null
        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                // title stays null if the field never comes up. A repeated field overwrites the
                // earlier value.
                0 -> title = d_2.i.a(reader, customScalarAdapters)
                else -> break
            }
        }
        return Teaser.OnNamedAspect(
                title = title
        )
    }

    override fun b(
            writer: g_2,
            customScalarAdapters: q_2,
            value: Teaser.OnNamedAspect
    ) {
        // title is written even when null, mirroring a.
        writer.A1("title")
        d_2.i.b(writer, customScalarAdapters, value.title)
    }
}
