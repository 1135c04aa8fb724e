/*
 * Encrypts and decrypts strings with an RSA key pair kept in the Android keystore.
 * getOrCreateKeyPair generates the pair under an alias on first use and rebuilds it from the
 * stored entry afterwards. encrypt cuts the text into chunks, RSA-encrypts each with the public
 * key into its own block, joins the blocks and Base64-encodes them; decrypt reverses this by
 * slicing the decoded bytes into 256-byte blocks and decrypting each with the private key. Both
 * take a new cipher per block from createCipher, and checked failures are rethrown as
 * RuntimeException.
 */
package app.secure

import android.annotation.SuppressLint
import android.content.Context
import android.security.KeyPairGeneratorSpec
import android.util.Base64

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import java.util.Calendar

import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.NoSuchPaddingException
import javax.security.auth.x500.X500Principal

class RsaKeyStoreEncryption(val context: Context) : KeyStoreEncryption {
  /**
   * The keystore must be loaded before aliases can be queried, and this provider takes no stream
   * or password, hence load(null).
   */
  val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
  override fun getOrCreateKeyPair(keyAlias: String): KeyPair {
    try {
      // Generating a pair with this provider also stores it under the alias, so later calls take
      // the lookup path below.
      if (!keyStore.containsAlias(keyAlias)) {
        val generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
        val end = Calendar.getInstance()
        // The self-signed certificate holding the public key is valid from now until 100 years
        // later, with a fixed serial number of 1.
        end.add(Calendar.YEAR, 100)
        val builder = KeyPairGeneratorSpec.Builder(context).setAlias(keyAlias)
          .setSubject(X500Principal("CN=$keyAlias, O=Android Authority"))
          .setSerialNumber(java.math.BigInteger.ONE)
          .setStartDate(Calendar.getInstance().time)
          .setEndDate(end.time)
        generator.initialize(builder.build())
        return generator.generateKeyPair()
      }
      val key = keyStore.getEntry(keyAlias, null) as KeyStore.PrivateKeyEntry
      // The public key comes from the entry's certificate, since a PrivateKeyEntry holds only the
      // private key and its certificate chain.
      return KeyPair(key.certificate.publicKey, key.privateKey)
    } catch (e: KeyStoreException) {
      e.printStackTrace()
      throw RuntimeException("KeyStore not initialized")
    } catch (e: InvalidAlgorithmParameterException) {
      e.printStackTrace()
      throw RuntimeException("KeyStore not correctly configured")
    } catch (e: NoSuchAlgorithmException) {
      e.printStackTrace()
      throw RuntimeException("KeyStore not correctly configured")
    } catch (e: NoSuchProviderException) {
      e.printStackTrace()
      throw RuntimeException("KeyStore not correctly configured")
    } catch (e: UnrecoverableEntryException) {
      e.printStackTrace()
      throw RuntimeException("Encryption not correctly configured")
    }
  }

  override fun encrypt(keyPair: KeyPair, text: String): String {
    if (text.isEmpty())
      return ""
    try {
      val outputStream = ByteArrayOutputStream(text.length)
      var lastIndex = 0
      // RSA encrypts only small blocks, so the text is encrypted in chunks of at most 81
      // characters, whose UTF-8 bytes fit the 245-byte PKCS1 limit of a 2048-bit key
      while (lastIndex < text.length) {
        // A 250-character text is encrypted as chunks 0–81, 81–162, 162–243 and 243–250, each as
        // its own RSA block, concatenated before Base64. A chunk never ends between the two halves
        // of a surrogate pair.
        var nextIndex = lastIndex + 81
        if (nextIndex >= text.length)
          nextIndex = text.length
        else if (Character.isHighSurrogate(text[nextIndex - 1]))
          nextIndex--
        val cipher = createCipher(Cipher.ENCRYPT_MODE, keyPair.public)
        // Closing the cipher stream runs the final cipher step and emits this chunk's RSA block;
        // it also closes the ByteArrayOutputStream, which has no effect, so later chunks still
        // append to it.
        val cipherOutputStream = CipherOutputStream(outputStream, cipher)
        val partialText = text.substring(lastIndex, nextIndex)
          .toByteArray(StandardCharsets.UTF_8)
        cipherOutputStream.write(partialText)
        cipherOutputStream.flush()
        cipherOutputStream.close()
        lastIndex = nextIndex
      }
      return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
    } catch (e: InvalidKeyException) {
      throw RuntimeException("Encryption not correctly configured")
    } catch (e: IOException) {
      throw RuntimeException("Encryption not correctly configured")
    }
  }

  override fun decrypt(keyPair: KeyPair, text: String): String {
    if (text.isEmpty())
      return ""
    try {
      val inputStringBuilder = StringBuilder()
      val bytes = Base64.decode(text, Base64.DEFAULT)
      var lastIndex = 0
      // the cipher text is decrypted block by block, 256 bytes at a time
      while (lastIndex < bytes.size) {
        // Each encrypted chunk is one 256-byte block for a 2048-bit key, so a 250-character text
        // stored as 1024 bytes is decrypted as slices 0–256, 256–512, 512–768 and 768–1024.
        var nextByteIndex = lastIndex + 256
        if (nextByteIndex >= bytes.size)
          nextByteIndex = bytes.size
        val inputStream = ByteArrayInputStream(bytes.copyOfRange(lastIndex, nextByteIndex))
        val cipher = createCipher(Cipher.DECRYPT_MODE, keyPair.private)
        val cipherInputStream = CipherInputStream(inputStream, cipher)
        // Decoding each block as UTF-8 on its own works because encrypt never splits a character's
        // bytes between blocks.
        val reader = InputStreamReader(cipherInputStream, StandardCharsets.UTF_8)
        // The reader is drained in 20-character reads until it reports end of stream with -1.
        val buffer = CharArray(20)
        var read = reader.read(buffer)
        while (read >= 0) {
          inputStringBuilder.appendRange(buffer, 0, read)
          read = reader.read(buffer)
        }
        lastIndex = nextByteIndex
      }
      return inputStringBuilder.toString()
    } catch (e: InvalidKeyException) {
      throw RuntimeException("Encryption not correctly configured")
    } catch (e: IOException) {
      throw RuntimeException("Encryption not correctly configured")
    }
  }

  @SuppressLint("GetInstance")
  @Throws(InvalidKeyException::class)
  fun createCipher(cipherMode: Int, key: Key) : Cipher {
    try {
      // RSA with PKCS1 padding finishes one block per final step, so callers request a new cipher
      // for every block.
      val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
      cipher.init(cipherMode, key)
      return cipher
    } catch (e: NoSuchAlgorithmException) {
      throw RuntimeException("Wrong Cipher Configuration")
    } catch (e: NoSuchPaddingException) {
      throw RuntimeException("Wrong Cipher Configuration")
    }
  }
}
