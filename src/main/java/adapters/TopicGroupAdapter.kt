/*
 * Converts one topics entry of the top navigation query between JSON and a TopicsChildren model
 * with an optional name, named URL and navigation group. ChannelRootAdapter applies it per element
 * of its topics list through obj(), so these methods handle only the object's members, not its
 * braces.
 */
package adapters

import app.graphql.adapters.NavigationGroupAdapter
import app.graphql.type.NavigationGroup
import app.queries.TopNavigationQuery.TopicsChildren
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable

object TopicGroupAdapter : Adapter<TopicsChildren> {
  /**
   * selectName returns the position of a key in this list, and that position selects the branch in
   * fromJson. Keep the list and the branches in the same order.
   */
  val RESPONSE_KEYS = listOf(
    "name",
    "namedUrl",
    "navigationGroup"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TopicsChildren {
    var name: String? = null
    var namedUrl: String? = null
    var navigationGroup: NavigationGroup? = null

    // Finishes when selectName returns -1. Fields whose keys never appeared stay null, and a key
    // that appears twice keeps its last value.
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> namedUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // nullable() lets a JSON null become a null NavigationGroup instead of being passed to
        // NavigationGroupAdapter.
        2 -> navigationGroup = NavigationGroupAdapter.nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return TopicsChildren(
      name = name,
      namedUrl = namedUrl,
      navigationGroup = navigationGroup
    )
  }

  /**
   * Writes all three names, with null values included as JSON null, under literals that must match
   * RESPONSE_KEYS.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TopicsChildren) {
    writer.name("name")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)

    writer.name("namedUrl")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.namedUrl)

    writer.name("navigationGroup")
    NavigationGroupAdapter.nullable().toJson(writer, customScalarAdapters, value.navigationGroup)
  }
}
