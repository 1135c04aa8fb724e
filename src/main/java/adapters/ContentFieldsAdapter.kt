package adapters

import O1.b_2
import O1.d_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.BookmarkQuery

object ContentFieldsAdapter : b_2<BookmarkQuery.OnAssociationsAspect> {
    /**
     * The branch numbers follow this order: 0 is mainContentImage, 1 is thematicFocusCategory and
     * 2 is autoTopics.
     */
    val RESPONSE_NAMES: List<String> = listOf("mainContentImage", "thematicFocusCategory", "autoTopics")

    override fun fromJson(
        reader: f_2,
        customScalarAdapters: q_2
    ): BookmarkQuery.OnAssociationsAspect {
        var mainContentImage: BookmarkQuery.MainContentImage? = null
        var thematicFocusCategory: BookmarkQuery.ThematicFocusCategory? = null
        // Both the list and its elements are nullable, so autoTopics may be null or may contain
        // null entries.
        var autoTopics: List<BookmarkQuery.AutoTopic?>? = null

        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                0 -> mainContentImage = d_2.b(d_2.d(StaticImageAdapter, false, 1, null)).fromJson(reader, customScalarAdapters)
                1 -> thematicFocusCategory = d_2.b(d_2.d(NameAdapter2, false, 1, null)).fromJson(reader, customScalarAdapters)
                // NameAdapter is nested inside a list wrapper, giving List<AutoTopic?>?, and each
                // element is read by NameAdapter.
                2 -> autoTopics = d_2.b(d_2.a(d_2.b(d_2.d(NameAdapter, false, 1, null)))).fromJson(reader, customScalarAdapters)
                else -> return BookmarkQuery.OnAssociationsAspect(
                    mainContentImage = mainContentImage,
                    thematicFocusCategory = thematicFocusCategory,
                    autoTopics = autoTopics
                )
            }
        }
    }

    override fun toJson(
        writer: g_2,
        customScalarAdapters: q_2,
        value: BookmarkQuery.OnAssociationsAspect
    ) {
        // Every field is written, in RESPONSE_NAMES order, with the same wrappers used for
        // reading.
        writer.A1("mainContentImage")
        d_2.b(d_2.d(StaticImageAdapter, false, 1, null)).toJson(writer, customScalarAdapters, value.mainContentImage)
        writer.A1("thematicFocusCategory")
        d_2.b(d_2.d(NameAdapter2, false, 1, null)).toJson(writer, customScalarAdapters, value.thematicFocusCategory)
        writer.A1("autoTopics")
        d_2.b(d_2.a(d_2.b(d_2.d(NameAdapter, false, 1, null)))).toJson(writer, customScalarAdapters, value.autoTopics)
    }
}
