package app.graphql.adapter

import S1.f_2
import S1.g_2
import O1.b_2
import O1.d_2
import O1.q_2

object MainContentImageLinkAdapter : b_2<Teaser.MainContentImageLink> {
    val RESPONSE_NAMES = listOf("target")

    override fun a(reader: f_2, customScalarAdapters: q_2): Teaser.MainContentImageLink {
        var target: Teaser.Target? = null
        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                // target stays null if the field never comes up, and a repeated field overwrites
                // it. b wraps TargetAdapter the same way so reading and writing agree.
                0 -> target = d_2.b(d_2.c(TargetAdapter, true)).a(reader, customScalarAdapters)
                else -> break
            }
        }
        return Teaser.MainContentImageLink(
                target = target
        )
    }

    override fun b(
            writer: g_2,
            customScalarAdapters: q_2,
            value: Teaser.MainContentImageLink
    ) {
        // Unlike ContentAdapter's aspects, target is written even when null.
        writer.A1("target")
        d_2.b(d_2.c(TargetAdapter, true)).b(writer, customScalarAdapters, value.target)
    }
}
