/*
 * Converts the legal link of the footer between JSON and the Legal model. fromJson reads the five
 * listed fields in whatever order they come and constructs Legal once no listed field remains;
 * toJson emits them in list order. FooterAdapter calls it through obj().nullable(), which handles
 * the object braces and a null legal link.
 */
package adapters

import app.graphql.adapters.LanguageTypeAdapter as LanguageAdapter
import app.graphql.adapters.LinkCategoryAdapter
import app.graphql.type.Language
import app.graphql.type.LinkCategory
import app.queries.FooterQuery.Legal
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable

object LegalLinkAdapter : Adapter<Legal> {
  /**
   * The when branches in fromJson refer to these names by position, so reordering the list means
   * renumbering the branches.
   */
  val RESPONSE_NAMES =
      listOf("title", "namedUrl", "iso639Lang", "subdomain", "language")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Legal {
    var title: String? = null
    var namedUrl: String? = null
    var iso639Lang: String? = null
    var subdomain: LinkCategory? = null
    var language: Language? = null
    // title, namedUrl, iso639Lang and subdomain may be absent and then stay null. language is
    // required: if it never appears, language!! throws a NullPointerException. A field repeated in
    // the JSON keeps its last value.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        1 -> namedUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        2 -> iso639Lang = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        3 -> subdomain =
            LinkCategoryAdapter.nullable().fromJson(reader, customScalarAdapters)
        4 -> language = LanguageAdapter.fromJson(reader,
            customScalarAdapters)
        else ->
          return Legal(
            title = title,
            namedUrl = namedUrl,
            iso639Lang = iso639Lang,
            subdomain = subdomain,
            language = language!!
          )
      }
    }
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Legal
  ) {
    writer.name("title")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)

    writer.name("namedUrl")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.namedUrl)

    writer.name("iso639Lang")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.iso639Lang)

    writer.name("subdomain")
    LinkCategoryAdapter.nullable().toJson(writer, customScalarAdapters, value.subdomain)

    writer.name("language")
    LanguageAdapter.toJson(writer, customScalarAdapters, value.language)
  }
}
