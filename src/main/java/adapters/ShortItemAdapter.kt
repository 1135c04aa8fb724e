/*
 * Reads a polymorphic KickerQuery.CorrespondingUrlContent in two passes. The first pass looks only
 * for __typename. If the name is among 19 listed types, the adapter rewinds and
 * NamedUrlHolderAdapter reads the whole object into onUrlAspect. AlignedContentAdapter reaches it
 * through obj(true), which supplies the rewindable reader this needs. toJson writes __typename and
 * then lets NamedUrlHolderAdapter add its output to the same object when onUrlAspect is set.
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

object ShortItemAdapter : Adapter<KickerQuery.CorrespondingUrlContent> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): KickerQuery.CorrespondingUrlContent {
        var __typename: String? = null
        var onUrlAspect: KickerQuery.RegionUrlAspect? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A missing __typename throws IllegalStateException, since the second pass depends on the
        // type name.
        check(__typename != null) {
            "__typename was not found"
        }

        // The check passes only when __typename is one of these names. For example, "Lesson"
        // matches and onUrlAspect is read, while "Widget" is not listed here and leaves it null.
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
            // Rewinding restarts the object at its first field, so NamedUrlHolderAdapter does not
            // begin where the __typename scan ended.
            reader.rewind()
            onUrlAspect = NamedUrlHolderAdapter.fromJson(reader, customScalarAdapters)
        }

        return KickerQuery.CorrespondingUrlContent(
                typename = __typename,
                onUrlAspect = onUrlAspect
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: KickerQuery.CorrespondingUrlContent) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        // A null onUrlAspect writes an object holding only __typename, which reads back with
        // onUrlAspect null.
        val thisObject = value.onUrlAspect
        if (thisObject != null) {
            NamedUrlHolderAdapter.toJson(writer, customScalarAdapters, thisObject)
        }
    }
}
