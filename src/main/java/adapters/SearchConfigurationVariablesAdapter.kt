package adapters

import O1.b_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.SearchConfigurationQuery
import app.graphql.adapters.LanguageAdapter

/**
 * Write-only: b emits value.language under the key "language", and a always throws
 * IllegalStateException.
 */
object SearchConfigurationVariablesAdapter : b_2<SearchConfigurationQuery> {
    override fun a(
        reader: f_2,
        customScalarAdapters: q_2,
    ): SearchConfigurationQuery {
        throw IllegalStateException("Input type used in output position")
    }

    override fun b(
        writer: g_2,
        customScalarAdapters: q_2,
        `value`: SearchConfigurationQuery,
    ) {
        writer.A1("language")
        LanguageAdapter.b(writer, customScalarAdapters, value.language)
    }
}
