package app.observable

import kotlin.reflect.KProperty

/**
 * Defines a read-only property that can be accessed through an object ([T]).
 *
 * @param T Object type.
 * @param V Property datatype.
 */
interface ReadOnlyProperty<in T, out V> {
    /**
     * Returns the value of the [property] for [thisRef].
     *
     * @param thisRef Object that owns the [property].
     * @param property The property being accessed.
     * @return Value of the property.
     */
    operator fun getValue(thisRef: T, property: KProperty<*>): V
}
