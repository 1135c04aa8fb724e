/*
 * Reads Platform from a JSON string through fromRawValue and writes it back as its rawValue, for
 * use as an Apollo adapter.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.graphql.type.Platform

object PlatformAdapter : Adapter<Platform> {
    /**
     * The !! throws a NullPointerException when nextString() yields null, so fromRawValue only
     * ever sees a string.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Platform = Platform.fromRawValue(reader.nextString()!!)

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Platform) {
        writer.value(value.rawValue)
    }
}
