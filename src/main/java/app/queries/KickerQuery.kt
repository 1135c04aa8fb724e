/*
 * Defines a GraphQL query that fetches one content item by numeric id and language and reads its
 * kicker data. That data is a thematic focus category and the first region, each with a name and a
 * linked URL. Both constructor fields are written as variables through IdLangAdapter. The reply is
 * read into Data through ContentWrapperAdapter. Inline fragments in the document become nullable
 * on-fields, so callers check typename to know which ones apply.
 */
package app.queries

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import adapters.ContentWrapperAdapter
import adapters.IdLangAdapter
import app.graphql.type.Language

data class KickerQuery(
  val id: Int,
  val lang: Language
) : Query<KickerQuery.Data> {
  // Writes the query variables.
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Passes the whole query to IdLangAdapter; the document declares two non-null variables, id
    // and lang, and both must be written.
    IdLangAdapter.toJson(writer, customScalarAdapters, this)
  }

  // Adapter for the response data.
  override fun adapter(): Adapter<Data> = ContentWrapperAdapter.obj()

  // The GraphQL document.
  override fun document(): String = queryText()

  override fun name(): String = "KickerQuery"

  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  override fun id(): String = "fa03c5b0824c96a2a8d1d88ab91b9946f82084b5a30388ffdb4c1146fe76e56f"

  data class Data(
    val content: Content?
  ) : Query.Data

  /**
   * typename holds the concrete GraphQL type of the content; onAssociationsAspect corresponds to
   * the inline fragment on AssociationsAspect and applies only when the content has that type.
   */
  data class Content(
    val typename: String,
    val onAssociationsAspect: OnAssociationsAspect?
  )

  data class OnAssociationsAspect(
    val thematicFocusCategory: ThematicFocusCategory?,
    val firstRegionArray: List<FirstRegionArray?>?
  )

  data class ThematicFocusCategory(
    val name: String?,
    val correspondingContent: CorrespondingContent?
  )

  data class CorrespondingContent(
    val typename: String,
    val onUrlAspect: UrlAspect?
  )

  data class UrlAspect(
    val namedUrl: String?
  )

  /**
   * Holds entries of the aliased regions(amount: 1) selection; alignedName and the linked content
   * come from that region.
   */
  data class FirstRegionArray(
    val alignedName: String?,
    val correspondingContent: CorrespondingUrlContent?
  )

  /**
   * Same shape as CorrespondingContent, but kept as a separate class for the region selection
   * path.
   */
  data class CorrespondingUrlContent(
    val typename: String,
    val onUrlAspect: RegionUrlAspect?
  )

  data class RegionUrlAspect(
    val namedUrl: String?
  )

  companion object {
    /**
     * firstRegionArray is an alias for regions(amount: 1); __typename is selected wherever an
     * inline fragment follows, so the concrete type can be checked.
     */
    fun queryText(): String = "query KickerQuery(${'$'}id: Int!, ${'$'}lang: Language!) { content(id: ${'$'}id, lang: ${'$'}lang) { __typename ... on AssociationsAspect { thematicFocusCategory { name correspondingContent { __typename ... on UrlAspect { namedUrl } } } firstRegionArray: regions(amount: 1) { alignedName correspondingContent { __typename ... on UrlAspect { namedUrl } } } } } }"
  }
}
