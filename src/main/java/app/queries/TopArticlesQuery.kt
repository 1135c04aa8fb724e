/*
 * Describes a GraphQL query that fetches, for one language, the top stories and news components of
 * the root navigation's content composition. The response nests Data, PlayoutRootNavigation and
 * ContentComposition around a list of InformationSpace. Each InformationSpace holds two lists,
 * topStories and news, whose items pair the GraphQL __typename with a Teaser selected by the
 * shared Teaser fragment. Apollo sends QUERY_DOCUMENT with the language variable written by
 * InputLanguageAdapter and parses the reply with PlayoutRootNavigationAdapter. Every nested class
 * has value equality over its fields, so two parsed responses with the same content compare equal.
 */
package app.queries

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import adapters.InputLanguageAdapter
import adapters.PlayoutRootNavigationAdapter
import app.graphql.adapter.Teaser
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import app.graphql.type.Language

class TopArticlesQuery(
    val language: Language,
) : Query<TopArticlesQuery.Data> {
    override fun document(): String = QUERY_DOCUMENT

    override fun name(): String = OPERATION_NAME

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun id(): String = OPERATION_ID

    /**
     * obj() wraps the root adapter so the Data fields are read from a JSON object.
     */
    override fun adapter(): Adapter<Data> = PlayoutRootNavigationAdapter.obj()

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
    ) {
        // Hands over the whole query so InputLanguageAdapter can write $language, which the
        // document declares non-null.
        return InputLanguageAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * Equality and hashing depend only on language; for example, two TopArticlesQuery objects for
     * the same Language are equal.
     */
    override fun equals(other: Any?): Boolean = this === other || (other is TopArticlesQuery && language == other.language)

    override fun hashCode(): Int = language.hashCode()

    override fun toString(): String = "TopArticlesQuery(language=$language)"

    /**
     * informationSpaces and its entries are all nullable; each entry groups the two component
     * lists.
     */
    class ContentComposition(
        val informationSpaces: List<InformationSpace?>?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ContentComposition) return false
            if (informationSpaces != other.informationSpaces) return false
            return true
        }

        override fun hashCode(): Int = informationSpaces.hashCode()

        override fun toString(): String = "ContentComposition(informationSpaces=$informationSpaces)"
    }

    class PlayoutRootNavigation(
        val contentComposition: ContentComposition?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PlayoutRootNavigation) return false
            if (contentComposition != other.contentComposition) return false
            return true
        }

        override fun hashCode(): Int = contentComposition.hashCode()

        override fun toString(): String = "PlayoutRootNavigation(contentComposition=$contentComposition)"
    }

    /**
     * topStories and news come from the same compositionComponents field, picked by type TOP_STORY
     * and NEWS through two aliases; either list, or any item in it, may be null.
     */
    class InformationSpace(
        val topStories: List<TopStory?>?,
        val news: List<New?>?,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InformationSpace) return false
            if (topStories != other.topStories) return false
            if (news != other.news) return false
            return true
        }

        /**
         * Example: with both lists null the result is 0; with only news non-null it is 31 * 0 +
         * news.hashCode(), which is just the news hash.
         */
        override fun hashCode(): Int {
            var result = topStories?.hashCode() ?: 0
            result = 31 * result + (news?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String = "InformationSpace(topStories=$topStories, news=$news)"
    }

    /**
     * typename holds the __typename the document selects next to the fragment spread. Both fields
     * are non-null, so an item can only be built with a Teaser.
     */
    class TopStory(
        val typename: String,
        val teaser: Teaser,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TopStory) return false
            if (typename != other.typename) return false
            if (teaser != other.teaser) return false
            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + teaser.hashCode()
            return result
        }

        override fun toString(): String = "TopStory(__typename=$typename, teaser=$teaser)"
    }

    /**
     * Same shape as TopStory but a separate type for the news list. A TopStory and a New with
     * equal fields are still unequal, because each equals checks its own class.
     */
    class New(
        val typename: String,
        val teaser: Teaser,
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is New) return false
            if (typename != other.typename) return false
            if (teaser != other.teaser) return false
            return true
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + teaser.hashCode()
            return result
        }

        override fun toString(): String = "New(__typename=$typename, teaser=$teaser)"
    }

    class Data(
        val playoutRootNavigation: PlayoutRootNavigation?,
    ) : Query.Data {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false
            if (playoutRootNavigation != other.playoutRootNavigation) return false
            return true
        }

        /**
         * A null playoutRootNavigation hashes to 0 through Kotlin's nullable hashCode() extension.
         */
        override fun hashCode(): Int = playoutRootNavigation.hashCode()

        override fun toString(): String = "Data(playoutRootNavigation=$playoutRootNavigation)"
    }

    companion object {
        val OPERATION_ID: String =
            "866b504ace76fc9d706515f62f43480e9f27928a1202cfe42ee9667a017949dd"

        /**
         * Both aliased lists spread the Teaser fragment on CompositionComponent. The fragment
         * selects fields for each content by type condition: title, namedUrl, posterImageUrl,
         * teaser, image and category links, and creationDate. A content type that matches none of
         * these conditions yields only __typename.
         */
        val QUERY_DOCUMENT: String =
            "query TopArticles(${'$'}language: Language!) { playoutRootNavigation(lang: ${'$'}language) " +
                "{ contentComposition { informationSpaces { topStories: compositionComponents(type: TOP_STORY) { __typename ...Teaser } " +
                "news: compositionComponents(type: NEWS) { __typename ...Teaser } } } } }  " +
                "fragment Teaser on CompositionComponent { contents { __typename ... on NamedAspect { title } " +
                "... on UrlAspect { namedUrl } ... on Video { posterImageUrl } ... on TextualAspect { teaser } " +
                "... on AssociationsAspect { mainContentImageLink { target { __typename ... on Image { staticUrl } } } " +
                "thematicFocusCategory { name } } ... on Article { creationDate } } }"

        /**
         * Matches the operation name in QUERY_DOCUMENT, not the class name.
         */
        val OPERATION_NAME: String = "TopArticles"
    }
}
