package app.observable

import kotlin.reflect.KProperty

/**
 * Defines a read-write property that can be accessed through an object ([T]).
 *
 * @param T Object type.
 * @param V Property datatype.
 */
interface ReadWriteProperty<T, V> : ReadOnlyProperty<T, V> {
    /**
     * Returns the value of the [property] for [thisRef].
     *
     * @see ReadOnlyProperty.getValue
     */
    override operator fun getValue(thisRef: T, property: KProperty<*>): V

    /**
     * Sets the value of the [property] for [thisRef].
     *
     * @param thisRef Object that owns the [property].
     * @param property The property being accessed.
     * @param value The new value to set.
     */
    operator fun setValue(thisRef: T, property: KProperty<*>, value: V)
}
