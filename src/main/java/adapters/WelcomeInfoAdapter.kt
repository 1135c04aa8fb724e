/*
 * Converts between a welcome-info object carrying one optional "namedUrl" string and
 * SupportedLanguagesQuery.WelcomeInfo; LanguageInfoAdapter reaches it through
 * obj(false).nullable(), which handles the braces and a JSON null for the whole object.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.queries.SupportedLanguagesQuery

object WelcomeInfoAdapter : Adapter<SupportedLanguagesQuery.WelcomeInfo> {

    /**
     * Only namedUrl is read; index 0 is its branch, and any other result ends the loop in fromJson.
     */
    val RESPONSE_NAMES: List<String> = listOf("namedUrl")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): SupportedLanguagesQuery.WelcomeInfo {
        // Null until the key is read, so {} gives a WelcomeInfo with a null namedUrl rather than a
        // null WelcomeInfo.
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
        return SupportedLanguagesQuery.WelcomeInfo(namedUrl)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: SupportedLanguagesQuery.WelcomeInfo,
    ) {
        // The key is always written, a null namedUrl included.
        writer.name("namedUrl")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.namedUrl)
    }
}
