/*
 * Decodes and encodes the content union of BookmarkQuery by first finding the object's __typename
 * and then filling one optional aspect for each inline fragment whose type list contains that
 * name. fromJson scans the object once for __typename. For each fragment whose possibleTypes
 * match, it rewinds the reader and lets that fragment's adapter read the same fields again, so the
 * reader must support rewind, which the obj(true) wrapper in ContentFieldAdapter supplies. Aspects
 * whose list lacks the typename stay null. toJson writes __typename and then the fields of every
 * non-null aspect into one flat object.
 */
package adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes
import app.queries.BookmarkQuery

object ContentUnionAdapter : Adapter<BookmarkQuery.Content> {
    /**
     * Only __typename is picked out here. selectName skips every other field of the object and
     * returns -1 once the object is exhausted, which ends the scan.
     */
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BookmarkQuery.Content {
        var typename: String? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Without a type name no fragment can be matched, so a missing __typename fails the whole
        // read instead of producing a Content with no aspects.
        if (typename == null) {
            throw IllegalStateException("__typename was not found")
        }

        // Each matching inline fragment rewinds the reader and reads the object again
        var textualAspect: BookmarkQuery.OnTextualAspect?
        textualAspect = if (possibleTypes(
                    "Article",
                    "Audio",
                    "AutoTopic",
                    "Channel",
                    "ContentBundle",
                    "Course",
                    "Exercise",
                    "ImageGallery",
                    "Inquiry",
                    "Knowledge",
                    "Lesson",
                    "Liveblog",
                    "LiveblogElement",
                    "Person",
                    "Program",
                    "ProgramElement",
                    "Reference",
                    "Series",
                    "UnifiedProgram",
                    "Video"
                ).evaluate(
                customScalarAdapters.adapterContext.variables(),
                typename,
                customScalarAdapters.adapterContext,
                null
            )
        ) {
            // The __typename scan left the reader at the end of the object; without rewinding,
            // TeaserTextAdapter would find no fields to read.
            reader.rewind()
            // TeaserTextAdapter is called without obj() because the braces belong to the enclosing
            // content object, not to the fragment.
            TeaserTextAdapter.fromJson(reader, customScalarAdapters)
        } else {
            // The typename is not among the twenty textual types, as with "Image" or "Keyword", so
            // this aspect stays null.
            null
        }
        // This list has thirty types, including ones with no textual aspect such as "Image",
        // "Category" and "Widget".
        var deliveryAspect: BookmarkQuery.OnDeliveryAspect?
        deliveryAspect = if (possibleTypes(
                    "Article",
                    "Audio",
                    "AutoTopic",
                    "AzIndex",
                    "Category",
                    "ContentBundle",
                    "ContentComposition",
                    "Course",
                    "Exercise",
                    "FocusNavigation",
                    "GeographicRegion",
                    "HeadlinesOverview",
                    "Image",
                    "ImageGallery",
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
                    "TimeSlot",
                    "UnifiedProgram",
                    "Video",
                    "Widget"
                ).evaluate(
                customScalarAdapters.adapterContext.variables(),
                typename,
                customScalarAdapters.adapterContext,
                null
            )
        ) {
            // Each branch rewinds on its own, because the previous fragment adapter left the
            // reader at the end of the object.
            reader.rewind()
            LastPublicationDateAdapter.fromJson(reader, customScalarAdapters)
        } else {
            null
        }
        // Nineteen types carry the URL aspect; for example "Category" and "Image" are absent, so
        // their urlAspect stays null.
        var urlAspect: BookmarkQuery.OnUrlAspect?
        urlAspect = if (possibleTypes(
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
                    "Video"
                ).evaluate(
                customScalarAdapters.adapterContext.variables(),
                typename,
                customScalarAdapters.adapterContext,
                null
            )
        ) {
            reader.rewind()
            UrlAspectAdapter.fromJson(reader, customScalarAdapters)
        } else {
            null
        }
        // At forty-five types this is the widest list, and every type in the other six lists also
        // appears here, so any typename that matches some fragment also yields a non-null
        // modelAspect. "UnknownContent" matches this list alone.
        var modelAspect: BookmarkQuery.OnModelAspect?
        modelAspect = if (possibleTypes(
                    "Alternative",
                    "Article",
                    "Audio",
                    "AutoTopic",
                    "AzIndex",
                    "Category",
                    "Channel",
                    "CompositionComponent",
                    "CompositionComponentConfiguration",
                    "ContentBundle",
                    "ContentComposition",
                    "Course",
                    "Department",
                    "Download",
                    "Exercise",
                    "ExternalLink",
                    "FocusNavigation",
                    "GalleryImage",
                    "GeographicRegion",
                    "HeadlinesOverview",
                    "Image",
                    "ImageGallery",
                    "InformationSpace",
                    "Inquiry",
                    "Keyword",
                    "Knowledge",
                    "Lesson",
                    "Liveblog",
                    "LiveblogElement",
                    "Livestream",
                    "Navigation",
                    "Person",
                    "PhysicalImage",
                    "PrivacySettings",
                    "Program",
                    "ProgramElement",
                    "ProgramsOverview",
                    "Reference",
                    "Series",
                    "Subject",
                    "TimeSlot",
                    "UnifiedProgram",
                    "UnknownContent",
                    "Video",
                    "Widget"
                ).evaluate(
                customScalarAdapters.adapterContext.variables(),
                typename,
                customScalarAdapters.adapterContext,
                null
            )
        ) {
            reader.rewind()
            ModelConfigAdapter.fromJson(reader, customScalarAdapters)
        } else {
            null
        }
        // Thirty-seven types match. Among the types in the model list, "Alternative",
        // "ContentBundle", "FocusNavigation", "Inquiry" and "UnknownContent" are left out here.
        var namedAspect: BookmarkQuery.OnNamedAspect?
        namedAspect = if (possibleTypes(
                    "Article",
                    "Audio",
                    "AutoTopic",
                    "AzIndex",
                    "Category",
                    "Channel",
                    "ContentComposition",
                    "Course",
                    "Department",
                    "Download",
                    "Exercise",
                    "ExternalLink",
                    "GalleryImage",
                    "GeographicRegion",
                    "HeadlinesOverview",
                    "Image",
                    "ImageGallery",
                    "InformationSpace",
                    "Keyword",
                    "Knowledge",
                    "Lesson",
                    "Liveblog",
                    "LiveblogElement",
                    "Livestream",
                    "Navigation",
                    "Person",
                    "PrivacySettings",
                    "Program",
                    "ProgramElement",
                    "ProgramsOverview",
                    "Reference",
                    "Series",
                    "Subject",
                    "TimeSlot",
                    "UnifiedProgram",
                    "Video",
                    "Widget"
                ).evaluate(
                customScalarAdapters.adapterContext.variables(),
                typename,
                customScalarAdapters.adapterContext,
                null
            )
        ) {
            reader.rewind()
            TitleAdapter.fromJson(reader, customScalarAdapters)
        } else {
            null
        }
        // A match re-reads the object for mainContentImage, thematicFocusCategory and autoTopics
        // through ContentFieldsAdapter.
        var associationsAspect: BookmarkQuery.OnAssociationsAspect?
        associationsAspect = if (possibleTypes(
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
                    "Widget"
                ).evaluate(
                customScalarAdapters.adapterContext.variables(),
                typename,
                customScalarAdapters.adapterContext,
                null
            )
        ) {
            reader.rewind()
            ContentFieldsAdapter.fromJson(reader, customScalarAdapters)
        } else {
            null
        }
        // Only "Audio" and "Video" reach MediaPosterAdapter. Both also match all six other lists,
        // so such an object is read eight times: once for __typename and once for each fragment.
        var playbackResourceAspect: BookmarkQuery.OnPlaybackResourceAspect?
        playbackResourceAspect = if (possibleTypes(
                    "Audio",
                    "Video"
                ).evaluate(
                customScalarAdapters.adapterContext.variables(),
                typename,
                customScalarAdapters.adapterContext,
                null
            )
        ) {
            reader.rewind()
            MediaPosterAdapter.fromJson(reader, customScalarAdapters)
        } else {
            null
        }
        // typename is non-null here because of the check above. A type that appears in no list
        // still returns a Content, carrying only its typename and seven null aspects.
        return BookmarkQuery.Content(
            typename = typename,
            textualAspect = textualAspect,
            deliveryAspect = deliveryAspect,
            urlAspect = urlAspect,
            modelAspect = modelAspect,
            namedAspect = namedAspect,
            associationsAspect = associationsAspect,
            playbackResourceAspect = playbackResourceAspect
        )
    }

    /**
     * Aspect adapters write their fields with no key or braces of their own, so all of them land
     * side by side in the one object the obj() wrapper opened. The order is __typename, then the
     * aspects in the same order fromJson checks them.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BookmarkQuery.Content) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        // A null aspect is skipped entirely rather than written as null, since it has no key of
        // its own to carry a null.
        if (value.textualAspect != null) {
            TeaserTextAdapter.toJson(writer, customScalarAdapters, value.textualAspect)
        }
        if (value.deliveryAspect != null) {
            LastPublicationDateAdapter.toJson(writer, customScalarAdapters, value.deliveryAspect)
        }
        if (value.urlAspect != null) {
            UrlAspectAdapter.toJson(writer, customScalarAdapters, value.urlAspect)
        }
        if (value.modelAspect != null) {
            ModelConfigAdapter.toJson(writer, customScalarAdapters, value.modelAspect)
        }
        if (value.namedAspect != null) {
            TitleAdapter.toJson(writer, customScalarAdapters, value.namedAspect)
        }
        if (value.associationsAspect != null) {
            ContentFieldsAdapter.toJson(writer, customScalarAdapters, value.associationsAspect)
        }
        if (value.playbackResourceAspect != null) {
            MediaPosterAdapter.toJson(writer, customScalarAdapters, value.playbackResourceAspect)
        }
    }
}
