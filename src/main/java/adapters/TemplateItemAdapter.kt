/*
 * Converts one latest media entry of the top navigation query between JSON and a
 * LatestMediaChildren model. The model holds an optional name and named URL plus an optional
 * template type. ChannelRootAdapter uses this adapter per list element through obj(), which
 * supplies the object braces around these member-only methods.
 */
package adapters

import app.graphql.adapters.TemplateTypeAdapter
import app.graphql.type.TemplateType
import app.queries.TopNavigationQuery.LatestMediaChildren
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable

object TemplateItemAdapter : Adapter<LatestMediaChildren> {
  /**
   * selectName yields the index of each key in this list, and fromJson switches on that index.
   * Keep both in step.
   */
  val RESPONSE_KEYS = listOf(
    "name",
    "namedUrl",
    "templateType"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LatestMediaChildren {
    var name: String? = null
    var namedUrl: String? = null
    var templateType: TemplateType? = null

    // Runs until selectName returns -1. Absent keys leave their field null, and the last value of
    // a repeated key is kept.
    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        0 -> name = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> namedUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        // The nullable wrapper maps a JSON null to a null TemplateType, so TemplateTypeAdapter
        // only sees present values.
        2 -> templateType = TemplateTypeAdapter.nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return LatestMediaChildren(
      name = name,
      namedUrl = namedUrl,
      templateType = templateType
    )
  }

  /**
   * Writes all three names, null values included, using the same literals as RESPONSE_KEYS so the
   * output reads back.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LatestMediaChildren) {
    writer.name("name")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.name)

    writer.name("namedUrl")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.namedUrl)

    writer.name("templateType")
    TemplateTypeAdapter.nullable().toJson(writer, customScalarAdapters, value.templateType)
  }
}
