/*
 * Resolves MainActivityViewModel through Koin into the owner's ViewModelStore when invoked.
 * Repeated calls on the same owner get the stored instance.
 */
package de.dw.mobile.road.main.ui.activity

import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.main.viewmodel.MainActivityViewModel

public class LazyMainActivityViewModelInjector(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<MainActivityViewModel> {
    /**
     * Uses empty creation extras and the global root scope, so dependencies come from root-level
     * definitions.
     */
    override fun invoke(): MainActivityViewModel = resolveViewModel(MainActivityViewModel::class, owner.viewModelStore, extras = CreationExtras.Empty, qualifier = qualifier, scope = GlobalContext.get().scopeRegistry.rootScope, parameters = parameters)
}
