/*
 * Marks an a_2 receiver by passing isViewModel and true to e().a.
 */
package viewmodel

import ga.a_2

internal fun a_2<*>.setIsViewModel() {
    e().a("isViewModel", true)
}
