package app.graphql.adapter

import S1.f_2
import S1.g_2
import O1.b_2
import O1.d_2
import O1.m_2
import O1.q_2

object ContentAdapter : b_2<Teaser.Content> {
    val RESPONSE_NAMES = listOf("__typename")

    /**
     * Reads __typename first, then fills each aspect whose type list contains it. Example: "Video"
     * fills every aspect except onArticle; "Article" fills every aspect except onVideo.
     */
    override fun a(reader: f_2, customScalarAdapters: q_2): Teaser.Content {
        var __typename: String? = null
        while (true) {
            // Only index 0 is handled and any other result ends the loop. A repeated __typename
            // overwrites the earlier value.
            when (reader.m1(RESPONSE_NAMES)) {
                0 -> __typename = d_2.a.a(reader, customScalarAdapters)
                else -> break
            }
        }
        // Kotlin check throws IllegalStateException with this message. Every type list below is
        // matched against __typename, so nothing past this point can run without it.
        check(__typename != null) { "__typename was not found" }

        // Each inline fragment is read only if the concrete type matches; the reader is rewound before each one.
        val onNamedAspect = if (m_2.b(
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
                        customScalarAdapters.e().c(), __typename, customScalarAdapters.e(), null
                )
        ) {
            reader.o1()
            OnNamedAspectAdapter.a(reader, customScalarAdapters)
        } else null

        // This list is shorter than the named-aspect list. For example, "Category" gets
        // onNamedAspect but leaves onUrlAspect null.
        val onUrlAspect = if (m_2.b(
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
                        customScalarAdapters.e().c(), __typename, customScalarAdapters.e(), null
                )
        ) {
            reader.o1()
            NamedUrlAdapter.a(reader, customScalarAdapters)
        } else null

        // Only "Video" matches, so onVideo and onArticle are never both filled for the same
        // object.
        val onVideo = if (m_2.b(
                        m_2.c("Video"),
                        customScalarAdapters.e().c(), __typename, customScalarAdapters.e(), null
                )
        ) {
            reader.o1()
            PosterImageUrlAdapter.a(reader, customScalarAdapters)
        } else null

        val onTextualAspect = if (m_2.b(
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
                        customScalarAdapters.e().c(), __typename, customScalarAdapters.e(), null
                )
        ) {
            reader.o1()
            OnTextualAspectAdapter.a(reader, customScalarAdapters)
        } else null

        // "Alternative" and "FocusNavigation" appear only in this list, so for them
        // onAssociationsAspect is the only aspect that can be filled.
        val onAssociationsAspect = if (m_2.b(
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
                        customScalarAdapters.e().c(), __typename, customScalarAdapters.e(), null
                )
        ) {
            reader.o1()
            AssociationsAspectAdapter.a(reader, customScalarAdapters)
        } else null

        // Only "Article" matches. onArticle is the one aspect that carries creationDate.
        val onArticle = if (m_2.b(
                        m_2.c("Article"),
                        customScalarAdapters.e().c(), __typename, customScalarAdapters.e(), null
                )
        ) {
            reader.o1()
            OnArticleAdapter.a(reader, customScalarAdapters)
        } else null

        // Several aspects can be set at once. Consumers should test each field rather than expect
        // exactly one to be non-null.
        return Teaser.Content(
                __typename = __typename,
                onNamedAspect = onNamedAspect,
                onUrlAspect = onUrlAspect,
                onVideo = onVideo,
                onTextualAspect = onTextualAspect,
                onAssociationsAspect = onAssociationsAspect,
                onArticle = onArticle
        )
    }

    /**
     * __typename goes out first, then each aspect in the same order as in a. Null aspects are
     * skipped, not written.
     */
    override fun b(
            writer: g_2,
            customScalarAdapters: q_2,
            value: Teaser.Content
    ) {
        writer.A1("__typename")
        d_2.a.b(writer, customScalarAdapters, value.__typename)
        if (value.onNamedAspect != null) {
            OnNamedAspectAdapter.b(writer, customScalarAdapters, value.onNamedAspect)
        }
        if (value.onUrlAspect != null) {
            NamedUrlAdapter.b(writer, customScalarAdapters, value.onUrlAspect)
        }
        if (value.onVideo != null) {
            PosterImageUrlAdapter.b(writer, customScalarAdapters, value.onVideo)
        }
        if (value.onTextualAspect != null) {
            OnTextualAspectAdapter.b(writer, customScalarAdapters, value.onTextualAspect)
        }
        if (value.onAssociationsAspect != null) {
            AssociationsAspectAdapter.b(writer, customScalarAdapters, value.onAssociationsAspect)
        }
        if (value.onArticle != null) {
            OnArticleAdapter.b(writer, customScalarAdapters, value.onArticle)
        }
    }
}
