/*
 * Reads and writes one content link of the focus navigation: a required integer target id, an
 * optional name and an optional target object. fromJson collects fields until no listed name is
 * left, then builds ContentLink; toJson writes them back in list order. The target goes through
 * ContentTypeAdapter wrapped with obj(true), which buffers the nested object so that adapter can
 * rewind and read it twice.
 */
package adapters

import app.queries.FocusNavigationQuery.ContentLink
import app.queries.FocusNavigationQuery.Target
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ContentLinkAdapter : Adapter<ContentLink> {
  val RESPONSE_NAMES =
      listOf("targetId", "name", "target")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentLink {
    // targetId starts as null only to mark it as not yet read. If the field never appears,
    // targetId!! throws when the model is built.
    var targetId: Int? = null
    var name: String? = null
    var target: Target? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> targetId = IntAdapter.fromJson(reader, customScalarAdapters)
        1 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> target = ContentTypeAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
        else ->
            return ContentLink(
                targetId!!,
                name,
                target
            )
      }
    }
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ContentLink
  ) {
    writer.name("targetId")
    IntAdapter.toJson(writer, customScalarAdapters, value.targetId)

    writer.name("name")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)

    writer.name("target")
    ContentTypeAdapter.obj(true).nullable().toJson(writer, customScalarAdapters,
        value.target)
  }
}
