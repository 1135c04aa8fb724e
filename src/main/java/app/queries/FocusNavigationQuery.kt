/*
 * Fetches the focus navigation for one language: its id and a list of content links, each with a
 * target id, a name and an optional URL. LangInputAdapter writes the language variable and
 * PlayoutRootAdapter parses the reply into Data. The nested classes follow the nesting of the
 * document text.
 */
package app.queries

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import adapters.LangInputAdapter
import adapters.PlayoutRootAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import java.io.IOException
import app.graphql.type.Language

data class FocusNavigationQuery(
    val lang: Language
) :
    com.apollographql.apollo3.api.Query<FocusNavigationQuery.Data> {

    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        LangInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    override fun adapter(): Adapter<Data> = PlayoutRootAdapter.obj()

    override fun id(): String = "0042a342627daa1b5b371d27dd22c8ba7d6d8d079075fa5115ca7a7c5041e338"

    override fun name(): String = "FocusNavigationQuery"

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun document(): String = OPERATION_DOCUMENT

    companion object {
        /**
         * The escaped dollar signs send $lang literally, and the target's URL is selected only
         * through the UrlAspect fragment.
         */
        val OPERATION_DOCUMENT: String
            get() = "query FocusNavigationQuery(\$lang: Language!) { playoutRootNavigation(lang: \$lang) { focusNav { id contentLinks { targetId name target { __typename ... on UrlAspect { namedUrl } } } } } }"
    }

    data class Data(
        val playoutRootNavigation: PlayoutRootNavigation?
    ) : com.apollographql.apollo3.api.Query.Data

    data class PlayoutRootNavigation(
        val focusNav: FocusNav?
    )

    data class FocusNav(
        val id: Int,
        val contentLinks: List<ContentLink?>?
    )

    /**
     * targetId is non-null while target may be null, so a link still names its destination id when
     * no target object comes back.
     */
    data class ContentLink(
        val targetId: Int,
        val name: String?,
        val target: Target?
    )

    /**
     * __typename is always requested in the document, so it is non-null. urlAspect carries
     * namedUrl only when the target implements UrlAspect.
     */
    data class Target(
        val __typename: String,
        val urlAspect: OnUrlAspect?
    )     {
        override fun toString(): String = "Target(__typename=${this.__typename}, onUrlAspect=$urlAspect)"

    }
    data class OnUrlAspect(
        val namedUrl: String?
    )
}
