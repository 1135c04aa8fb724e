package net.consentmanager.cm_sdk_android_v3

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import serialization.StringListSerializer

/**
 * Represents a vendor as delivered in the consent data.
 *
 * @property googleid The identifier of the vendor at Google, 0 if not set.
 * @property iabid The IAB identifier of the vendor, 0 if not set.
 * @property id The unique identifier for the vendor.
 * @property name The human-readable name of the vendor (e.g., company name).
 * @property purposes A list of IDs representing the purposes of this vendor.
 * @property systemid unique ID of the vendor system.
 */
@Keep
@Serializable
internal data class Vendor(
    val googleid: Int = 0,
    val iabid: Int = 0,
    @Serializable(with = FlexibleIdSerializer::class)
    val id: FlexibleId,
    val name: String,
    @Serializable(with = StringListSerializer::class)
    val purposes: List<String>,
    val systemid: String,
)
