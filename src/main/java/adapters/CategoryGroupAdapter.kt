/*
 * Converts one regions entry of the top navigation query between JSON and a RegionsChildren model.
 * All three fields are optional. fromJson reads only the members of an object and toJson writes
 * only its members. ChannelRootAdapter wraps this adapter with obj(), and that wrapper opens and
 * closes the surrounding braces.
 */
package adapters

import app.graphql.adapters.NavigationGroupAdapter
import app.graphql.type.NavigationGroup
import app.queries.TopNavigationQuery.RegionsChildren
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable

object CategoryGroupAdapter : Adapter<RegionsChildren> {
  /**
   * The position of each key in this list is the index selectName returns, so the list must stay
   * in step with the numbered branches in fromJson.
   */
  val RESPONSE_KEYS = listOf(
    "name",
    "namedUrl",
    "navigationGroup"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RegionsChildren {
    var name: String? = null
    var namedUrl: String? = null
    var navigationGroup: NavigationGroup? = null

    while (true) {
      // The loop ends when selectName returns -1, once no further listed key is left in the
      // object. A key that is never seen leaves its field null, and a key that appears twice keeps
      // its last value.
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> namedUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> navigationGroup = NavigationGroupAdapter.nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return RegionsChildren(
      name = name,
      namedUrl = namedUrl,
      navigationGroup = navigationGroup
    )
  }

  /**
   * Writes all three names even when their values are null. The names are literals, so they must
   * match RESPONSE_KEYS for fromJson to read the output back.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RegionsChildren) {
    writer.name("name")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)

    writer.name("namedUrl")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.namedUrl)

    writer.name("navigationGroup")
    NavigationGroupAdapter.nullable().toJson(writer, customScalarAdapters, value.navigationGroup)
  }
}
