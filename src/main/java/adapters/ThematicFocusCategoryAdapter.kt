/*
 * Maps a ThematicFocusCategory of BookmarkQuery, holding only an optional name, to and from JSON.
 * Only the object's members are handled, not its braces.
 */
package adapters

import app.queries.BookmarkQuery.ThematicFocusCategory
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ThematicFocusCategoryAdapter : Adapter<ThematicFocusCategory> {
  val RESPONSE_KEYS = listOf(
    "name"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ThematicFocusCategory {
    var name: String? = null

    // The single branch covers index 0. selectName returning -1 ends the loop and leaves name null
    // if the key was absent.
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return ThematicFocusCategory(
      name = name
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ThematicFocusCategory) {
    // Always writes the name key, as JSON null when the value is null.
    writer.name("name")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)
  }
}
