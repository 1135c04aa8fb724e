/*
 * Exposes Koin's global container through static methods callable from Java. get resolves an
 * instance immediately, and inject defers the same lookup into a Lazy.
 */
package locator

import org.koin.core.Koin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.mp.KoinPlatformTools

object ServiceLocator {

    @JvmStatic
    @JvmOverloads
    fun <T : Any> inject(
        clazz: Class<T>,
        qualifier: Qualifier? = null,
        parameters: (() -> ParametersHolder)? = null
    ): Lazy<T> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get(clazz, qualifier, parameters) }


    @JvmStatic
    @JvmOverloads
    operator fun <T : Any> get(clazz: Class<T>, qualifier: Qualifier? = null, parameters: (() -> ParametersHolder)? = null): T {
        return getKoin().get(clazz.kotlin, qualifier, parameters)
    }

    @JvmStatic
    fun getKoin(): Koin {
        // This fails if Koin has not been started yet.
        return KoinPlatformTools.defaultContext().get()
    }
}
