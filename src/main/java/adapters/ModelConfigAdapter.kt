/*
 * Converts the model part of BookmarkQuery to and from an OnModelAspect. The model type and
 * language are required and handled by their own adapters. isRtl is an optional boolean. Reading
 * fails when either required key is missing.
 */
package adapters

import app.graphql.adapters.LanguageTypeAdapter as LanguageAdapter
import app.graphql.adapters.ModelTypeAdapter
import app.graphql.type.Language
import app.graphql.type.ModelType
import app.queries.BookmarkQuery.OnModelAspect
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ModelConfigAdapter : Adapter<OnModelAspect> {
  /**
   * selectName returns the position of each key in this list, and fromJson switches on that
   * position.
   */
  val RESPONSE_KEYS = listOf(
    "modelType",
    "language",
    "isRtl"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): OnModelAspect {
    var modelType: ModelType? = null
    var language: Language? = null
    var isRtl: Boolean? = null

    while (true) {
      when (reader.selectName(RESPONSE_KEYS)) {
        // ModelTypeAdapter and LanguageAdapter are used here without nullable(), so these two
        // values are expected to be present and non-null.
        0 -> modelType = ModelTypeAdapter.fromJson(reader, customScalarAdapters)
        1 -> language = LanguageAdapter.fromJson(reader, customScalarAdapters)
        2 -> isRtl = NullableBooleanAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // modelType!! and language!! throw NullPointerException if either key never appeared in the
    // object. isRtl may stay null.
    return OnModelAspect(
      modelType = modelType!!,
      language = language!!,
      isRtl = isRtl
    )
  }

  /**
   * Writes the keys in RESPONSE_KEYS order. isRtl is written as JSON null when it is absent.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: OnModelAspect) {
    writer.name("modelType")
    ModelTypeAdapter.toJson(writer, customScalarAdapters, value.modelType)

    writer.name("language")
    LanguageAdapter.toJson(writer, customScalarAdapters, value.language)

    writer.name("isRtl")
    NullableBooleanAdapter.toJson(writer, customScalarAdapters, value.isRtl)
  }
}
