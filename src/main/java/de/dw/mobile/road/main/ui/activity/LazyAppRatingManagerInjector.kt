/*
 * Resolves AppRatingManager from the Koin scope of the given component each time invoke runs,
 * passing the stored qualifier and parameters. It can serve as the initializer of a lazy value.
 */
package de.dw.mobile.road.main.ui.activity

import android.content.ComponentCallbacks
import app.common.AppRatingManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

public class LazyAppRatingManagerInjector(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<AppRatingManager> {
    override fun invoke(): AppRatingManager = callbacks.getKoinScope().get(AppRatingManager::class, qualifier, parameters)
}
