package app.queries

import adapters.ConfigAdapter
import adapters.SearchConfigurationVariablesAdapter
import O1.B_2
import O1.E_2
import O1.b_2
import O1.d_2
import O1.q_2
import S1.g_2
import type.Language

/**
 * Fetches the single showSearch flag for one language.
 */
class SearchConfigurationQuery(
    val language: Language,
) : E_2<SearchConfigurationQuery.Data> {
    override fun c(): String = QUERY_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun id(): String = OPERATION_ID

    override fun b(): b_2<Data> = d_2.d(ConfigAdapter)

    override fun a(
        writer: g_2,
        customScalarAdapters: q_2,
    ) {
        // SearchConfigurationVariablesAdapter writes $language from this query.
        return SearchConfigurationVariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun equals(other: Any?): Boolean = this === other || (other is SearchConfigurationQuery && language == other.language)

    override fun hashCode(): Int = language.hashCode()

    override fun toString(): String = "SearchConfigurationQuery(language=$language)"

    /**
     * showSearch is nullable. A null flag hashes to 0 through Kotlin's nullable hashCode, and
     * equality keeps null distinct from false.
     */
    class Config(
        val showSearch: Boolean?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Config) return false
            if (showSearch != other.showSearch) return false
            return true
        }

        override fun hashCode(): Int = showSearch.hashCode()

        override fun toString(): String = "Config(showSearch=$showSearch)"
    }

    class Data(
        val config: Config?,
    ) : B_2.a_2 {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            if (config != other.config) return false
            return true
        }

        override fun hashCode(): Int = config.hashCode()

        override fun toString(): String = "Data(config=$config)"
    }

    companion object {
        val OPERATION_ID: String =
            "5c32b47aab23fe474b76c6c489efd46f32dff12f8f6cdd2c89f059c7909d6a54"

        /**
         * The variable is $language, but showSearch receives it through its lang argument.
         */
        val QUERY_DOCUMENT: String =
            "query SearchConfiguration(${'$'}language: Language!) { config { showSearch(lang: ${'$'}language) } }"

        /**
         * Unlike the class name, the operation name has no "Query" suffix.
         */
        val OPERATION_NAME: String = "SearchConfiguration"
    }
}
