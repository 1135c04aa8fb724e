/*
 * Maps a configurable link with text, url, an external flag and a target language to
 * ConfigurableLink and back. Every field is optional: unlike the legal and policy links, no value
 * is forced with !!, so an object missing any or all fields still produces a model with nulls.
 * toJson writes all four names in list order and emits JSON null for absent values.
 */
package adapters

import app.graphql.adapters.LanguageTypeAdapter as LanguageAdapter
import app.graphql.type.Language
import app.queries.FooterQuery.ConfigurableLink
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable

object TextLinkAdapter : Adapter<ConfigurableLink> {
  val RESPONSE_NAMES =
      listOf("text", "url", "isExternal", "targetLanguage")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ConfigurableLink {
    var text: String? = null
    var url: String? = null
    var isExternal: Boolean? = null
    var targetLanguage: Language? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> text = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> isExternal = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        // targetLanguage is wrapped in nullable(), so a JSON null is returned as null instead of
        // reaching the language adapter.
        3 -> targetLanguage =
            LanguageAdapter.nullable().fromJson(reader, customScalarAdapters)
        else ->
          return ConfigurableLink(
            text,
            url,
            isExternal,
            targetLanguage
          )
      }
    }
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ConfigurableLink
  ) {
    writer.name("text")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.text)

    writer.name("url")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)

    writer.name("isExternal")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isExternal)

    writer.name("targetLanguage")
    // The same nullable wrapper applies on output: a null targetLanguage becomes JSON null.
    LanguageAdapter.nullable().toJson(writer, customScalarAdapters, value.targetLanguage)
  }
}
