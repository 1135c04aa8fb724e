/*
 * Resolves LanguageManager from the Koin scope of the given component each time invoke runs,
 * passing the stored qualifier and parameters. It can be used to initialize a lazy value.
 */
package de.dw.mobile.road.main.ui.activity

import android.content.ComponentCallbacks
import app.common.LanguageManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

public class LazyLanguageManagerInjector(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<LanguageManager> {
    override fun invoke(): LanguageManager = callbacks.getKoinScope().get(LanguageManager::class, qualifier, parameters)
}
