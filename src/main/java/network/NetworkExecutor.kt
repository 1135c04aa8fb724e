/*
 * Contract for running an Apollo request as a flow of responses and for releasing resources
 * through dispose.
 */
package network

import com.apollographql.apollo3.api.ApolloRequest
import com.apollographql.apollo3.api.ApolloResponse
import com.apollographql.apollo3.api.Operation
import kotlinx.coroutines.flow.Flow

interface NetworkExecutor {
    fun <D: Operation.Data> execute(request: ApolloRequest<D>) : Flow<ApolloResponse<D>>
    fun dispose()
}
