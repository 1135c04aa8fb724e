package de.dw.mobile.road.main.ui.activity

import androidx.lifecycle.ViewModelStoreOwner
import bookmark.ui.RoadBookmarkViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * Fetches RoadBookmarkViewModel through owner's ViewModelStore, so repeated calls on one owner
 * return the instance that store keeps.
 */
public class LazyRoadBookmarkViewModelInjector(private val owner: ViewModelStoreOwner, private val qualifier: Qualifier?, private val parameters: ParametersDefinition?) : Function0<RoadBookmarkViewModel> {
    override fun invoke(): RoadBookmarkViewModel = owner.getViewModel(qualifier, RoadBookmarkViewModel::class, parameters)
}
