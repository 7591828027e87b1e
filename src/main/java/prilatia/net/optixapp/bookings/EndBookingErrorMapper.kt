/*
 * Turns a failure from ending a booking into a failed Single. ApiRequestException passes through
 * as is, while any other throwable is replaced by the generic GraphQL error.
 */
package prilatia.net.optixapp.bookings

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException
import prilatia.net.optixapp.utilities.GraphqlException

object EndBookingErrorMapper : Function<Throwable, SingleSource<out Boolean>> {
    override fun apply(it: Throwable): SingleSource<out Boolean> {
        return if (it is ApiRequestException) {
            Single.error<Boolean>(it)
        } else {
            Single.error<Boolean>(GraphqlException.genericErrorMessage())
        }
    }
}
