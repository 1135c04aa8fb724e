package serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * A list of ids that the consent data gives as an array of strings or numbers, or as one comma-separated
 * string; read as a List<String> either way.
 */
object StringListSerializer : KSerializer<List<String>> {
    private val list = ListSerializer(String.serializer())
    override val descriptor = list.descriptor

    override fun deserialize(decoder: Decoder): List<String> {
        if (decoder !is JsonDecoder) return list.deserialize(decoder)
        return when (val element = decoder.decodeJsonElement()) {
            is JsonArray -> element.map { it.jsonPrimitive.content }
            is JsonNull -> emptyList()
            else -> element.jsonPrimitive.content.split(',').map { it.trim() }.filter { it.isNotEmpty() }
        }
    }

    override fun serialize(encoder: Encoder, value: List<String>) = list.serialize(encoder, value)
}
