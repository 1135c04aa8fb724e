/*
 * Root data adapter for the focus navigation query. It maps the response's playoutRootNavigation
 * field to Data and back, handing the nested object to FocusNavAdapter. With FocusNavAdapter,
 * ContentLinksAdapter, ContentLinkAdapter and ContentTypeAdapter, it forms a chain in which each
 * adapter decodes one level of the response tree.
 */
package adapters

import app.queries.FocusNavigationQuery.Data
import app.queries.FocusNavigationQuery.PlayoutRootNavigation
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object PlayoutRootAdapter : Adapter<Data> {
  val RESPONSE_NAMES =
      listOf("playoutRootNavigation")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
    var playoutRootNavigation: PlayoutRootNavigation? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // A JSON null or missing field yields null rather than an error.
        0 -> playoutRootNavigation =
            FocusNavAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        else ->
            return Data(
                playoutRootNavigation
            )
      }
    }
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Data
  ) {
    writer.name("playoutRootNavigation")
    FocusNavAdapter.obj().nullable().toJson(writer,
        customScalarAdapters, value.playoutRootNavigation)
  }
}
