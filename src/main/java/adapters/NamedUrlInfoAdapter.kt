/*
 * Converts between an object with one optional "namedUrl" string and KickerQuery.UrlAspect;
 * fromJson loops over the object's fields and builds the aspect, toJson writes the same key back.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.queries.KickerQuery

/**
 * Adapter for the 'namedUrl' field of UrlAspect.
 */
object NamedUrlInfoAdapter : Adapter<KickerQuery.UrlAspect> {

    /**
     * Index 0 in this list is the only branch in fromJson; every other result of selectName ends the loop.
     */
    val RESPONSE_NAMES: List<String> = listOf("namedUrl")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): KickerQuery.UrlAspect {
        // Null until the key is read, so {} and {"namedUrl": null} both produce a UrlAspect with a
        // null namedUrl.
        var namedUrl: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> namedUrl = NullableStringAdapter.fromJson(
                    reader,
                    customScalarAdapters
                )
                else -> break
            }
        }
        return KickerQuery.UrlAspect(namedUrl)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: KickerQuery.UrlAspect,
    ) {
        // The literal must equal the entry in RESPONSE_NAMES, or JSON written here would not be
        // matched by fromJson.
        writer.name("namedUrl")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.namedUrl)
    }
}
