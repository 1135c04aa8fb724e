/*
 * Passes h() plus clazz to i on the receiver, then returns that same receiver so bind calls can be
 * chained.
 */
package app.extensions

import ga.a_2
import kotlin.reflect.KClass

infix fun <T> a_2<T>.bind(clazz: KClass<*>): a_2<T> =
    apply { i(h() + clazz) }
