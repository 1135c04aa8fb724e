/*
 * Memoizes one name string per class: lookups read the map, and only a miss computes and stores a
 * new entry.
 */
package app.classnames

import kotlin.reflect.KClass
import ta.a_2

@JvmField
val cache: MutableMap<KClass<*>, String> = a_2.a.e()

fun KClass<*>.getFullName(): String = cache[this] ?: saveCache()

fun KClass<*>.saveCache(): String {
    val name = a_2.a.c(this)

    cache[this] = name

    return name
}
