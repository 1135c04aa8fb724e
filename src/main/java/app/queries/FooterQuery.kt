/*
 * Defines a GraphQL query that fetches a site footer for one language: its legal, policy and
 * accessibility links, plus headed sections of configurable links. The single constructor field is
 * written out as the query variable in serializeVariables. The text from queryText is sent as the
 * document. The reply is read through the adapter into the nested Data classes, whose properties
 * mirror the selections in that text.
 */
package app.queries

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import adapters.FooterHolderAdapter
import adapters.LanguageAdapter
import app.graphql.type.Language
import app.graphql.type.LinkCategory

data class FooterQuery(
  val language: Language
) : Query<FooterQuery.Data> {
  // Writes the query variables.
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    // Passes the whole query object, not just the language, to LanguageAdapter; the document
    // declares one non-null Language variable, so that value must be written here.
    LanguageAdapter.toJson(writer, customScalarAdapters, this)
  }

  // Adapter for the response data.
  override fun adapter(): Adapter<Data> = FooterHolderAdapter.obj()

  // The GraphQL document.
  override fun document(): String = queryText()

  /**
   * Must match the operation name declared inside queryText.
   */
  override fun name(): String = "FooterQuery"

  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  /**
   * A fixed identifier for the operation; it stays the same whatever language the query is built
   * with.
   */
  override fun id(): String = "cb6820a8987c287974c541a3bcbc6a1868a655c398be9054cb5486d9e5fc43c7"

  data class Data(
    val footer: Footer?
  ) : Query.Data

  data class Footer(
    val legal: Legal?,
    val policy: Policy?,
    val accessibility: Accessibility?,
    val sections: List<Section?>
  )

  /**
   * Legal, Policy and Accessibility share the same five fields, mirroring the identical selections
   * in the document; language is the only non-null one.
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

  /**
   * headline is non-null, while configurableLinks may be null as a whole and may also contain null
   * entries.
   */
  data class Section(
    val headline: String,
    val configurableLinks: List<ConfigurableLink?>?
  )

  data class ConfigurableLink(
    val text: String?,
    val url: String?,
    val isExternal: Boolean?,
    val targetLanguage: Language?
  )

  companion object {
    /**
     * The $language variable is passed as the lang argument of footer; each selected field name
     * maps to a property of the data classes above.
     */
    fun queryText(): String = "query FooterQuery(${'$'}language: Language!) { footer(lang: ${'$'}language) { legal { title namedUrl iso639Lang subdomain language } policy { title namedUrl iso639Lang subdomain language } accessibility { title namedUrl iso639Lang subdomain language } sections { headline configurableLinks { text url isExternal targetLanguage } } } }"
  }
}
