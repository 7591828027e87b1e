/*
 * Reduces the commit-mutation response to a success flag, throwing the first GraphQL error when
 * any are reported.
 */
package prilatia.net.optixapp.bookings

import com.apollographql.apollo.api.Response
import io.reactivex.functions.Function
import prilatia.net.optixapp.BookingsCommitQueryMutation
import prilatia.net.optixapp.utilities.GraphqlException

object EndBookingMapper : Function<Response<BookingsCommitQueryMutation.Data>, Boolean> {
    override fun apply(response: Response<BookingsCommitQueryMutation.Data>): Boolean {
        return with(response) {
            if (errors?.count() ?: 0 > 0) {
                val errorMessageFromResponse = errors?.get(0)!!
                throw GraphqlException.parseError(errorMessageFromResponse)
            }
            // The data payload is never read, so a response with null data still yields true.
            true
        }
    }
}
