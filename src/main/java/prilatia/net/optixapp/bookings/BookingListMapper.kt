/*
 * Unwraps the bookings query response to its bookings payload, or throws the first reported
 * GraphQL error when the error list is non-empty.
 */
package prilatia.net.optixapp.bookings

import com.apollographql.apollo.api.Response
import io.reactivex.functions.Function
import prilatia.net.optixapp.BookingsQuery
import prilatia.net.optixapp.utilities.GraphqlException

object BookingListMapper : Function<Response<BookingsQuery.Data>, BookingsQuery.Bookings> {
    override fun apply(response: Response<BookingsQuery.Data>): BookingsQuery.Bookings {
        if (response.errors?.count() ?: 0 > 0) {
            val errorMessageFromResponse = response.errors?.get(0)!!
            throw GraphqlException.parseError(errorMessageFromResponse)
        }
        // Reached only with no errors; a null data payload here fails with a NullPointerException.
        return response.data!!.bookings()
    }
}
