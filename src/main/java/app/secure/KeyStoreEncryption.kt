/*
 * Contract for loading key pairs by alias and encrypting or decrypting strings.
 */
package app.secure

import java.security.KeyPair

interface KeyStoreEncryption {
  fun getOrCreateKeyPair(keyAlias: String): KeyPair
  fun encrypt(keyPair: KeyPair, text: String): String
  fun decrypt(keyPair: KeyPair, text: String): String
}
