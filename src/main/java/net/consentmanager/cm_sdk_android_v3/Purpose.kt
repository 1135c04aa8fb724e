package net.consentmanager.cm_sdk_android_v3

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Represents a purpose of data processing.
 *
 * @property id The identifier of the purpose.
 * @property name The name of the purpose.
 */
@Keep
@Serializable
data class Purpose(@Serializable(with = FlexibleIdSerializer::class)
                   val id: FlexibleId,
                   val name: String)
