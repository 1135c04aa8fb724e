/*
 * Gives Apollo a string form of TemplateType: fromRawValue parses incoming JSON strings, and
 * rawValue is what gets written out.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.graphql.type.TemplateType

object TemplateTypeAdapter : Adapter<TemplateType> {
    /**
     * A null from nextString() stops here with a NullPointerException, because of the !!, before
     * fromRawValue runs.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TemplateType = TemplateType.fromRawValue(reader.nextString()!!)

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TemplateType) {
        writer.value(value.rawValue)
    }
}
