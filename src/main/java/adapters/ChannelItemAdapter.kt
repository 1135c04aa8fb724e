/*
 * Reads a polymorphic KickerQuery.CorrespondingContent in two passes. The first pass looks only
 * for __typename. If that name is one of 19 listed types, the adapter rewinds and
 * NamedUrlInfoAdapter reads the same object into onUrlAspect. Writing mirrors this: it emits
 * __typename, and when onUrlAspect is set, NamedUrlInfoAdapter adds its output to the same object.
 * The caller must pass a reader that supports rewind, such as the one a buffered obj(true) wrapper
 * provides.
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

object ChannelItemAdapter : Adapter<KickerQuery.CorrespondingContent> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): KickerQuery.CorrespondingContent {
        var __typename: String? = null
        var onUrlAspect: KickerQuery.UrlAspect? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A missing __typename throws IllegalStateException with this message, because the type
        // name decides whether the second pass happens.
        check(__typename != null) {
            "__typename was not found"
        }

        // The check passes only when __typename is one of these names. For example, "Video"
        // matches and onUrlAspect gets read, while "Image" is not listed and leaves onUrlAspect
        // null.
        if (possibleTypes(
                        "Article",
                        "Audio",
                        "AutoTopic",
                        "AzIndex",
                        "Channel",
                        "Course",
                        "Exercise",
                        "HeadlinesOverview",
                        "ImageGallery",
                        "Knowledge",
                        "Lesson",
                        "Liveblog",
                        "LiveblogElement",
                        "Navigation",
                        "Person",
                        "PrivacySettings",
                        "ProgramsOverview",
                        "UnifiedProgram",
                        "Video",
                ).evaluate(
                customScalarAdapters.adapterContext.variables(),
                __typename,
                customScalarAdapters.adapterContext,
                null,
            )
        ) {
            // Rewinding returns to the start of the object, so NamedUrlInfoAdapter reads it from
            // its first field rather than from where the __typename scan stopped.
            reader.rewind()
            onUrlAspect = NamedUrlInfoAdapter.fromJson(reader, customScalarAdapters)
        }

        return KickerQuery.CorrespondingContent(
                typename = __typename,
                onUrlAspect = onUrlAspect
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: KickerQuery.CorrespondingContent) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        // When onUrlAspect is null, the object holds only __typename. This matches what fromJson
        // produces for an unlisted type.
        val thisObject = value.onUrlAspect
        if (thisObject != null) {
            NamedUrlInfoAdapter.toJson(writer, customScalarAdapters, thisObject)
        }
    }
}
