/*
 * Serializes NavigationGroup for Apollo as a single JSON string, parsed with fromRawValue and
 * written back from rawValue.
 */
package app.graphql.adapters

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.graphql.type.NavigationGroup

object NavigationGroupAdapter : Adapter<NavigationGroup> {
    /**
     * Because of the !!, a null result from nextString() throws a NullPointerException instead of
     * being passed on.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NavigationGroup = NavigationGroup.fromRawValue(reader.nextString()!!)

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: NavigationGroup) {
        writer.value(value.rawValue)
    }
}
