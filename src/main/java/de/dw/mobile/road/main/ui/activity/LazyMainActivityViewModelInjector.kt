package de.dw.mobile.road.main.ui.activity

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.main.viewmodel.MainActivityViewModel

/**
 * Fetches MainActivityViewModel through owner's ViewModelStore, so repeated calls on one owner
 * return the instance that store keeps.
 */
public class LazyMainActivityViewModelInjector(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<MainActivityViewModel> {
    override fun invoke(): MainActivityViewModel = owner.getViewModel(qualifier, MainActivityViewModel::class, parameters)
}
