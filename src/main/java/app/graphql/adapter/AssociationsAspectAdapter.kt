/*
 * Converts the associations inline fragment of one teaser content item between JSON and
 * Teaser.OnAssociationsAspect. It reads and writes two optional object fields. ContentAdapter
 * calls it after rewinding, when the item's __typename is in the associations type list.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object AssociationsAspectAdapter : Adapter<Teaser.OnAssociationsAspect> {
    /**
     * A name's position in this list is the index selectName returns, so 0 maps to
     * mainContentImageLink and 1 to thematicFocusCategory; reordering the list requires reordering
     * the when branches.
     */
    val RESPONSE_NAMES = listOf("mainContentImageLink", "thematicFocusCategory")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Teaser.OnAssociationsAspect {
        var mainContentImageLink: Teaser.MainContentImageLink? = null
        var thematicFocusCategory: Teaser.ThematicFocusCategory? = null
        // Both fields start null and stay null if absent, and a repeated name overwrites the
        // earlier value; the loop ends at the first selectName result that is not 0 or 1.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> mainContentImageLink = MainContentImageLinkAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                1 -> thematicFocusCategory = NameAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return Teaser.OnAssociationsAspect(
                mainContentImageLink = mainContentImageLink,
                thematicFocusCategory = thematicFocusCategory
        )
    }

    override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: Teaser.OnAssociationsAspect
    ) {
        // Both fields are written in list order, null or not. Each uses the same wrapping as in fromJson,
        // so changing one side alone breaks symmetry.
        writer.name("mainContentImageLink")
        MainContentImageLinkAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.mainContentImageLink)
        writer.name("thematicFocusCategory")
        NameAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.thematicFocusCategory)
    }
}
