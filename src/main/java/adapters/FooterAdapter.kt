/*
 * Builds the Footer model from the footer object and writes it back. The legal, policy and
 * accessibility links are each optional objects, handled by their own link adapters. sections is a
 * list whose entries OverviewAdapter decodes. Reading collects fields in any order until no listed
 * one remains, and writing emits the four names in list order.
 */
package adapters

import app.queries.FooterQuery.Accessibility
import app.queries.FooterQuery.Footer
import app.queries.FooterQuery.Legal
import app.queries.FooterQuery.Policy
import app.queries.FooterQuery.Section
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object FooterAdapter : Adapter<Footer> {
  val RESPONSE_NAMES =
      listOf("legal", "policy", "accessibility", "sections")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Footer {
    var legal: Legal? = null
    var policy: Policy? = null
    var accessibility: Accessibility? = null
    var sections: List<Section?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> legal = LegalLinkAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        1 -> policy = PolicyLinkAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        2 -> accessibility =
            AccessibilityLinkAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        // The list wrapper itself is not nullable, so sections must be a JSON array, though
        // entries inside it may be null. If the field is absent, sections!! below throws a
        // NullPointerException.
        3 -> sections =
            OverviewAdapter.obj().nullable().list().fromJson(reader, customScalarAdapters)
        else ->
          return Footer(
            legal = legal,
            policy = policy,
            accessibility = accessibility,
            sections = sections!!
          )
      }
    }
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Footer
  ) {
    // Each link object may be null, in which case nullable() writes a JSON null instead of calling
    // the link adapter.
    writer.name("legal")
    LegalLinkAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.legal)

    writer.name("policy")
    PolicyLinkAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.policy)

    writer.name("accessibility")
    AccessibilityLinkAdapter.obj().nullable().toJson(writer,
        customScalarAdapters, value.accessibility)

    writer.name("sections")
    OverviewAdapter.obj().nullable().list().toJson(writer, customScalarAdapters,
        value.sections)
  }
}
