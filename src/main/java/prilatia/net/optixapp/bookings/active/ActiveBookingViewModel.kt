/*
 * Loads the user's current room and desk bookings, pairs each with its workspace, and pushes the
 * result to the attached view. Attaching a view starts a load and a bus subscription. Detaching
 * clears every subscription in the shared CompositeDisposable and drops the view, so later
 * callbacks reach nothing. The last loaded ActiveBookings lives in a field that saveState and
 * restoreState carry across a Bundle. Cancel and extend calls go to the repository and report back
 * to the view.
 */
package prilatia.net.optixapp.bookings.active

import android.os.Bundle
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIBookingService
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.bookings.model.BookingCancelledEvent
import prilatia.net.optixapp.bookings.model.BookingExtendedEvent
import prilatia.net.optixapp.bookings.model.ExtendedBookingCostInfo
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.rx.RxBus
import prilatia.net.optixapp.utilities.rx.RxUtils
import prilatia.net.optixapp.utilities.rx.observeOnMain
import prilatia.net.optixapp.venue.VenueRepository

/**
 * View model for the active bookings.
 *
 * @property app The application instance.
 * @property bookingsRepository An instance of [BookingsRepository].
 * @property venueRepository An instance of [VenueRepository].
 * @property view The current view.
 * @property bookings The current active bookings.
 */
class ActiveBookingViewModel(private val app: PrilatiaApplication,
                             private val bookingsRepository: BookingsRepository,
                             private val venueRepository: VenueRepository): ActiveBookingLifecycle.ViewModel {
    
    companion object {
        /**
         * Milliseconds handed to RxUtils.withFlowableFastestDelay on every load.
         */
        private const val LOADING_DELAY_IN_MILLIS = 700
        private val NOW = APIBookingService.MyBookingsTimeFilter.NOW
        private val ROOMS = APIBookingService.MyBookingsCategory.ROOM
        private val DESKS = APIBookingService.MyBookingsCategory.DESK
    }

    /**
     * Nullable so that results arriving after onViewDetached are dropped by the safe calls.
     */
    private var view: ActiveBookingLifecycle.View? = null
    /**
     * Last result of loadActiveBookings or restoreState; null while a load is pending or when no
     * room or desk booking was found.
     */
    private var bookings: ActiveBookings? = null
    /**
     * Cleared rather than disposed on detach, so the same container can take new subscriptions on
     * the next attach.
     */
    private val disposable = CompositeDisposable()

    override fun onViewAttached(callback: Lifecycle.View) {
        // The callback must implement ActiveBookingLifecycle.View; a non-null callback of any
        // other type makes this cast throw.
        view = callback as ActiveBookingLifecycle.View?
        loadActiveBookings(false)
        subscribeToDataChanges()
    }

    override fun onViewDetached() {
        disposable.clear()
        view = null
    }

    override fun getActiveBookings(): ActiveBookings? {
        return bookings
    }

    override fun loadActiveBookings(forceRefresh: Boolean) {
        // Reset first so the completion handler can tell whether this load emitted anything.
        bookings = null
        // Bookings are flattened, kept only if of room or desk type, then regathered. For example,
        // three bookings with one of another type leave two, which are zipped with workspaces. If
        // none remain, nothing is emitted, bookings stays null and completion shows the no-booking
        // state.
        disposable.add(bookingsRepository.getActiveBookings(app, forceRefresh)
                .flatMapIterable { it }
                .filter { it.bookingType == ROOMS.bookingType || it.bookingType == DESKS.bookingType }
                .toList()
                .toFlowable()
                .filter { it.size > 0 }
                .flatMap { createActiveBooking(it) }
                .compose(RxUtils.withFlowableFastestDelay(LOADING_DELAY_IN_MILLIS))
                .doOnNext { this.bookings = it }
                .subscribe(
                        { view?.showActiveBooking(it) },
                        { view?.showError(it) },
                        { if (bookings == null) view?.showNoActiveBooking() }
                )
        )
    }

    private fun createActiveBooking(bookingInfos: List<BookingInfo>): Flowable<ActiveBookings> {
        // zip pairs items one to one, and just emits a single list, so at most one ActiveBookings
        // results however often getWorkspaces emits.
        return Flowable.zip(
                Flowable.just(bookingInfos),
                venueRepository
                        .getWorkspaces(false),
                BiFunction { bookings, workspaces -> ActiveBookings(bookings, workspaces) }
        )
    }

    override fun cancelActiveBooking(info: BookingInfo) {
        // Shown before the null check, so the view switches to the empty state even when nothing
        // is loaded.
        view?.showNoActiveBooking()

        // With no loaded bookings, the repository is never called.
        bookings ?: return
        disposable.add(bookingsRepository.cancelBooking(info, false)
                .observeOnMain()
                .subscribe(
                        { view?.showBookingCanceled()
                            // Success and failure both reload with forceRefresh true, so the view
                            // follows the repository state either way.
                            loadActiveBookings(true) },
                        {
                            view?.showError(it)
                            loadActiveBookings(true)
                        }
                )
        )
    }

    override fun extendBooking(info: BookingInfo, extendedBookingCostInfo: ExtendedBookingCostInfo) {
        // Total length in seconds, so the extra minutes are converted. Example: a 3600 s booking
        // extended by 30 minutes gives 3600 + 1800 = 5400.
        val totalDuration = info.durationAs(TimeUnit.SECONDS).toInt() + extendedBookingCostInfo.extendedMinutes * 60
        disposable.add(bookingsRepository.extendBooking(info.bookingId, info.checkinTime, totalDuration)
                .observeOnMain()
                .subscribe({ view?.bookingExtended(info, extendedBookingCostInfo) }, { view?.showError(it) })
        )
    }

    override fun restoreState(savedState: Bundle?) {
        if (savedState != null) {
            // The key must match the one saveState writes.
            bookings = savedState.getParcelable("activeBookings")
        }
    }

    override fun saveState(outState: Bundle) {
        // Nothing is written when bookings is null, so a later restore leaves the field null.
        bookings?.let {
            outState.putParcelable("activeBookings", it)
        }
    }

    private fun subscribeToDataChanges() {
        disposable.add(RxBus.instance()
                .observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Both events call bookingExtended with nulls, which tells the view to refresh
                    // without naming a booking; other bus events are ignored.
                    when (it) {
                        is BookingExtendedEvent -> {
                            view?.bookingExtended(null, null)
                        }
                        is BookingCancelledEvent -> {
                            view?.bookingExtended(null, null)
                        }
                    }
                }
        )
    }
}
