/*
 * Fetches one content item by its integer id through a GraphQL query and maps the reply into
 * nested immutable data classes. Apollo writes the request variables with serializeVariables,
 * sends the text from document(), and parses the response with the adapter from adapter(). The
 * nested classes follow the query text. Content holds one nullable field for each inline fragment,
 * and each aspect class holds the fields its fragment selects.
 */
package app.queries

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import adapters.ContentFieldAdapter
import adapters.IdInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import java.io.IOException
import app.graphql.type.Language
import app.graphql.type.ModelType

data class BookmarkQuery(
    val contentId: Int
) :
    com.apollographql.apollo3.api.Query<BookmarkQuery.Data> {

    /**
     * Passes the whole query object to IdInputAdapter, so that adapter decides how contentId is
     * written as the document's $id variable.
     */
    @Throws(IOException::class)
    override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        IdInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * obj() wraps ContentFieldAdapter as an object adapter that reads the response's data object
     * into Data.
     */
    override fun adapter(): Adapter<Data> = ContentFieldAdapter.obj()

    override fun id(): String = "a198e90218fc2080cbe7c57601279143a94ab0959adc3e92e235760a7a29f43d"

    override fun name(): String = "BookmarkQuery"

    override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

    override fun document(): String = OPERATION_DOCUMENT

    override fun toString(): String = "BookmarkQuery(id=$contentId)"

    companion object {
        /**
         * The backslashes stop Kotlin from treating $id as a string template, so the literal
         * GraphQL variable reaches the server. Field names here must match the data classes below.
         */
        val OPERATION_DOCUMENT: String
            get() = "query BookmarkQuery(\$id: Int!) { content(id: \$id) { __typename ... on TextualAspect { shortTitle kicker teaser } ... on DeliveryAspect { lastPublicationDate } ... on UrlAspect { namedUrl } ... on ModelAspect { modelType language isRtl } ... on NamedAspect { title } ... on AssociationsAspect { mainContentImage { staticUrl __typename } thematicFocusCategory { name } autoTopics { name } } ... on PlaybackResourceAspect { posterImageUrl formattedDuration formattedDurationInMinutes } } }"
    }

    data class Data(
        val content: Content?
    ) : com.apollographql.apollo3.api.Query.Data

    /**
     * Each aspect field matches one `... on` fragment in the document. GraphQL fills a fragment's
     * fields only when the returned type implements that interface, so one item can leave several
     * aspects empty.
     */
    data class Content(
        val typename: String,

        val textualAspect: OnTextualAspect?,
        val deliveryAspect: OnDeliveryAspect?,
        val urlAspect: OnUrlAspect?,
        val modelAspect: OnModelAspect?,
        val namedAspect: OnNamedAspect?,
        val associationsAspect: OnAssociationsAspect?,
        val playbackResourceAspect: OnPlaybackResourceAspect?
    ) {
        override fun toString(): String =
            "Content(__typename=${this.typename}, onTextualAspect=$textualAspect, onDeliveryAspect=$deliveryAspect, onUrlAspect=$urlAspect, onModelAspect=$modelAspect, onNamedAspect=$namedAspect, onAssociationsAspect=$associationsAspect, onPlaybackResourceAspect=$playbackResourceAspect)"
    }

    data class OnNamedAspect(
        val title: String?
    )

    data class OnUrlAspect(
        val namedUrl: String?
    )

    data class OnDeliveryAspect(
        val lastPublicationDate: String?
    )

    /**
     * modelType and language are declared non-null, so callers need no null checks on them once
     * modelAspect itself is present.
     */
    data class OnModelAspect(
        val modelType: ModelType,
        val language: Language,
        val isRtl: Boolean?
    )

    data class OnPlaybackResourceAspect(
        val posterImageUrl: String?,
        val formattedDuration: String?,
        val formattedDurationInMinutes: String?
    )

    /**
     * autoTopics may be null as a whole and may also hold null entries, so callers must check both
     * levels.
     */
    data class OnAssociationsAspect(
        val mainContentImage: MainContentImage?,
        val thematicFocusCategory: ThematicFocusCategory?,
        val autoTopics: List<AutoTopic?>?
    )

    data class OnTextualAspect(
        val shortTitle: String?,
        val kicker: String?,
        val teaser: String?
    )

    data class ThematicFocusCategory(
        val name: String?
    )

    data class AutoTopic(
        val name: String?
    )

    data class MainContentImage(
        val staticUrl: String?,
        val typename: String
    )
}
