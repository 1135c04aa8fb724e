/*
 * Lets Apollo read and write Language as a plain JSON string, converting through fromRawValue and
 * rawValue.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.graphql.type.Language

object LanguageTypeAdapter : Adapter<Language> {
    /**
     * The !! makes a null from nextString() fail with a NullPointerException rather than reach
     * fromRawValue.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Language = Language.fromRawValue(reader.nextString()!!)

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Language) {
        writer.value(value.rawValue)
    }
}
