/*
 * Maps a navigation group object with nine upper-case string keys to
 * LocalizedNavigationGroupQuery.LocalizedNavigationGroup and back. fromJson fills one nullable
 * local per key as selectName reports each field, then passes all nine positionally to the
 * constructor; toJson writes the nine keys in the same order as RESPONSE_NAMES. RESPONSE_NAMES,
 * the when branches, the constructor arguments and the writes in toJson all have to be kept in
 * step when a key is added or removed.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.queries.LocalizedNavigationGroupQuery

object NavigationGroupAdapter : Adapter<LocalizedNavigationGroupQuery.LocalizedNavigationGroup> {

    /**
     * Keys must match the literals written in b exactly, case included; index i selects branch i
     * in fromJson, so LEARNGERMAN is 8.
     */
    val RESPONSE_NAMES: List<String> = listOf(
        "INFOCUS",
        "REGIONS",
        "TOPICS",
        "CATEGORIES",
        "LEGAL",
        "ACCESSIBILITY",
        "POLICY",
        "CONTACT",
        "LEARNGERMAN",
    )


    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters,
    ): LocalizedNavigationGroupQuery.LocalizedNavigationGroup {
        // Each local stays null unless its key appears; for {"LEGAL":"x","TOPICS":null} legal
        // becomes "x" and the other eight, topics included, remain null.
        var infocus: String? = null
        var regions: String? = null
        var topics: String? = null
        var categories: String? = null
        var legal: String? = null
        var accessibility: String? = null
        var policy: String? = null
        var contact: String? = null
        var learnGerman: String? = null
        while (true) {
            // Every value goes through NullableStringAdapter, so any key may carry JSON null
            // without failing.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> infocus = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                1 -> regions = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                2 -> topics = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                3 -> categories = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                4 -> legal = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                5 -> accessibility = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                6 -> policy = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                7 -> contact = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                8 -> learnGerman = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Arguments are positional, so their order must follow the constructor's parameter order;
        // swapping two of these same-typed strings would compile and silently exchange the fields.
        return LocalizedNavigationGroupQuery.LocalizedNavigationGroup(
            infocus,
            regions,
            topics,
            categories,
            legal,
            accessibility,
            policy,
            contact,
            learnGerman
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        `value`: LocalizedNavigationGroupQuery.LocalizedNavigationGroup,
    ) {
        // Keys are written unconditionally, so null fields still appear in the output as JSON
        // null.
        writer.name("INFOCUS")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.infocus)
        writer.name("REGIONS")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.regions)
        writer.name("TOPICS")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.topics)
        writer.name("CATEGORIES")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.categories)
        writer.name("LEGAL")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.legal)
        writer.name("ACCESSIBILITY")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.accessibility)
        writer.name("POLICY")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.policy)
        writer.name("CONTACT")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.contact)
        writer.name("LEARNGERMAN")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.learnGerman)
    }

}
