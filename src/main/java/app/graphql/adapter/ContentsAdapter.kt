/*
 * Maps a Teaser's contents list between GraphQL JSON and the Teaser model, with ContentAdapter
 * handling each element. fromJson keeps reading keys while they match contents and returns
 * whatever it collected, null if the key never appears. toJson writes that one field back through
 * the same adapter chain.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object ContentsAdapter : Adapter<Teaser> {
    private val RESPONSE_KEYS = listOf(
        "contents",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Teaser {
        var _contents: List<Teaser.Content?>? = null
        while (true) {
            when (reader.selectName(RESPONSE_KEYS)) {
                // obj(true) buffers each element object, so adapters that rewind the reader, as
                // TypenameFragmentAdapter does, can read it again. The
                // nullable().list().nullable() chain accepts a null list as well as null elements.
                0 -> _contents = ContentAdapter.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        return Teaser(
            contents = _contents
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Teaser) {
        writer.name("contents")
        ContentAdapter.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.contents)
    }
}
