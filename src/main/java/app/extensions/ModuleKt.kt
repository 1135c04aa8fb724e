/*
 * Builds an a_2 from the two flags, both false by default, and runs the declaration block on it
 * before returning it.
 */
package app.extensions

import ka.a_2

fun createModule(
    createdAtStart: Boolean = false,
    override: Boolean = false,
    moduleDeclaration: a_2.() -> Unit,
) =
    a_2(createdAtStart, override).apply(moduleDeclaration)
