/*
 * Parses a Teaser.Target whose concrete type is named by __typename and adds the Image fields only
 * when that type matches. fromJson reads __typename, checks it against Image, then rewinds and
 * lets OnImageAdapter read the same object again, which needs a rewindable reader. toJson writes
 * __typename first, then the Image fields when onImage is set.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.possibleTypes
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameFragmentAdapter : Adapter<Teaser.Target> {
    private val RESPONSE_KEYS = listOf(
        "__typename",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Teaser.Target {
        var __typename: String? = null
        var _onImage: Teaser.OnImage? = null
        while (true) {
            when (reader.selectName(RESPONSE_KEYS)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Without __typename no type condition can be checked, so parsing fails instead of
        // returning a partial Target.
        if (__typename == null) {
            throw IllegalStateException("__typename was not found")
        }

        if (possibleTypes("Image").evaluate(
                customScalarAdapters.adapterContext.variables(),
                __typename,
                customScalarAdapters.adapterContext,
                null
            )
        ) {
            // Rewinding returns to the object's first key, so OnImageAdapter also sees fields that
            // came before __typename.
            reader.rewind()
            _onImage = OnImageAdapter.fromJson(reader, customScalarAdapters)
        }

        return Teaser.Target(
            typename = __typename,
            onImage = _onImage
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Teaser.Target) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.typename)
        value.onImage?.let { OnImageAdapter.toJson(writer, customScalarAdapters, it) }
    }
}
