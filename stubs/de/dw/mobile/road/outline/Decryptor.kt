// Stands in for the decryptor of the strings the app keeps encrypted in its code (imported as b.Decryptor,
// which the tree lacks). It decodes nothing: every call is refused, and Asl19KeyProvider takes its path
// for a failed decryption.
package de.dw.mobile.road.outline

class Decryptor {
    fun decrypt(value: String): String = throw UnsupportedOperationException("no decryptor in this build")
}
