package app.queries

import O1.B_2
import O1.E_2
import O1.b_2
import O1.d_2
import O1.q_2
import S1.g_2
import adapters.FooterHolderAdapter
import adapters.LanguageAdapter
import app.type.Language
import app.type.LinkCategory

/**
 * The document declares language as Language!, and it is sent as the lang argument of footer.
 */
data class FooterQuery(
  val language: Language
) : E_2<FooterQuery.Data> {
  // Writes the query variables.
  override fun a(writer: g_2, customScalarAdapters: q_2) {
    LanguageAdapter.toJson(writer, customScalarAdapters, this)
  }

  // Adapter for the response data.
  override fun b(): b_2<Data> = d_2.d(FooterHolderAdapter)

  // The GraphQL document.
  override fun c(): String = queryText()

  override fun name(): String = "FooterQuery"

  override fun id(): String = "cb6820a8987c287974c541a3bcbc6a1868a655c398be9054cb5486d9e5fc43c7"

  data class Data(
    val footer: Footer?
  ) : B_2.a_2

  /**
   * Legal, policy and accessibility may each be null, but sections is always a list, possibly
   * empty.
   */
  data class Footer(
    val legal: Legal?,
    val policy: Policy?,
    val accessibility: Accessibility?,
    val sections: List<Section>
  )

  /**
   * Legal, Policy and Accessibility have identical fields but remain separate types, one per
   * selection set in the query.
   */
  data class Legal(
    val title: String?,
    val namedUrl: String?,
    val iso639Lang: String?,
    val subdomain: LinkCategory?,
    val language: Language
  )

  data class Policy(
    val title: String?,
    val namedUrl: String?,
    val iso639Lang: String?,
    val subdomain: LinkCategory?,
    val language: Language
  )

  data class Accessibility(
    val title: String?,
    val namedUrl: String?,
    val iso639Lang: String?,
    val subdomain: LinkCategory?,
    val language: Language
  )

  data class Section(
    val headline: String,
    val configurableLinks: List<ConfigurableLink>?
  )

  data class ConfigurableLink(
    val text: String?,
    val url: String?,
    val isExternal: Boolean?,
    val targetLanguage: Language?
  )

  companion object {
    /**
     * ${'$'} produces a literal dollar sign, so $language reaches the server rather than being
     * read as a Kotlin template.
     */
    fun queryText(): String = "query FooterQuery(${'$'}language: Language!) { footer(lang: ${'$'}language) { legal { title namedUrl iso639Lang subdomain language } policy { title namedUrl iso639Lang subdomain language } accessibility { title namedUrl iso639Lang subdomain language } sections { headline configurableLinks { text url isExternal targetLanguage } } } }"
  }
}
