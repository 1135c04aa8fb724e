package app.koin

import android.os.Bundle
import androidx.lifecycle.ViewModel
import W9.b_2
import W9.c_2
import kotlin.reflect.KClass

/**
 * Resolve view model
 *
 * @param T the view model type
 * @param viewModelParameters the viewmodel parameters
 * @return the view model
 */
fun <T : ViewModel> oa.a_2.resolveViewModel(
    viewModelParameters: b_2<T>
): T {
    val viewModelProvider = c_2.a(this, viewModelParameters)
    return c_2.d(viewModelProvider, viewModelParameters)
}

/**
 * @param T the ViewModel type
 * @param qualifier bean definition qualifier
 * @param state produces the saved state bundle
 * @param owner produces the view model owner
 * @param clazz the class reference to create the ViewModel
 * @param parameters produces the parameters for the view model
 */
fun <T : ViewModel> oa.a_2.getViewModel(
    qualifier: ma.a_2?,
    state: (() -> Bundle)?,
    owner: () -> W9.a_2,
    clazz: KClass<T>,
    parameters: (() -> la.a_2)?,
): T {
    // The owner lambda runs once, so both store values come from one owner; a null state gives a
    // null bundle.
    val owner = owner()
    return resolveViewModel<T>(
        b_2(
            clazz,
            qualifier,
            parameters,
            state?.invoke(),
            owner.b(),
            owner.a()
        )
    )
}
