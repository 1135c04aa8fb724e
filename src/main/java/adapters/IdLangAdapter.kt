package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.KickerQuery
import app.graphql.adapters.LanguageAdapter

/**
 * Write-only: b emits id and lang, and a always throws IllegalStateException, so this adapter can
 * never read.
 */
object IdLangAdapter : b_2<KickerQuery> {
    override fun a(
        reader: f_2,
        customScalarAdapters: q_2,
    ): KickerQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: q_2,
        `value`: KickerQuery,
    ) {
        writer.A1("id")
        d_2.b.b(writer, customScalarAdapters, value.id)
        writer.A1("lang")
        LanguageAdapter.b(writer, customScalarAdapters, value.lang)
    }
}
