package app.queries

import O1.B_2
import O1.E_2
import O1.b_2
import O1.d
import O1.q_2
import S1.g_2
import adapters.LanguageInputAdapter
import adapters.PlayoutAdapter
import java.io.IOException
import r7.Language
import r7.NavigationGroup
import r7.TemplateType

data class TopNavigationQuery(
  val lang: Language,
) : E_2<TopNavigationQuery.Data> {
  override fun c(): String = QUERY_DOCUMENT

  override fun name(): String = "TopNavigationQuery"

  override fun id(): String = "8ba4dc107046a42a80bef400bd264f6146bad9b3a819ee9042c7533ba6141478"

  @Throws(IOException::class)
  override fun a(writer: g_2, customScalarAdapters: q_2) {
    LanguageInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun b(): b_2<Data> = PlayoutAdapter.d()

  companion object {
    // Built anew on every read. ${'$'} produces a literal dollar sign, so $lang reaches the server
    // as a GraphQL variable and is not Kotlin interpolation. The two defaultChannel selections
    // have the same response name and are merged into one object, which is why DefaultChannel
    // carries __typename.
    val QUERY_DOCUMENT: String
      get() = "query TopNavigationQuery(${'$'}lang: Language!) { " +
          "playoutRootNavigation(lang: ${'$'}lang, displayChannel: WEB_APP) { " +
          "name namedUrl navigationGroup isRtl gtmLanguageCode " +
          "regionsChildren { name namedUrl navigationGroup } " +
          "topicsChildren { name namedUrl navigationGroup } " +
          "categoriesChildren { name namedUrl navigationGroup } " +
          "miscellaneousChildren { name namedUrl navigationGroup } " +
          "latestMediaChildren { name namedUrl templateType } " +
          "defaultChannel { name namedUrl } " +
          "__typename " +
          "defaultChannel { __typename name namedUrl } " +
          "} " +
          "localization: i18nByLang(lang: ${'$'}lang, appName: \"road\") { " +
          "__typename " +
          "title: t(key: \"component.site_header.tv_livestream.button\") " +
          "} " +
          "}"
  }

  data class Data(
    val playoutRootNavigation: PlayoutRootNavigation?,
    val localization: Localization?,
  ) : B_2.a_2

  /**
   * Only __typename is non-null because the document always selects it. Every other field may be
   * absent or null in the response.
   */
  data class PlayoutRootNavigation(
    val name: String?,
    val namedUrl: String?,
    val navigationGroup: NavigationGroup?,
    val isRtl: Boolean?,
    val gtmLanguageCode: Int?,
    val regionsChildren: List<RegionsChildren?>?,
    val topicsChildren: List<TopicsChildren?>?,
    val categoriesChildren: List<CategoriesChildren?>?,
    val miscellaneousChildren: List<MiscellaneousChildren?>?,
    val latestMediaChildren: List<LatestMediaChildren?>?,
    val defaultChannel: DefaultChannel?,
    val __typename: String,
  )

  data class RegionsChildren(
    val name: String?,
    val namedUrl: String?,
    val navigationGroup: NavigationGroup?,
  )

  data class TopicsChildren(
    val name: String?,
    val namedUrl: String?,
    val navigationGroup: NavigationGroup?,
  )

  data class CategoriesChildren(
    val name: String?,
    val namedUrl: String?,
    val navigationGroup: NavigationGroup?,
  )

  data class MiscellaneousChildren(
    val name: String?,
    val namedUrl: String?,
    val navigationGroup: NavigationGroup?,
  )

  /**
   * Selects templateType where the other child lists select navigationGroup.
   */
  data class LatestMediaChildren(
    val name: String?,
    val namedUrl: String?,
    val templateType: TemplateType?,
  )

  data class DefaultChannel(
    val name: String?,
    val namedUrl: String?,
    val __typename: String,
  )

  /**
   * Field names follow the aliases localization: and title:, not i18nByLang and t.
   */
  data class Localization(
    val __typename: String,
    val title: String?,
  )
}
