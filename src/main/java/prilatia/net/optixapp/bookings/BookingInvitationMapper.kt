/*
 * Turns the invitee-status mutation response into a BookingInfo for the given user, or throws the
 * first reported GraphQL error.
 */
package prilatia.net.optixapp.bookings

import com.apollographql.apollo.api.Response
import io.reactivex.functions.Function
import prilatia.net.optixapp.BookingSetInviteeStatusMutation
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.utilities.GraphqlException

class BookingInvitationMapper (private val userId:Int) : Function<Response<BookingSetInviteeStatusMutation.Data>, BookingInfo> {
    override fun apply(response: Response<BookingSetInviteeStatusMutation.Data>): BookingInfo {
        // A null error list counts as zero, so only a non-empty list throws, and any errors after
        // the first are ignored.
        if (response.errors?.count() ?:0 > 0) {
            throw GraphqlException.parseError(response.errors?.get(0)!!)
        }
        val data: BookingSetInviteeStatusMutation.BookingSetInviteeStatus = response.data?.bookingSetInviteeStatus() ?: error("Booking invitation error")
        val info = BookingInfo(data, userId)
        return info
    }
}
