/*
 * Maps the focusNav object, an integer id plus a list of content links, to FocusNav and back.
 * ContentLinkAdapter decodes each link. The chain obj().nullable().list().nullable() lets the
 * whole list be null and also lets any entry in it be null.
 */
package adapters

import app.queries.FocusNavigationQuery.ContentLink
import app.queries.FocusNavigationQuery.FocusNav
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ContentLinksAdapter : Adapter<FocusNav> {
  val RESPONSE_NAMES =
      listOf("id", "contentLinks")

  /**
   * Returns once no listed name is left. id is required, so id!! throws if it never arrived, while
   * a missing contentLinks stays null.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): FocusNav {
    var id: Int? = null
    var contentLinks: List<ContentLink?>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = IntAdapter.fromJson(reader, customScalarAdapters)
        1 -> contentLinks =
            ContentLinkAdapter.obj().nullable().list().nullable().fromJson(reader,
            customScalarAdapters)
        else ->
            return FocusNav(
                id!!,
                contentLinks
            )
      }
    }
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: FocusNav
  ) {
    writer.name("id")
    IntAdapter.toJson(writer, customScalarAdapters, value.id)

    writer.name("contentLinks")
    ContentLinkAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters,
        value.contentLinks)
  }
}
