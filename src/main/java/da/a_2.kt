/*
 * Owns an instance registry built around itself and forwards work to it. Both get and
 * createEagerInstances go through registry.i(). loadModules records the modules locally, hands
 * them to registry.k, then optionally creates eager instances.
 */
package da

import kotlin.reflect.KClass
import na.c_2
import na.d_2

class a_2 {

    val registry = d_2(this)

    private val scopeRegistry = c_2(this)

    var logger: ja.c_2 = ja.a_2()

    val modules: HashSet<ka.a_2> = HashSet()

    fun createEagerInstances() {
        registry.i().e()
    }

    fun <T> get(
        clazz: KClass<*>,
        qualifier: ma.a_2? = null,
        parameters: (() -> la.a_2)? = null,
    ): T {
        return registry.i().g<T>(clazz, qualifier, parameters)
    }

    fun getScopeRegistry(): oa.a_2 {
        return registry.i()
    }

    fun getInstanceRegistry(): d_2 {
        return registry
    }

    fun loadModules(
        modules: List<ka.a_2>,
        createEagerInstances: Boolean = false,
    ) {
        // The local set is updated before registry.k runs, so it already lists these modules while
        // they load.
        this.modules.addAll(modules)
        registry.k(modules)
        if (createEagerInstances) {
            createEagerInstances()
        }
    }
}
