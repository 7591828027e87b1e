/*
 * Defines the contract between the desk booking confirmation screen and its view model. The view
 * model takes the user's actions and exposes the booking spec id. The view renders the workspace,
 * times, costs, loading state and errors that are pushed back to it.
 */
package prilatia.net.optixapp.bookings.desk

import prilatia.net.optixapp.bookings.model.BookingPaymentMethod
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.dataModels.BookingCost
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.utilities.Lifecycle

interface SingleDeskBookingConfirmationLifecycle {

    interface ViewModel : Lifecycle.ViewModel {

        /**
         * The activity calls this only when both times from the scheduler result are non-negative.
         */
        fun saveNewTime(selectedStartTime: Int, selectedEndTime: Int)

        /**
         * Passed to the edit, scheduler and plan-selection screens so they act on the same booking
         * spec.
         */
        val bookingSpecId: Int

        fun onSelectMemberPlanClicked()

        fun onMemberPlanSelected(method: BookingPaymentMethod)

        fun onWorkspaceDetailClicked()

        /**
         * Called by the view when there are no costs, so no plan needs to be chosen.
         */
        fun validateDeskBooking()

        fun makeDeskBooking()
    }

    interface View : Lifecycle.View {

        fun showWorkspace(workspace: ResourceAvailability)

        fun showBookingTimes(date: String, time: String)

        fun showBookingCosts(costs: BookingCost?, method: BookingPaymentMethod)

        fun showMemberPlans(costs: BookingCost?, method: BookingPaymentMethod)

        fun showWorkspaceDetail(resource: Resource)

        fun showOnBookingCreated(info: BookingInfo?)

        fun showRefreshing(refreshing: Boolean, instant: Boolean)

        fun showError(e: Throwable)

    }
}
