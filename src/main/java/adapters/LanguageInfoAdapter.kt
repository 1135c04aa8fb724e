/*
 * Reads and writes one supported-language entry of six fields, taking language through the
 * imported language adapter, three flags and a URL through the nullable built-ins, and welcomeInfo
 * through WelcomeInfoAdapter. fromJson keeps a local per field until selectName stops matching,
 * then builds the result; toJson writes the same six keys in the same order.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.graphql.type.Language
import app.queries.SupportedLanguagesQuery
import app.graphql.adapters.LanguageTypeAdapter as LanguageAdapter

/**
 * Adapter for extracting language information from the API response.
 */
object LanguageInfoAdapter : Adapter<SupportedLanguagesQuery.SupportedLanguage> {

    /**
     * Position i pairs with branch i in fromJson, so inserting a name shifts every later branch
     * unless the when is renumbered too.
     */
    val RESPONSE_NAMES: List<String> = listOf(
        "language",
        "namedUrl",
        "visibleInApps",
        "visibleInWebApp",
        "isLive",
        "welcomeInfo"
    )

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): SupportedLanguagesQuery.SupportedLanguage {
        // The only field the result requires; it starts null and is checked with !! when the
        // object is built.
        var language: Language? = null
        var namedUrl: String? = null
        var visibleInApps: Boolean? = null
        var visibleInWebApp: Boolean? = null

        var isLive: Boolean? = null
        var welcomeInfo: SupportedLanguagesQuery.WelcomeInfo? = null
        while (true) {
            // A key absent from the object leaves its local null; a key repeated in the object
            // overwrites the earlier value.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> language = LanguageAdapter.fromJson(reader, customScalarAdapters)
                1 -> namedUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> visibleInApps = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                3 -> visibleInWebApp = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                4 -> isLive = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
                // welcomeInfo goes through the same chain with false as in toJson; keep both sides in
                // step.
                5 -> welcomeInfo = WelcomeInfoAdapter.obj(false).nullable()
                    .fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // language!! throws NullPointerException when no "language" key was read, e.g. for
        // {"namedUrl":"x"}; the other five arguments pass through as null.
        return SupportedLanguagesQuery.SupportedLanguage(
            language!!,
            namedUrl,
            visibleInApps,
            visibleInWebApp,
            isLive,
            welcomeInfo
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: SupportedLanguagesQuery.SupportedLanguage,
    ) {
        // Every key is written even when its value is null, so the output always carries all six
        // names.
        writer.name("language")
        LanguageAdapter.toJson(writer, customScalarAdapters, value.language)
        writer.name("namedUrl")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.namedUrl)
        writer.name("visibleInApps")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.visibleInApps)
        writer.name("visibleInWebApp")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.visibleInWebApp)
        writer.name("isLive")
        NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isLive)
        writer.name("welcomeInfo")
        WelcomeInfoAdapter.obj(false).nullable()
            .toJson(writer, customScalarAdapters, value.welcomeInfo)
    }
}
