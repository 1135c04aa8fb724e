/*
 * Converts ModelType to and from its JSON string form for Apollo.
 */
package app.graphql.adapters

import app.graphql.type.ModelType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ModelTypeAdapter : Adapter<ModelType> {
    /**
     * Strings this build does not list become UNKNOWN__ through fromRawValue.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ModelType = ModelType.fromRawValue(reader.nextString()!!)

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ModelType) {
        // UNKNOWN__ is written back as the literal "UNKNOWN__".
        writer.value(value.rawValue)
    }
}
