/*
 * Decodes a polymorphic target by first reading only __typename. For types that carry a URL, it
 * then rewinds and reads the same object again through OnUrlAspectAdapter. The result is a Target
 * holding the type name and either the URL aspect or null. The rewind works only because
 * ContentLinkAdapter supplies a buffered reader via obj(true). toJson writes the type name and,
 * when present, the aspect's fields into the same flat object.
 */
package adapters

import app.queries.FocusNavigationQuery.OnUrlAspect
import app.queries.FocusNavigationQuery.Target
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.possibleTypes

object ContentTypeAdapter : Adapter<Target> {
  val RESPONSE_NAMES =
      listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Target {
    var typename: String? = null
    var urlAspect: OnUrlAspect? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A target without __typename cannot be classified, so reading fails here with an
    // IllegalStateException.
    check(typename != null) { "__typename was not found" }
    // For matching types the object is read again from its start to pick up the namedUrl field
    return if (possibleTypes("Article", "Audio", "AutoTopic", "AzIndex",
        "Channel", "Course", "Exercise", "HeadlinesOverview", "ImageGallery",
        "Knowledge", "Lesson", "Liveblog", "LiveblogElement", "Navigation",
        "Person", "PrivacySettings", "ProgramsOverview", "UnifiedProgram",
        "Video").evaluate(customScalarAdapters.adapterContext.variables(), typename,
        customScalarAdapters.adapterContext, null)) {
      reader.rewind()
      urlAspect = OnUrlAspectAdapter.fromJson(reader, customScalarAdapters)
      Target(
          __typename = typename,
          urlAspect = urlAspect
      )
    } else {
      Target(
          __typename = typename,
          urlAspect = null
      )
    }
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: Target
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // OnUrlAspectAdapter writes namedUrl without a name of its own, so the field lands beside
    // __typename, matching the flat shape fromJson reads.
    if (value.urlAspect != null) {
      OnUrlAspectAdapter.toJson(writer, customScalarAdapters, value.urlAspect)
    }
  }
}
