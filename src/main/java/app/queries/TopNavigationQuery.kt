/*
 * Describes a GraphQL query that fetches the web app's top navigation tree and one localized
 * header label for a given language. Apollo builds the request from document(), name(), id() and
 * serializeVariables(), then parses the response into Data through adapter(). The nested data
 * classes mirror the selection set one to one, so the query text and these classes must change
 * together.
 */
package app.queries

import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.ObjectType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import adapters.LanguageInputAdapter
import adapters.PlayoutAdapter
import java.io.IOException
import app.graphql.type.Language
import app.graphql.type.NavigationGroup
import app.graphql.type.TemplateType

/**
 * lang is the only variable, and both root fields in the query are bound to the same $lang value.
 */
data class TopNavigationQuery(
  val lang: Language,
) : Query<TopNavigationQuery.Data> {
  override fun document(): String = QUERY_DOCUMENT

  override fun name(): String = "TopNavigationQuery"

  override fun rootField(): CompiledField = CompiledField.Builder("data", ObjectType.Builder("Query").build()).build()

  /**
   * Returns a constant identifier string that does not depend on lang.
   */
  override fun id(): String = "8ba4dc107046a42a80bef400bd264f6146bad9b3a819ee9042c7533ba6141478"

  @Throws(IOException::class)
  override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
    LanguageInputAdapter.toJson(writer, customScalarAdapters, this)
  }

  override fun adapter(): Adapter<Data> = PlayoutAdapter.obj()

  companion object {
    // The getter rebuilds the string on each access. ${'$'} emits a literal dollar sign, so Kotlin
    // does not treat $lang as a string template. displayChannel is fixed to WEB_APP. The aliases
    // localization and title make the response keys match the Data property names.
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

  /**
   * Both fields are nullable, so callers must handle an absent root result.
   */
  data class Data(
    val playoutRootNavigation: PlayoutRootNavigation?,
    val localization: Localization?,
  ) : Query.Data

  /**
   * Each child list and each entry in it may be null, so callers need two null checks per list.
   * typename carries the non-null __typename.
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
    val typename: String,
  )

  /**
   * The regions, topics, categories and miscellaneous child types share one shape but stay
   * distinct, one per list.
   */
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
   * Selects templateType where the other child types select navigationGroup.
   */
  data class LatestMediaChildren(
    val name: String?,
    val namedUrl: String?,
    val templateType: TemplateType?,
  )

  data class DefaultChannel(
    val name: String?,
    val namedUrl: String?,
    val typename: String,
  )

  /**
   * title holds the aliased t lookup for the livestream button key.
   */
  data class Localization(
    val typename: String,
    val title: String?,
  )
}
