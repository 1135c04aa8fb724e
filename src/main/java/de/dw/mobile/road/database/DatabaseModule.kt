/*
 * Registers a Koin module with one shared Room database and one encrypted preferences store. The
 * store is built from a KeyStoreEncryption, which is registered as a factory so each lookup
 * creates a new instance.
 */
package de.dw.mobile.road.database

import app.secure.EncryptedSharedPreferences
import app.secure.KeyStoreEncryption
import app.secure.RsaKeyStoreEncryption
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

val databaseModule = module { declareDatabaseModule(this) }

private fun declareDatabaseModule(module: Module) {
    with(module) {
        single {
            RoadDatabase.getInstance(
                androidContext(),
            )
        }
        single {
            EncryptedSharedPreferences(
                androidContext(),
                get<KeyStoreEncryption>()
            )
        }
        // As a factory, every get<KeyStoreEncryption>() builds a new RsaKeyStoreEncryption; here
        // it is resolved only when the preferences singleton is first created.
        factory<KeyStoreEncryption> { RsaKeyStoreEncryption(androidContext()) }
    }
}
