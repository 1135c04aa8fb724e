/*
 * Resolves ConsentViewModel from the Koin scope of the given component each time invoke runs,
 * passing the stored qualifier and parameters. It can serve as the initializer of a lazy value.
 */
package de.dw.mobile.road.main.ui.activity

import android.content.ComponentCallbacks
import consent.manager.ConsentViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

public class LazyConsentViewModelInjector(private val callbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<ConsentViewModel> {
    override fun invoke(): ConsentViewModel = callbacks.getKoinScope().get(ConsentViewModel::class, qualifier, parameters)
}
