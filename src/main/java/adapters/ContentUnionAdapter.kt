package adapters

import O1.b_2
import O1.d_2
import O1.m_2
import O1.q_2
import S1.f_2
import S1.g_2
import app.queries.BookmarkQuery

/**
 * Union adapter for BookmarkQuery.Content. It reads "__typename" first, then fills every aspect
 * whose name list contains that typename. Aspects whose list does not contain it stay null.
 */
object ContentUnionAdapter : b_2<BookmarkQuery.Content> {
    val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: f_2, customScalarAdapters: q_2): BookmarkQuery.Content {
        var typename: String? = null

        while (true) {
            when (reader.m1(RESPONSE_NAMES)) {
                0 -> typename = d_2.a.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // No aspect can be chosen without a typename, so a missing "__typename" fails here rather
        // than yielding an empty Content.
        if (typename == null) {
            throw IllegalStateException("__typename was not found")
        }

        // Each matching inline fragment rewinds the reader and reads the object again
        var textualAspect: BookmarkQuery.OnTextualAspect?
        textualAspect = if (m_2.b(
                m_2.c(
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
                ),
                customScalarAdapters.e().c(),
                typename,
                customScalarAdapters.e(),
                null
            )
        ) {
            // The typename loop above has already read into the object, so even the first matching
            // fragment needs this rewind.
            reader.o1()
            TeaserTextAdapter.fromJson(reader, customScalarAdapters)
        } else {
            // Null here means only that typename is not in the list above. It says nothing about
            // which fields the JSON held.
            null
        }
        // This list also includes non-content types such as "Category", "Navigation", "TimeSlot"
        // and "Widget".
        var deliveryAspect: BookmarkQuery.OnDeliveryAspect?
        deliveryAspect = if (m_2.b(
                m_2.c(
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
                ),
                customScalarAdapters.e().c(),
                typename,
                customScalarAdapters.e(),
                null
            )
        ) {
            reader.o1()
            LastPublicationDateAdapter.fromJson(reader, customScalarAdapters)
        } else {
            null
        }
        // "ContentBundle", "Program" and "Series" are not in this list, so those types always get
        // a null urlAspect.
        var urlAspect: BookmarkQuery.OnUrlAspect?
        urlAspect = if (m_2.b(
                m_2.c(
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
                ),
                customScalarAdapters.e().c(),
                typename,
                customScalarAdapters.e(),
                null
            )
        ) {
            reader.o1()
            NamedUrlAdapter2.fromJson(reader, customScalarAdapters)
        } else {
            null
        }
        // This is the longest list, and it includes "UnknownContent", so that type still gets a
        // modelAspect.
        var modelAspect: BookmarkQuery.OnModelAspect?
        modelAspect = if (m_2.b(
                m_2.c(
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
                ),
                customScalarAdapters.e().c(),
                typename,
                customScalarAdapters.e(),
                null
            )
        ) {
            reader.o1()
            ModelConfigAdapter.fromJson(reader, customScalarAdapters)
        } else {
            null
        }
        // "Alternative", "Inquiry" and "UnknownContent" are absent here, so they never get a
        // namedAspect.
        var namedAspect: BookmarkQuery.OnNamedAspect?
        namedAspect = if (m_2.b(
                m_2.c(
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
                ),
                customScalarAdapters.e().c(),
                typename,
                customScalarAdapters.e(),
                null
            )
        ) {
            reader.o1()
            TitleAdapter.fromJson(reader, customScalarAdapters)
        } else {
            null
        }
        // "ContentComposition" is absent here, so it never gets an associationsAspect, although it
        // does get model, named and delivery aspects.
        var associationsAspect: BookmarkQuery.OnAssociationsAspect?
        associationsAspect = if (m_2.b(
                m_2.c(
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
                ),
                customScalarAdapters.e().c(),
                typename,
                customScalarAdapters.e(),
                null
            )
        ) {
            reader.o1()
            ContentFieldsAdapter.fromJson(reader, customScalarAdapters)
        } else {
            null
        }
        // Only "Audio" and "Video" get a playbackResourceAspect. Every other typename leaves it
        // null.
        var playbackResourceAspect: BookmarkQuery.OnPlaybackResourceAspect?
        playbackResourceAspect = if (m_2.b(
                m_2.c(
                    "Audio",
                    "Video"
                ),
                customScalarAdapters.e().c(),
                typename,
                customScalarAdapters.e(),
                null
            )
        ) {
            reader.o1()
            MediaPosterAdapter.fromJson(reader, customScalarAdapters)
        } else {
            null
        }
        // typename is known to be non-null here because of the check above.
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
     * Writes "__typename" first, then each non-null aspect in the same order fromJson reads them.
     * A null aspect adds no fields.
     */
    override fun toJson(writer: g_2, customScalarAdapters: q_2, value: BookmarkQuery.Content) {
        writer.A1("__typename")
        d_2.a.toJson(writer, customScalarAdapters, value.typename)
        // Several aspects write into the same object. For example, an "Audio" Content appears in
        // all seven lists, so all seven adapters write their fields.
        if (value.textualAspect != null) {
            TeaserTextAdapter.toJson(writer, customScalarAdapters, value.textualAspect)
        }
        if (value.deliveryAspect != null) {
            LastPublicationDateAdapter.toJson(writer, customScalarAdapters, value.deliveryAspect)
        }
        if (value.urlAspect != null) {
            NamedUrlAdapter2.toJson(writer, customScalarAdapters, value.urlAspect)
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
