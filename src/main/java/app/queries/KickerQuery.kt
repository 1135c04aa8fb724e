package app.queries

import O1.B_2
import O1.E_2
import O1.b_2
import O1.d_2
import O1.q_2
import S1.g_2
import adapters.ContentWrapperAdapter
import adapters.IdLangAdapter
import app.type.Language

data class KickerQuery(
  val id: Int,
  val lang: Language
) : E_2<KickerQuery.Data> {
  // Writes the query variables.
  override fun a(writer: g_2, customScalarAdapters: q_2) {
    IdLangAdapter.toJson(writer, customScalarAdapters, this)
  }

  // Adapter for the response data.
  override fun b(): b_2<Data> = d_2.d(ContentWrapperAdapter)

  // The GraphQL document.
  override fun c(): String = queryText()

  override fun name(): String = "KickerQuery"

  override fun id(): String = "fa03c5b0824c96a2a8d1d88ab91b9946f82084b5a30388ffdb4c1146fe76e56f"

  data class Data(
    val content: Content?
  ) : B_2.a_2

  /**
   * onAssociationsAspect holds the fields of the AssociationsAspect fragment; __typename is
   * selected with it to tell which type came back.
   */
  data class Content(
    val __typename: String,
    val onAssociationsAspect: OnAssociationsAspect?
  )

  data class OnAssociationsAspect(
    val thematicFocusCategory: ThematicFocusCategory?,
    val firstRegionArray: List<FirstRegionArray>?
  )

  data class ThematicFocusCategory(
    val name: String?,
    val correspondingContent: CorrespondingContent?
  )

  data class CorrespondingContent(
    val __typename: String,
    val onUrlAspect: OnUrlAspect?
  )

  data class OnUrlAspect(
    val namedUrl: String?
  )

  /**
   * Named after the firstRegionArray alias in the query, which selects regions with amount 1.
   */
  data class FirstRegionArray(
    val alignedName: String?,
    val correspondingContent: CorrespondingContent1?
  )

  /**
   * Same shape as CorrespondingContent but a distinct type, because it comes from the region
   * selection.
   */
  data class CorrespondingContent1(
    val __typename: String,
    val onUrlAspect: OnUrlAspect1?
  )

  data class OnUrlAspect1(
    val namedUrl: String?
  )

  companion object {
    /**
     * ${'$'} yields a literal dollar sign, so $id and $lang are not treated as Kotlin templates.
     */
    fun queryText(): String = "query KickerQuery(${'$'}id: Int!, ${'$'}lang: Language!) { content(id: ${'$'}id, lang: ${'$'}lang) { __typename ... on AssociationsAspect { thematicFocusCategory { name correspondingContent { __typename ... on UrlAspect { namedUrl } } } firstRegionArray: regions(amount: 1) { alignedName correspondingContent { __typename ... on UrlAspect { namedUrl } } } } } }"
  }
}
