/*
 * Maps the playback resource part of BookmarkQuery, a poster image URL and two formatted
 * durations, to and from an OnPlaybackResourceAspect. All three fields are optional strings. They
 * are read in whatever order the keys arrive and written back in list order. The adapter handles
 * only the object's members, not its braces.
 */
package adapters

import app.queries.BookmarkQuery.OnPlaybackResourceAspect
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object MediaPosterAdapter : Adapter<OnPlaybackResourceAspect> {
  /**
   * The index of each key is matched by the numbered branches in fromJson, so reordering this list
   * without renumbering them would swap fields.
   */
  val RESPONSE_KEYS = listOf(
    "posterImageUrl",
    "formattedDuration",
    "formattedDurationInMinutes"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): OnPlaybackResourceAspect {
    var posterImageUrl: String? = null
    var formattedDuration: String? = null
    var formattedDurationInMinutes: String? = null

    // Stops when selectName returns -1. A field whose key never appeared stays null, and a key
    // that appears twice keeps its last value.
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> posterImageUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> formattedDuration = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> formattedDurationInMinutes = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return OnPlaybackResourceAspect(
      posterImageUrl = posterImageUrl,
      formattedDuration = formattedDuration,
      formattedDurationInMinutes = formattedDurationInMinutes
    )
  }

  /**
   * A null value is written as an explicit JSON null rather than left out, so the output always
   * carries all three keys.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: OnPlaybackResourceAspect) {
    writer.name("posterImageUrl")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.posterImageUrl)

    writer.name("formattedDuration")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.formattedDuration)

    writer.name("formattedDurationInMinutes")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.formattedDurationInMinutes)
  }
}
