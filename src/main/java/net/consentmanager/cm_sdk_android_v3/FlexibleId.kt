package net.consentmanager.cm_sdk_android_v3

import androidx.annotation.Keep
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.jsonPrimitive

/**
 * An id that the consent data gives as a number (IAB ids) or as a string (custom ids such as "s23");
 * both are kept as their text.
 */
@Keep
data class FlexibleId(val value: String) {
    override fun toString(): String = value
}

/** Reads a JSON number or string into a [FlexibleId]; writes it back as a string. */
object FlexibleIdSerializer : KSerializer<FlexibleId> {
    override val descriptor = PrimitiveSerialDescriptor("FlexibleId", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): FlexibleId =
        FlexibleId(if (decoder is JsonDecoder) decoder.decodeJsonElement().jsonPrimitive.content else decoder.decodeString())

    override fun serialize(encoder: Encoder, value: FlexibleId) = encoder.encodeString(value.value)
}
