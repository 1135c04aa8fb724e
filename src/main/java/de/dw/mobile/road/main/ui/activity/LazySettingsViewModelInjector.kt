package de.dw.mobile.road.main.ui.activity

import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.settings.SettingsViewModel

/**
 * Fetches SettingsViewModel through owner's ViewModelStore; repeated calls on one owner return the
 * instance that store keeps.
 */
public class LazySettingsViewModelInjector(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<SettingsViewModel> {
    override fun invoke(): SettingsViewModel = owner.getViewModel(qualifier, SettingsViewModel::class, parameters)
}
