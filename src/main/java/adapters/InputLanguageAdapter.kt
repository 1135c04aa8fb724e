package adapters

import O1.b_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.TopArticlesQuery
import app.graphql.adapters.LanguageAdapter

public object InputLanguageAdapter : b_2<TopArticlesQuery> {
    /**
     * Only toJson is meant to be used. Reading this type always throws.
     */
    override fun fromJson(reader: f_2, customScalarAdapters: q_2): TopArticlesQuery {
        throw IllegalStateException("Input type used in output position")
    }

    /**
     * Writes just the query's "language" value.
     */
    override fun toJson(writer: g_2, customScalarAdapters: q_2, value: TopArticlesQuery) {
        writer.A1("language")
        LanguageAdapter.toJson(writer, customScalarAdapters, value.language)
    }
}
