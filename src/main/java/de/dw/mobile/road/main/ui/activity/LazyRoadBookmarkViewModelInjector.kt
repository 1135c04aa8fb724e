/*
 * Resolves RoadBookmarkViewModel through Koin into the owner's ViewModelStore when invoked.
 * Repeated calls on the same owner get the stored instance.
 */
package de.dw.mobile.road.main.ui.activity

import androidx.lifecycle.ViewModelStoreOwner
import bookmark.ui.RoadBookmarkViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class LazyRoadBookmarkViewModelInjector(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<RoadBookmarkViewModel> {
    /**
     * Uses empty creation extras and the global root scope, so dependencies come from root-level
     * definitions.
     */
    override fun invoke(): RoadBookmarkViewModel = resolveViewModel(RoadBookmarkViewModel::class, owner.viewModelStore, extras = CreationExtras.Empty, qualifier = qualifier, scope = GlobalContext.get().scopeRegistry.rootScope, parameters = parameters)
}
