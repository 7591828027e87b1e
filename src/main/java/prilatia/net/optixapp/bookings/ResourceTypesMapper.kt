/*
 * Extracts the resource types from the query response, or throws the first GraphQL error when the
 * error list is non-empty.
 */
package prilatia.net.optixapp.bookings

import com.apollographql.apollo.api.Response
import io.reactivex.functions.Function
import prilatia.net.optixapp.ResourceTypesQuery
import prilatia.net.optixapp.utilities.GraphqlException

internal object ResourceTypesMapper : Function<Response<ResourceTypesQuery.Data>, ResourceTypesQuery.ResourceTypes> {
    override fun apply(response: Response<ResourceTypesQuery.Data>): ResourceTypesQuery.ResourceTypes {
        return with(response){
            if (errors?.count() ?: 0 > 0) {
                val errorMessageFromResponse = errors?.get(0)!!
                throw GraphqlException.parseError(errorMessageFromResponse)
            }
            // With no errors but a null data or resource types value, error() throws an
            // IllegalStateException instead.
            data?.resourceTypes() ?: error("Resource type error")
        }
    }
}
