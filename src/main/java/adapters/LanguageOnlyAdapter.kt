package adapters

import O1.b_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.LocalizedNavigationGroupQuery
import app.graphql.adapters.LanguageAdapter

/**
 * Write-only: b emits value.language under the key "lang", and a always throws
 * IllegalStateException when called.
 */
object LanguageOnlyAdapter : b_2<LocalizedNavigationGroupQuery> {
    override fun a(
        reader: f_2,
        customScalarAdapters: q_2,
    ): LocalizedNavigationGroupQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: q_2,
        `value`: LocalizedNavigationGroupQuery,
    ) {
        writer.A1("lang")
        LanguageAdapter.b(writer, customScalarAdapters, value.language)
    }
}
