/*
 * Serializable holder for a list of server strings, in one field named servers.
 */
package de.dw.mobile.road.outline

import kotlinx.serialization.Serializable

@Serializable
data class Servers(
    val servers: List<String>
)
