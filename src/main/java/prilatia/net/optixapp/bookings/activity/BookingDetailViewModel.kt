/*
 * Drives a booking detail screen. It reads a booking from the launching intent and shows it at
 * once. It then reloads the booking from the repository and lets the user cancel it or answer its
 * invitation. Every request is added to one CompositeDisposable that is cleared on detach, and
 * results reach the screen through a nullable view reference. Failures that are
 * ApiRequestException are reported to analytics with their code, message and detail before the
 * screen is told. Participants are shown for every booking type except desk bookings.
 */
package prilatia.net.optixapp.bookings.activity

import android.content.Intent
import io.reactivex.disposables.CompositeDisposable
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException
import prilatia.net.optixapp.type.InviteeStatus
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.TimeSource
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.rx.logErrors
import prilatia.net.optixapp.utilities.rx.observeOnMain
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueRepository
import timber.log.Timber

class BookingDetailViewModel(intent: Intent?, private val app: PrilatiaApplication, private val timeSource: TimeSource, private val venueRepository: VenueRepository, private val bookingRepository: BookingsRepository): BookingDetailLifecycle.ViewModel {
    private var view: BookingDetailLifecycle.View? = null
    private val disposable = CompositeDisposable()

    /**
     * Construction throws IllegalStateException when the intent is null or has no "booking" extra,
     * so this field is never null. It keeps the launch-time copy; fetched versions are only passed
     * to the view and never stored here.
     */
    private val bookingInfo: BookingInfo = intent?.getParcelableExtra<BookingInfo>("booking") ?: throw IllegalStateException("You must provide booking info to show its detail.")

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws if a view of another lifecycle type is attached. The cached booking is
        // rendered before the network reload so the screen is not empty while loading.
        view = callback as BookingDetailLifecycle.View
        showParticipants(bookingInfo)
        view?.showSkypeMeetingLayout(bookingInfo)
        loadBookingDetails()
    }

    override fun onViewDetached() {
        // clear() disposes in-flight requests but leaves the container usable, so a later
        // onViewAttached can add new subscriptions.
        disposable.clear()
        view = null
    }

    /**
     * The refresh indicator is switched off on success only when isLoading is true. A failed
     * reload only reports and logs, leaving the screen showing the cached booking.
     */
    private fun loadBookingDetails(isLoading: Boolean = false) {
        val param: HashMap<String, Any?> = HashMap()
        param["type"] = bookingInfo.bookingType
        AmplitudeAnalytics.trackEvent(app, "Booking Detail - Load Booking Detail", param)
        disposable.add(bookingRepository.getBooking(bookingInfo.bookingId)
                .withDefaultThreading()
                .subscribe({ bookingInfo ->
                    if (isLoading) view?.showRefreshing(false, false)
                    // The lambda parameter shadows the field, so the freshly fetched booking is
                    // shown while the field keeps the intent's copy.
                    view?.showSkypeMeetingLayout(bookingInfo)
                    showParticipants(bookingInfo)
                },{ response ->
                    if (response is ApiRequestException) {
                        AmplitudeAnalytics.trackError(
                            app,
                            "Booking Detail - Load Booking Detail Failed",
                            param,
                            response.code,
                            response.errorMessage,
                            response.detail
                        )
                    }
                    Timber.e(response)
                })
        )
    }

    override fun cancelBooking(changeMultipleBooking: Boolean) {
        // The flag goes to the repository and, on failure, into the analytics parameters as a
        // string. Both callbacks run after observeOnMain, so they may touch the view.
        disposable.add(bookingRepository.cancelBooking(bookingInfo, changeMultipleBooking)
                .observeOnMain()
                .logErrors()
                .subscribe({
                    onBookingCancelled()
                }, { response ->
                    if (response is ApiRequestException) {
                        val param: HashMap<String, Any?> = HashMap()
                        param["changeMultipleBookings"] = changeMultipleBooking.toString()
                        AmplitudeAnalytics.trackError(
                            app,
                            "Booking Detail - Cancel Booking Failed",
                            param,
                            response.code,
                            response.errorMessage,
                            response.detail
                        )
                    }
                    onBookingCancelledFailed(response)
                })
        )
    }

    private fun onBookingCancelled() {
        // The wording depends on whether check-in has passed. With checkinTime 1000 and a current
        // time of 1200, the end message is used. With 1500, or exactly 1000, the cancel message is
        // used.
        val message = if (bookingInfo.checkinTime < timeSource.currentTimeSeconds()) {
            app.getString(R.string.activityBookingDetailActivity_end_toast)
        } else {
            app.getString(R.string.activityBookingDetailActivity_cancel_toast)
        }
        view?.onBookingCancelled(message)
    }

    private fun onBookingCancelledFailed(t: Throwable) {
        if (t is ApiRequestException) {
            // Only a 500 ApiRequestException shows the server's detail text. Every other code, and
            // any non-API error, gets the generic message picked by the same check-in test as
            // onBookingCancelled.
            if (t.code == 500) {
                view?.showError(t, t.detail)
                return
            }
        }

        // Fallback to default error message
        val message = if (bookingInfo.checkinTime < timeSource.currentTimeSeconds()) {
            app.getString(R.string.errorBookingDetailEnd)
        } else {
            app.getString(R.string.errorBookingDetailCancel)
        }
        view?.showError(t, message)
    }

    override fun changeBookingInvitation(status: InviteeStatus) {
        val param: HashMap<String, Any?> = HashMap()
        param["status"] = status.toString()
        AmplitudeAnalytics.trackEvent(app, "Booking Detail - Change Invitation status", param)
        // The refresh indicator is switched off on success and on failure.
        view?.showRefreshing(true, false)
        disposable.add(bookingRepository.bookingInvitation(bookingInfo.bookingId, status)
                .withDefaultThreading()
                .subscribe({ bookingInfo ->
                    bookingRepository.invalidateMemory()
                    // The repository's in-memory cache is invalidated first. Then the participants
                    // from the returned booking are shown; the bookingInfo field is not updated.
                    showParticipants(bookingInfo)
                    view?.showRefreshing(false, false)
                }, { response ->
                    if (response is ApiRequestException) {
                        AmplitudeAnalytics.trackError(
                            app,
                            "Booking Detail - Change Invitation status Failed",
                            param,
                            response.code,
                            response.errorMessage,
                            response.detail
                        )
                    }
                    view?.showRefreshing(false, false)
                    view?.showError(response)
                })
        )
    }

    private fun showParticipants(bookingInfo: BookingInfo) {
        // The type is lowercased before comparison, so differently cased spellings of one type are
        // treated alike. Desk bookings never get a participant list.
        val isDeskBooking = bookingInfo.bookingType.lowercase() == Resource.BOOKING_TYPE_DESK
        if (!isDeskBooking) {
            view?.showParticipants(bookingInfo)
        }
    }
}
