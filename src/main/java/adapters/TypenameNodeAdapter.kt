/*
 * Reads and writes a top story of TopArticlesQuery by pairing its __typename with a teaser that
 * ContentsAdapter reads from the same object.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.graphql.adapter.ContentsAdapter
import app.queries.TopArticlesQuery

public object TypenameNodeAdapter : Adapter<TopArticlesQuery.TopStory> {
  public val RESPONSE_NAMES: List<String> = listOf("__typename")

  override public fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TopArticlesQuery.TopStory {
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // Only __typename is picked out in this first pass; selectName skips the other fields
        // until the object is exhausted.
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Rewind so the fragment reads the same object from the start
    reader.rewind()
    val teaser = ContentsAdapter.fromJson(reader, customScalarAdapters)
    // If __typename never appeared, the !! throws NullPointerException, and it does so only after
    // ContentsAdapter has already read the object.
    return TopArticlesQuery.TopStory(typename!!, teaser)
  }

  override public fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: TopArticlesQuery.TopStory,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.typename)
    // ContentsAdapter writes the teaser's fields into the same object right after __typename, with
    // no key of their own.
    ContentsAdapter.toJson(writer, customScalarAdapters, value.teaser)
  }
}
