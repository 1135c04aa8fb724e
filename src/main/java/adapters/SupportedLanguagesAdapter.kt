/*
 * Reads and writes the top-level data of SupportedLanguagesQuery: a single "supportedLanguages"
 * array whose entries are each handed to LanguageInfoAdapter, then wrapped in
 * SupportedLanguagesQuery.Data.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.queries.SupportedLanguagesQuery

object SupportedLanguagesAdapter : Adapter<SupportedLanguagesQuery.Data> {

    val RESPONSE_NAMES: List<String> = listOf("supportedLanguages")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): SupportedLanguagesQuery.Data {
        // Both the list and its entries may be null, and an absent key leaves the list null; an
        // entry without "language" makes LanguageInfoAdapter throw, which aborts reading the whole
        // list.
        var supportedLanguages: List<SupportedLanguagesQuery.SupportedLanguage?>? = null
        while (true) {
            // selectName gives 0 for "supportedLanguages"; any other result breaks out of the loop
            // and the Data is built from whatever was read so far.
            when (reader.selectName(RESPONSE_NAMES)) {
                // The chain around LanguageInfoAdapter is nested three deep; toJson uses the identical
                // chain, so change both together.
                0 ->
                    supportedLanguages =
                        LanguageInfoAdapter.obj(false).nullable().list().nullable()
                            .fromJson(
                                reader,
                                customScalarAdapters
                            )

                else -> break
            }
        }
        return SupportedLanguagesQuery.Data(supportedLanguages)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: SupportedLanguagesQuery.Data,
    ) {
        // The key is written even when the list is null, then the same wrapped chain as in
        // fromJson writes each entry.
        writer.name("supportedLanguages")
        LanguageInfoAdapter.obj(false).nullable().list().nullable()
            .toJson(writer, customScalarAdapters, value.supportedLanguages)
    }
}
