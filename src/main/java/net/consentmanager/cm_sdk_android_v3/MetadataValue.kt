package net.consentmanager.cm_sdk_android_v3

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a metadata value that can be either an integer or a string.
 * This sealed class provides type-safe conversions between different representations.
 */
@Keep
@Serializable
sealed class MetadataValue {
    abstract val stringValue : String
    /**
     * Null only for a StringValue whose text does not parse as an Int.
     */
    abstract val intValue : Int?

    /**
     * Represents a metadata value that is an integer.
     */
    @Serializable
    @SerialName("int")
    data class IntValue(val value: Int) : MetadataValue() {
        override val stringValue: String = value.toString()
        override val intValue : Int = value
    }

    /**
     * Represents a metadata value that is a string.
     */
    @Serializable
    @SerialName("string")
    data class StringValue(val value: String) : MetadataValue() {
        override val stringValue: String = value
        /**
         * Null when the text is not a whole number or exceeds the Int range, e.g. "42" gives 42
         * but "4.2" gives null.
         */
        override val intValue: Int? = value.toIntOrNull()
    }
}
