package app.graphql.adapter

import S1.f_2
import S1.g_2
import O1.b_2
import O1.d_2
import O1.q_2

/**
 * Used by ContentAdapter only when __typename is "Article".
 */
object OnArticleAdapter : b_2<Teaser.OnArticle> {
    val RESPONSE_NAMES = listOf("creationDate")

    override fun a(reader: f_2, customScalarAdapters: q_2): Teaser.OnArticle {
        var creationDate: String? = null
        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                // creationDate stays a plain String with no date parsing here. If the field is
                // absent it remains null.
                0 -> creationDate = d_2.i.a(reader, customScalarAdapters)
                else -> break
            }
        }
        return Teaser.OnArticle(
                creationDate = creationDate
        )
    }

    override fun b(
            writer: g_2,
            customScalarAdapters: q_2,
            value: Teaser.OnArticle
    ) {
        writer.A1("creationDate")
        d_2.i.b(writer, customScalarAdapters, value.creationDate)
    }
}
