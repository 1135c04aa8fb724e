/*
 * Prints each Apollo GraphQL response as it comes back through the interceptor chain. The request
 * is passed on unchanged and the responses are not altered.
 */
package app.interceptors

import com.apollographql.apollo3.api.ApolloRequest
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import com.apollographql.apollo3.interceptor.ApolloInterceptor
import com.apollographql.apollo3.interceptor.ApolloInterceptorChain
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

class LoggingApolloInterceptor: ApolloInterceptor {

    /**
     * onEach only adds a side effect. It prints once for each response the flow emits, and only
     * while a collector is reading the flow.
     */
    override fun <D : Operation.Data> intercept(
        request: ApolloRequest<D>,
        chain: ApolloInterceptorChain,
    ): Flow<ApolloResponse<D>> = chain.proceed(request).onEach { response ->
        val value = response.data
        // If the response has no data, the template prints "null".
        println("Received response for ${request.operation.name()}: $value")
    }
}
