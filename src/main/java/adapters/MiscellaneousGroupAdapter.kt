/*
 * Converts one miscellaneous entry of the top navigation query between JSON and a
 * MiscellaneousChildren model holding an optional name, named URL and navigation group.
 * ChannelRootAdapter applies this adapter to each element of its miscellaneous children list
 * through obj(). That wrapper handles the object braces, so these methods see only the members.
 */
package adapters

import app.graphql.adapters.NavigationGroupAdapter
import app.graphql.type.NavigationGroup
import app.queries.TopNavigationQuery.MiscellaneousChildren
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable

object MiscellaneousGroupAdapter : Adapter<MiscellaneousChildren> {
  /**
   * The index of each key here is the value selectName returns and the branch number in fromJson,
   * so the two must change together.
   */
  val RESPONSE_KEYS = listOf(
    "name",
    "namedUrl",
    "navigationGroup"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MiscellaneousChildren {
    var name: String? = null
    var namedUrl: String? = null
    var navigationGroup: NavigationGroup? = null

    // Repeats until selectName returns -1, once no listed key is left. Missing keys leave their
    // field null, and the last occurrence of a repeated key wins.
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> namedUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // The nullable wrapper turns a JSON null into a null NavigationGroup before
        // NavigationGroupAdapter is reached.
        2 -> navigationGroup = NavigationGroupAdapter.nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return MiscellaneousChildren(
      name = name,
      namedUrl = namedUrl,
      navigationGroup = navigationGroup
    )
  }

  /**
   * Writes every field, nulls included, under literal names that must match RESPONSE_KEYS so the
   * output reads back unchanged.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MiscellaneousChildren) {
    writer.name("name")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)

    writer.name("namedUrl")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.namedUrl)

    writer.name("navigationGroup")
    NavigationGroupAdapter.nullable().toJson(writer, customScalarAdapters, value.navigationGroup)
  }
}
