/*
 * Stores preferences in one private SharedPreferences file, with every value encrypted by the
 * given KeyStoreEncryption and every key kept in plain form. Reads fetch the stored string or
 * string set, decrypt it with the key pair obtained at construction, and parse it back to the
 * requested type. Writes go through EncryptedEditor, which encrypts each value before passing it
 * to the underlying editor, and nothing is saved until commit or apply. Change events from the
 * underlying file are relayed to listeners registered on this wrapper.
 */
package app.secure

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.Editor
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import java.security.KeyPair

class EncryptedSharedPreferences(context: Context,
                                 private val encryption: KeyStoreEncryption)
  : SharedPreferences, SharedPreferences.OnSharedPreferenceChangeListener {
  /**
   * All values live in this one file, and because keys are stored unencrypted, contains, remove
   * and change events use them unchanged.
   */
  private val preferences = context.getSharedPreferences("DW_SHARED_PREFERENCES", Context.MODE_PRIVATE)
  private val listeners = ArrayList<OnSharedPreferenceChangeListener>()

  init {
    // Subscribing here lets listeners added to this wrapper hear about writes made through any
    // editor on the same file.
    preferences.registerOnSharedPreferenceChangeListener(this)
  }

  /**
   * The pair is looked up or created once per instance under the same alias as the file name, so
   * reads and every EncryptedEditor share it.
   */
  private val keyPair: KeyPair = encryption.getOrCreateKeyPair("DW_SHARED_PREFERENCES")

  companion object {}

  /**
   * Each typed getter decrypts the stored string and parses it, and a missing key yields the
   * default; for booleans, any text other than true in any case parses as false.
   */
  override fun getBoolean(key: String, defValue: Boolean): Boolean {
    val value = readDecrypted(key)
    return value?.toBoolean() ?: defValue
  }

  override fun getFloat(key: String, defValue: Float): Float {
    val value = readDecrypted(key)
    return value?.toFloat() ?: defValue
  }

  override fun getInt(key: String, defValue: Int): Int {
    val value = readDecrypted(key)
    return value?.toInt() ?: defValue
  }

  override fun getLong(key: String, defValue: Long): Long {
    val value = readDecrypted(key)
    return value?.toLong() ?: defValue
  }

  override fun getString(key: String, defValue: String?): String? {
    val value = readDecrypted(key)
    return value ?: defValue
  }

  override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? {
    val value = readDecryptedSet(key)
    return value ?: defValues
  }

  /**
   * Each call wraps a fresh underlying editor; values put through it are encrypted at once but
   * written only on commit or apply.
   */
  @Synchronized
  override fun edit(): EncryptedEditor {
    val editor = preferences.edit()
    return EncryptedEditor(editor, encryption, keyPair)
  }

  override fun contains(key: String): Boolean {
    return preferences.contains(key)
  }

  override fun getAll(): MutableMap<String?, *> {
    throw UnsupportedOperationException()
  }

  override fun onSharedPreferenceChanged(
    sharedPreferences: SharedPreferences?, key: String?) {
    listeners.forEach {
      it.onSharedPreferenceChanged(this, key)
    }
  }

  override fun registerOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener) {
    listeners.add(listener)
  }

  override fun unregisterOnSharedPreferenceChangeListener(listener: OnSharedPreferenceChangeListener) {
    listeners.remove(listener)
  }

  /**
   * Shares the instance lock with edit. A stored empty string comes back empty, because decrypt
   * returns empty text for empty input.
   */
  @Synchronized
  private fun readDecrypted(key: String): String? {
    return preferences.getString(key, null)?.let {
      encryption.decrypt(keyPair, it)
    }
  }

  private fun readDecryptedSet(keyString: String): MutableSet<String>? {
    preferences.getStringSet(keyString, null)?.let { toDecrypt ->
      return toDecrypt.mapTo(LinkedHashSet<String>()) {
        if (it.isEmpty()) "" else encryption.decrypt(keyPair, it)
      }
    }
    return null
  }

  inner class EncryptedEditor(var editor: SharedPreferences.Editor,
                              var encryption: KeyStoreEncryption,
                              var keyPair: KeyPair) : Editor {
    override fun putBoolean(key: String, value: Boolean): Editor {
      return putEncrypted(key, value.toString())
    }

    override fun putFloat(key: String, value: Float): Editor {
      return putEncrypted(key, value.toString())
    }

    override fun putInt(key: String, value: Int): Editor {
      return putEncrypted(key, value.toString())
    }

    override fun putLong(key: String, value: Long): Editor {
      return putEncrypted(key, value.toString())
    }

    override fun putString(key: String, value: String?): Editor {
      return putEncrypted(key, value)
    }

    private fun putEncrypted(key: String, value: String?): Editor {
      // Null or empty values are stored as an empty string without encryption, so putString(key,
      // null) followed by getString(key, "x") returns an empty string, not "x", because a stored
      // value now exists.
      val encrypted = if (!value.isNullOrEmpty()) encryption.encrypt(keyPair, value) else ""
      editor.putString(key, encrypted)
      return this
    }

    override fun putStringSet(key: String, values: MutableSet<String>?): Editor {
      return putEncryptedSet(key, values)
    }

    /**
     * A null set is stored as an empty set, and each non-empty element becomes its own ciphertext;
     * for {"a", ""} the stored set holds one ciphertext and one empty string.
     */
    private fun putEncryptedSet(key: String, values: Set<String>?): Editor {
      val toEncrypt = mutableSetOf<String>()
      values?.forEach {
        toEncrypt.add(if (it.isEmpty()) "" else encryption.encrypt(keyPair, it))
      }
      editor.putStringSet(key, toEncrypt)
      return this
    }

    override fun clear(): Editor {
      editor.clear()
      return this
    }

    override fun remove(key: String): Editor {
      editor.remove(key)
      return this
    }

    override fun commit(): Boolean {
      return editor.commit()
    }

    override fun apply() {
      editor.apply()
    }
  }
}
