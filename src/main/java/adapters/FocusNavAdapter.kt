/*
 * Converts the playoutRootNavigation object, whose only selected field is focusNav, to
 * PlayoutRootNavigation and back. It sits between PlayoutRootAdapter above and ContentLinksAdapter
 * below. It passes the nested object on through obj().nullable(), so a JSON null or an absent
 * focusNav gives a null field.
 */
package adapters

import app.queries.FocusNavigationQuery.FocusNav
import app.queries.FocusNavigationQuery.PlayoutRootNavigation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object FocusNavAdapter : Adapter<PlayoutRootNavigation> {
  val RESPONSE_NAMES =
      listOf("focusNav")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PlayoutRootNavigation {
    var focusNav: FocusNav? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> focusNav =
            ContentLinksAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        else ->
            return PlayoutRootNavigation(
                focusNav
            )
      }
    }
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: PlayoutRootNavigation
  ) {
    // obj() supplies the braces of the nested object; this adapter writes only the field name
    // before it.
    writer.name("focusNav")
    ContentLinksAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.focusNav)
  }
}
