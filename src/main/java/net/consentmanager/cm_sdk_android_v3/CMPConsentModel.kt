package net.consentmanager.cm_sdk_android_v3

import android.util.Base64
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.Json

/**
 * A consent as the layer page delivers it. The consent string is this data as URL-safe Base64 of its
 * JSON, so the string alone (stored, exported, or passed to web pages) carries the whole consent.
 */
@Serializable
internal data class CMPConsentModel(
    val regulation: String = "",
    val tcf: String = "",
    val addtlConsent: String = "",
    val purposesList: List<Purpose> = emptyList(),
    val vendorsList: List<Vendor> = emptyList(),
    val purposeConsents: Map<String, Boolean> = emptyMap(),
    val vendorConsents: Map<String, Boolean> = emptyMap(),
    @SerialName("consentMode") private val consentModeMap: Map<ConsentType, ConsentModeStatus>? = null,
) {
    @Transient
    private var consentString: String = ""

    /** The consent string this model was read from. */
    fun exportCMPInfo(): String = consentString

    fun getConsentMode(): Map<ConsentType, ConsentModeStatus>? = consentModeMap

    fun getStatusForPurpose(id: String): ConsentStatus = status(purposeConsents[id])

    fun getStatusForVendor(id: String): ConsentStatus = status(vendorConsents[id])

    companion object {
        val json = Json { ignoreUnknownKeys = true; isLenient = true }

        /** Reads a consent string; null when it is not one. */
        fun parse(consentString: String): CMPConsentModel? = try {
            val text = String(Base64.decode(consentString, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING))
            json.decodeFromString(serializer(), text).also { it.consentString = consentString }
        } catch (e: Exception) {
            null
        }

        fun userConsentStatus(model: CMPConsentModel) = UserConsentStatus(
            UserChoiceStatus.CHOICE_EXISTS,
            model.vendorsList.associate { it.id.value to model.getStatusForVendor(it.id.value) },
            model.purposesList.associate { it.id.value to model.getStatusForPurpose(it.id.value) },
            model.tcf,
            model.addtlConsent,
            model.regulation
        )

        private fun status(granted: Boolean?) = when (granted) {
            null -> ConsentStatus.CHOICE_DOESNT_EXIST
            true -> ConsentStatus.GRANTED
            false -> ConsentStatus.DENIED
        }
    }
}
