/*
 * Reads a polymorphic KickerQuery.Content in two passes. The first pass scans for __typename only.
 * If the name is among 30 listed types, the adapter rewinds and ThematicFocusAdapter reads the
 * whole object again into onAssociationsAspect. ContentWrapperAdapter calls it through obj(true),
 * which gives a buffered reader that can rewind. toJson writes __typename first, then lets
 * ThematicFocusAdapter append to the same object when onAssociationsAspect is set.
 */
package adapters

import app.queries.KickerQuery
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object ContentItemAdapter : Adapter<KickerQuery.Content> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): KickerQuery.Content {
        var __typename: String? = null
        var onAssociationsAspect: KickerQuery.OnAssociationsAspect? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Without __typename the type cannot be chosen, so this check throws IllegalStateException
        // instead of returning a partial Content.
        check(__typename != null) {
            "__typename was not found"
        }

        // This list is wider than the one in ChannelItemAdapter. For example, "Image", "Widget"
        // and "Series" pass here, and any name outside these 30 leaves onAssociationsAspect null.
        if (possibleTypes(
                        "Alternative",
                        "Article",
                        "Audio",
                        "AutoTopic",
                        "AzIndex",
                        "Channel",
                        "ContentBundle",
                        "Course",
                        "Exercise",
                        "FocusNavigation",
                        "GalleryImage",
                        "HeadlinesOverview",
                        "Image",
                        "ImageGallery",
                        "Inquiry",
                        "Knowledge",
                        "Lesson",
                        "Liveblog",
                        "LiveblogElement",
                        "Navigation",
                        "Person",
                        "PrivacySettings",
                        "Program",
                        "ProgramElement",
                        "ProgramsOverview",
                        "Reference",
                        "Series",
                        "UnifiedProgram",
                        "Video",
                        "Widget",
                ).evaluate(
                customScalarAdapters.adapterContext.variables(),
                __typename,
                customScalarAdapters.adapterContext,
                null,
            )
        ) {
            // The first pass already moved the reader past __typename. Rewinding lets
            // ThematicFocusAdapter start again at the first field of the same object.
            reader.rewind()
            onAssociationsAspect = ThematicFocusAdapter.fromJson(reader, customScalarAdapters)
        }

        return KickerQuery.Content(
                typename = __typename,
                onAssociationsAspect = onAssociationsAspect
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: KickerQuery.Content) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        // Nothing follows __typename when the fragment is absent. A round trip therefore keeps a
        // null onAssociationsAspect as null.
        val thisObject = value.onAssociationsAspect
        if (thisObject != null) {
            ThematicFocusAdapter.toJson(writer, customScalarAdapters, thisObject)
        }
    }
}
