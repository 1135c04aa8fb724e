/*
 * Decodes one teaser content object by first reading its __typename. Then, for each inline
 * fragment whose type list contains that name, it rewinds the reader and lets that fragment's
 * adapter scan the same object again. Fragments whose list does not match stay null, so one object
 * can fill several aspects at once. toJson reverses this by writing __typename and then every
 * non-null aspect flattened into the current object, with no nested names. The reader passed in
 * must support rewind, and the object itself is opened and closed by whoever calls this adapter.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object ContentAdapter : Adapter<Teaser.Content> {
    /**
     * The first pass looks only for __typename; the fragment fields are read later, after each
     * rewind.
     */
    val RESPONSE_NAMES = listOf("__typename")

    /**
     * Makes one pass for __typename, then up to six rewinds, one per matching fragment, in the
     * order Content declares its aspect fields.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Teaser.Content {
        var __typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A missing __typename throws IllegalStateException here, because every type check below
        // needs it and Content declares it non-null.
        check(__typename != null) { "__typename was not found" }

        // Each inline fragment is read only if the concrete type matches; the reader is rewound before each one.
        val onNamedAspect = if (possibleTypes(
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
                        customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null
                )
        ) {
            // Rewinding returns to the start of this object, so OnNamedAspectAdapter sees every
            // field rather than starting where the __typename loop stopped.
            reader.rewind()
            OnNamedAspectAdapter.fromJson(reader, customScalarAdapters)
        } else null

        // Matching types are read through NamedUrlAdapter into onUrlAspect; this list is shorter
        // than the named-aspect one, so Image and Category, for example, get a title but no URL
        // aspect.
        val onUrlAspect = if (possibleTypes(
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
                        customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null
                )
        ) {
            reader.rewind()
            NamedUrlAdapter.fromJson(reader, customScalarAdapters)
        } else null

        // Only the exact type Video gets onVideo, read by PosterImageUrlAdapter.
        val onVideo = if (possibleTypes("Video").evaluate(
                        customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null
                )
        ) {
            reader.rewind()
            PosterImageUrlAdapter.fromJson(reader, customScalarAdapters)
        } else null

        // ContentBundle and Inquiry appear here but not in the named or URL lists, so such content
        // can carry teaser text without a title.
        val onTextualAspect = if (possibleTypes(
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
                        customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null
                )
        ) {
            reader.rewind()
            OnTextualAspectAdapter.fromJson(reader, customScalarAdapters)
        } else null

        // This is the widest list; Alternative and FocusNavigation appear only here, so for them
        // this is the only aspect filled.
        val onAssociationsAspect = if (possibleTypes(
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
                        customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null
                )
        ) {
            reader.rewind()
            AssociationsAspectAdapter.fromJson(reader, customScalarAdapters)
        } else null

        // Only Article gets onArticle, read by OnArticleAdapter for its creationDate.
        val onArticle = if (possibleTypes("Article").evaluate(
                        customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null
                )
        ) {
            reader.rewind()
            OnArticleAdapter.fromJson(reader, customScalarAdapters)
        } else null

        // For __typename "Article" this holds onNamedAspect, onUrlAspect, onTextualAspect,
        // onAssociationsAspect and onArticle, with onVideo null; for "Video" every aspect except
        // onArticle is filled; for "Alternative" only onAssociationsAspect is set; a name in none
        // of the lists yields just __typename and six nulls.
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
     * __typename goes out first, then each aspect in the same order as in fromJson. Null aspects are
     * skipped, not written.
     */
    override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: Teaser.Content
    ) {
        // __typename is written first and unconditionally, matching the non-null field; each
        // aspect adapter below writes its own field names straight into this object, so the output
        // is flat rather than nested under aspect keys.
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        if (value.onNamedAspect != null) {
            OnNamedAspectAdapter.toJson(writer, customScalarAdapters, value.onNamedAspect)
        }
        if (value.onUrlAspect != null) {
            NamedUrlAdapter.toJson(writer, customScalarAdapters, value.onUrlAspect)
        }
        if (value.onVideo != null) {
            PosterImageUrlAdapter.toJson(writer, customScalarAdapters, value.onVideo)
        }
        if (value.onTextualAspect != null) {
            OnTextualAspectAdapter.toJson(writer, customScalarAdapters, value.onTextualAspect)
        }
        if (value.onAssociationsAspect != null) {
            AssociationsAspectAdapter.toJson(writer, customScalarAdapters, value.onAssociationsAspect)
        }
        if (value.onArticle != null) {
            OnArticleAdapter.toJson(writer, customScalarAdapters, value.onArticle)
        }
    }
}
