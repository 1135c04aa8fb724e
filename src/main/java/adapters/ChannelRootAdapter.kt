/*
 * Reads and writes the root navigation node of the top navigation query as a
 * PlayoutRootNavigation. Scalar fields are handled directly. Each children list is delegated per
 * entry to CategoryGroupAdapter, TopicGroupAdapter, NavigationAdapter, MiscellaneousGroupAdapter
 * or TemplateItemAdapter, wrapped so that object braces, null entries and a null list are dealt
 * with around it. fromJson collects values into locals and builds the model only after the
 * object's keys run out. toJson emits the same twelve keys in the same order, and only __typename
 * is required.
 */
package adapters

import app.graphql.adapters.NavigationGroupAdapter
import app.graphql.type.NavigationGroup
import app.queries.TopNavigationQuery.CategoriesChildren
import app.queries.TopNavigationQuery.DefaultChannel
import app.queries.TopNavigationQuery.LatestMediaChildren
import app.queries.TopNavigationQuery.MiscellaneousChildren
import app.queries.TopNavigationQuery.PlayoutRootNavigation
import app.queries.TopNavigationQuery.RegionsChildren
import app.queries.TopNavigationQuery.TopicsChildren
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ChannelRootAdapter : Adapter<PlayoutRootNavigation> {
  /**
   * selectName returns the index of a key in this list, and the when in fromJson switches on that
   * index. Inserting a key anywhere but the end shifts every later branch.
   */
  val RESPONSE_KEYS = listOf(
    "name",
    "namedUrl",
    "navigationGroup",
    "isRtl",
    "gtmLanguageCode",
    "regionsChildren",
    "topicsChildren",
    "categoriesChildren",
    "miscellaneousChildren",
    "latestMediaChildren",
    "defaultChannel",
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayoutRootNavigation {
    // Every local starts as null, so a key absent from the response gives a null field. The
    // exception is typename, which must be filled before the model is built.
    var name: String? = null
    var namedUrl: String? = null
    var navigationGroup: NavigationGroup? = null
    var isRtl: Boolean? = null
    var gtmLanguageCode: Int? = null
    var regionsChildren: List<RegionsChildren?>? = null
    var topicsChildren: List<TopicsChildren?>? = null
    var categoriesChildren: List<CategoriesChildren?>? = null
    var miscellaneousChildren: List<MiscellaneousChildren?>? = null
    var latestMediaChildren: List<LatestMediaChildren?>? = null
    var defaultChannel: DefaultChannel? = null
    var typename: String? = null

    // Ends when selectName returns -1, once no further listed key remains in this object.
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> namedUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> navigationGroup = NavigationGroupAdapter.nullable().fromJson(reader, customScalarAdapters)
        3 -> isRtl = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        4 -> gtmLanguageCode = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        // The wrappers apply from the inside out. obj opens and closes each entry's object around
        // CategoryGroupAdapter, the inner nullable allows null entries, list reads the array, and
        // the outer nullable allows the whole field to be null. For example, [{"name":"a"}, null]
        // gives a list of two whose second entry is null, while null gives a null list.
        5 -> regionsChildren = CategoryGroupAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        6 -> topicsChildren = TopicGroupAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        7 -> categoriesChildren = NavigationAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        8 -> miscellaneousChildren = MiscellaneousGroupAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        9 -> latestMediaChildren = TemplateItemAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
        // A single optional object rather than a list, so the list and inner nullable wrappers are
        // not used here.
        10 -> defaultChannel = NamedUrlAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
        // StringAdapter is the non-nullable string adapter, so __typename is expected to hold a
        // string.
        11 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // typename!! throws NullPointerException when the object had no __typename key. The other
    // fields pass through as read, in whatever key order they arrived.
    return PlayoutRootNavigation(
      name = name,
      namedUrl = namedUrl,
      navigationGroup = navigationGroup,
      isRtl = isRtl,
      gtmLanguageCode = gtmLanguageCode,
      regionsChildren = regionsChildren,
      topicsChildren = topicsChildren,
      categoriesChildren = categoriesChildren,
      miscellaneousChildren = miscellaneousChildren,
      latestMediaChildren = latestMediaChildren,
      defaultChannel = defaultChannel,
      typename = typename!!
    )
  }

  /**
   * Writes every key in RESPONSE_KEYS order, including keys whose value is null.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PlayoutRootNavigation) {
    writer.name("name")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)

    writer.name("namedUrl")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.namedUrl)

    writer.name("navigationGroup")
    NavigationGroupAdapter.nullable().toJson(writer, customScalarAdapters, value.navigationGroup)

    writer.name("isRtl")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isRtl)

    writer.name("gtmLanguageCode")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.gtmLanguageCode)

    writer.name("regionsChildren")
    // Each field uses the same wrapper chain as in fromJson, so a model read in is written back in
    // the same JSON shape.
    CategoryGroupAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.regionsChildren)

    writer.name("topicsChildren")
    TopicGroupAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.topicsChildren)

    writer.name("categoriesChildren")
    NavigationAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.categoriesChildren)

    writer.name("miscellaneousChildren")
    MiscellaneousGroupAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.miscellaneousChildren)

    writer.name("latestMediaChildren")
    TemplateItemAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.latestMediaChildren)

    writer.name("defaultChannel")
    NamedUrlAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.defaultChannel)

    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.typename)
  }
}
