/*
 * Describes a GraphQL query that asks, for one language, whether search is shown. The answer is
 * modelled as Data holding an optional Config with a nullable showSearch flag. Apollo takes the
 * text, name and id from the companion constants, writes the language variable through
 * SearchConfigurationVariablesAdapter, and parses the response with ConfigAdapter.
 */
package app.queries

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import adapters.ConfigAdapter
import adapters.SearchConfigurationVariablesAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import app.graphql.type.Language

class SearchConfigurationQuery(
    val language: Language,
) : Query<SearchConfigurationQuery.Data> {
    override fun document(): String = QUERY_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun id(): String = OPERATION_ID

    /**
     * ConfigAdapter parses the response into Data, and obj() wraps it so it works on a JSON
     * object.
     */
    override fun adapter(): Adapter<Data> = ConfigAdapter.obj()

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        // The query itself is passed so the adapter can write $language, which the document
        // declares non-null.
        return SearchConfigurationVariablesAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * Only language decides equality, so two queries for the same Language are equal and share a
     * hashCode.
     */
    override fun equals(other: Any?): Boolean = this === other || (other is SearchConfigurationQuery && language == other.language)

    override fun hashCode(): Int = language.hashCode()

    override fun toString(): String = "SearchConfigurationQuery(language=$language)"

    class Config(
        val showSearch: Boolean?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Config) return false
            if (showSearch != other.showSearch) return false
            return true
        }

        /**
         * showSearch is a Boolean?; the nullable hashCode() extension gives 0 when it is null.
         */
        override fun hashCode(): Int = showSearch.hashCode()

        override fun toString(): String = "Config(showSearch=$showSearch)"
    }

    class Data(
        val config: Config?,
    ) : Query.Data {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            if (config != other.config) return false
            return true
        }

        /**
         * A null config hashes to 0 through the same nullable extension.
         */
        override fun hashCode(): Int = config.hashCode()

        override fun toString(): String = "Data(config=$config)"
    }

    companion object {
        val OPERATION_ID: String =
            "5c32b47aab23fe474b76c6c489efd46f32dff12f8f6cdd2c89f059c7909d6a54"

        val QUERY_DOCUMENT: String =
            "query SearchConfiguration(${'$'}language: Language!) { config { showSearch(lang: ${'$'}language) } }"

        /**
         * Differs from the class name but matches the name after query in QUERY_DOCUMENT, which is
         * the pair that has to agree.
         */
        val OPERATION_NAME: String = "SearchConfiguration"
    }
}
