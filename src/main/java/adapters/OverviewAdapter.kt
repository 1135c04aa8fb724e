/*
 * Converts a FooterQuery.Section to and from JSON. It has a required headline string and an
 * optional list of ConfigurableLink objects, which TextLinkAdapter handles through plain,
 * unbuffered obj() wrappers.
 */
package adapters

import app.queries.FooterQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object OverviewAdapter : Adapter<FooterQuery.Section> {
    private val RESPONSE_NAMES = listOf("headline", "configurableLinks")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FooterQuery.Section {
        var _headline: String? = null
        var configurableLinks: List<FooterQuery.ConfigurableLink?>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> _headline = StringAdapter.fromJson(reader, customScalarAdapters)
                // The wrappers apply from the inside out: each element may be null, and the list
                // itself may be null. A JSON null gives a null list, and a list whose first entry
                // is null keeps that null entry.
                1 -> configurableLinks = TextLinkAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // If headline never appears, the !! throws NullPointerException while the Section is
        // built. configurableLinks may stay null.
        return FooterQuery.Section(
            headline = _headline!!,
            configurableLinks = configurableLinks
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: FooterQuery.Section) {
        writer.name("headline")
        StringAdapter.toJson(writer, customScalarAdapters, value.headline)
        writer.name("configurableLinks")
        TextLinkAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.configurableLinks)
    }
}
