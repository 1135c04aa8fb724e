package network

import O1.B_2
import O1.f_2
import O1.g_2
import k9.c_2

interface NetworkExecutor {
    /**
     * The type parameter D ties the request type to the response type.
     */
    fun <D: B_2.a_2> execute(request: f_2<D>) : c_2<g_2<D>>
    fun dispose()
}
