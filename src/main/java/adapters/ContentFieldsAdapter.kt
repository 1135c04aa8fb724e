/*
 * Maps the association fields of a bookmarked content object: mainContentImage,
 * thematicFocusCategory and autoTopics. ContentUnionAdapter calls it directly, without obj(),
 * after rewinding the reader. fromJson therefore reads these three fields out of the shared
 * content object, and toJson writes them into the object that ContentUnionAdapter has already
 * opened.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import app.queries.BookmarkQuery

object ContentFieldsAdapter : Adapter<BookmarkQuery.OnAssociationsAspect> {
    val RESPONSE_NAMES: List<String> = listOf("mainContentImage", "thematicFocusCategory", "autoTopics")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): BookmarkQuery.OnAssociationsAspect {
        var mainContentImage: BookmarkQuery.MainContentImage? = null
        var thematicFocusCategory: BookmarkQuery.ThematicFocusCategory? = null
        var autoTopics: List<BookmarkQuery.AutoTopic?>? = null

        // Fields may arrive in any order. A field repeated in the input overwrites the earlier
        // value, and a field that never appears stays null.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> mainContentImage = StaticImageAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                1 -> thematicFocusCategory = ThematicFocusCategoryAdapter.obj().nullable().fromJson(reader, customScalarAdapters)
                // The outer nullable() lets the whole list be JSON null and the inner one lets
                // each element be null, so [null, {"name":"x"}] becomes [null, AutoTopic(name =
                // "x")].
                2 -> autoTopics = NameAdapter.obj().nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> return BookmarkQuery.OnAssociationsAspect(
                    mainContentImage = mainContentImage,
                    thematicFocusCategory = thematicFocusCategory,
                    autoTopics = autoTopics
                )
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: BookmarkQuery.OnAssociationsAspect
    ) {
        writer.name("mainContentImage")
        StaticImageAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.mainContentImage)
        writer.name("thematicFocusCategory")
        ThematicFocusCategoryAdapter.obj().nullable().toJson(writer, customScalarAdapters, value.thematicFocusCategory)
        writer.name("autoTopics")
        NameAdapter.obj().nullable().list().nullable().toJson(writer, customScalarAdapters, value.autoTopics)
    }
}
