/*
 * Reads and writes the fields of KickerQuery.OnAssociationsAspect. ContentItemAdapter invokes it
 * on the same rewound object whose __typename it has just checked. thematicFocusCategory goes
 * through NamedContentAdapter, and firstRegionArray goes through AlignedContentAdapter as a
 * nullable list of nullable objects. toJson opens no object of its own, so its two fields land in
 * the object that already holds __typename.
 */
package adapters

import app.queries.KickerQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ThematicFocusAdapter : Adapter<KickerQuery.OnAssociationsAspect> {
    private val RESPONSE_NAMES = listOf("thematicFocusCategory", "firstRegionArray")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): KickerQuery.OnAssociationsAspect {
        var thematicFocusCategory: KickerQuery.ThematicFocusCategory? = null
        var firstRegionArray: List<KickerQuery.FirstRegionArray?>? = null
        // A field absent from the object stays null, since nothing sets it after the loop.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // Here obj() is unbuffered. NamedContentAdapter is given no rewindable reader.
                0 -> thematicFocusCategory = NamedContentAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                // Each list element goes through AlignedContentAdapter, so a list of two entries,
                // one of them null, gives a two-element list with a null in that slot.
                1 -> firstRegionArray = AlignedContentAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return KickerQuery.OnAssociationsAspect(
            thematicFocusCategory = thematicFocusCategory,
            firstRegionArray = firstRegionArray
        )
    }

    /**
     * No beginObject here. The caller has already opened the object and written __typename before
     * delegating to this method.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: KickerQuery.OnAssociationsAspect) {
        writer.name("thematicFocusCategory")
        NamedContentAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.thematicFocusCategory)
        writer.name("firstRegionArray")
        AlignedContentAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.firstRegionArray)
    }
}
