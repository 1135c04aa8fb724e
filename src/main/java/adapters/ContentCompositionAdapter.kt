/*
 * Reads and writes the object behind TopArticlesQuery.PlayoutRootNavigation, which has the single
 * field contentComposition. fromJson picks that field out wherever it appears. It builds the
 * result once selectName reports no further listed field, so an object without contentComposition
 * still decodes, with null. toJson writes the key and hands the value to InformationSpacesAdapter,
 * whose obj() wrapper writes the braces and whose nullable() wrapper lets the value be null.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.queries.TopArticlesQuery

object ContentCompositionAdapter : Adapter<TopArticlesQuery.PlayoutRootNavigation> {
    val RESPONSE_NAMES: List<String> = listOf("contentComposition")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TopArticlesQuery.PlayoutRootNavigation {
        var contentComposition: TopArticlesQuery.ContentComposition? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> contentComposition = InformationSpacesAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> return TopArticlesQuery.PlayoutRootNavigation(
                    contentComposition = contentComposition
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TopArticlesQuery.PlayoutRootNavigation) {
        writer.name("contentComposition")
        InformationSpacesAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.contentComposition)
    }
}
