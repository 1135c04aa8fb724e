/*
 * Reads and writes the single target field of a main content image link. It delegates the target
 * object to TypenameFragmentAdapter, wrapped as a nullable object.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object MainContentImageLinkAdapter : Adapter<Teaser.MainContentImageLink> {
    /**
     * Index 0 of this list is the target branch in fromJson.
     */
    val RESPONSE_NAMES = listOf("target")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Teaser.MainContentImageLink {
        var target: Teaser.Target? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // target stays null if the field never comes up, and a repeated field overwrites
                // it. toJson wraps TypenameFragmentAdapter the same way so reading and writing agree.
                0 -> target = TypenameFragmentAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return Teaser.MainContentImageLink(
                target = target
        )
    }

    override fun toJson(
            writer: JsonWriter,
            customScalarAdapters: CustomScalarAdapters,
            value: Teaser.MainContentImageLink
    ) {
        writer.name("target")
        // A null target is written as JSON null under the target name rather than omitted;
        // obj(true) passes the buffered flag that the plain obj() calls in the other adapters
        // leave off.
        TypenameFragmentAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.target)
    }
}
