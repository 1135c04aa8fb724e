package app.graphql.adapter

import S1.f_2
import S1.g_2
import O1.b_2
import O1.d_2
import O1.q_2

object OnImageAdapter : b_2<Teaser.OnImage> {
    val RESPONSE_NAMES = listOf("staticUrl")

    override fun a(reader: f_2, customScalarAdapters: q_2): Teaser.OnImage {
        var staticUrl: String? = null
        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                // staticUrl is kept as the raw string with no URL checks. It stays null if absent,
                // and a repeated field overwrites.
                0 -> staticUrl = d_2.i.a(reader, customScalarAdapters)
                else -> break
            }
        }
        return Teaser.OnImage(
                staticUrl = staticUrl
        )
    }

    override fun b(
            writer: g_2,
            customScalarAdapters: q_2,
            value: Teaser.OnImage
    ) {
        // staticUrl is written even when null, so the key is always present in the output.
        writer.A1("staticUrl")
        d_2.i.b(writer, customScalarAdapters, value.staticUrl)
    }
}
