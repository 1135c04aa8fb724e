/*
 * Root data adapter for the footer query. It reads the response's footer field through
 * FooterAdapter and writes it back the same way.
 */
package adapters

import app.queries.FooterQuery.Data
import app.queries.FooterQuery.Footer
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object FooterHolderAdapter : Adapter<Data> {
  val RESPONSE_NAMES =
      listOf("footer")

  /**
   * When selectName finds no further listed name, Data is built. footer stays null if the field
   * was absent or JSON null.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Data {
    var footer: Footer? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> footer = FooterAdapter.obj().nullable().fromJson(reader,
            customScalarAdapters)
        else ->
          return Data(
            footer = footer
          )
      }
    }
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Data
  ) {
    writer.name("footer")
    FooterAdapter.obj().nullable().toJson(writer, customScalarAdapters,
        value.footer)
  }
}
