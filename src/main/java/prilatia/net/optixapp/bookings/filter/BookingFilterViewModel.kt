/*
 * Drives the booking filter screen by turning each filter change into a BusFilterInfo. That value
 * is either applied at once or pushed through a debounced subject, and the debounced path edits
 * the stored booking spec and then queries resource availability. setBookingFilter checks the
 * start against the venue's operation hours and caps the duration before writing the spec through
 * the planner editor. The id it returns is kept for getNewBookingSpecId. Results reach the
 * attached view and errors appear as toasts, while onViewDetached clears both disposable
 * containers and drops the view.
 */
package prilatia.net.optixapp.bookings.filter

import android.os.Bundle
import android.widget.Toast
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.bookings.BookingPlanner
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.bookings.filterOutEmptyBookingGroups
import prilatia.net.optixapp.bookings.filterOutNotAvailableResources
import prilatia.net.optixapp.bookings.getResourceAvailability
import prilatia.net.optixapp.bookings.model.BookingOffVenueHoursException
import prilatia.net.optixapp.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.type.TimeSelectionType
import prilatia.net.optixapp.user.UserRepository
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.invalidArg
import prilatia.net.optixapp.utilities.rx.RxUtils
import prilatia.net.optixapp.utilities.rx.logErrors
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueRepository
import prilatia.net.optixapp.venue.venueLocation.VenueLocation

class BookingFilterViewModel(
        args: Bundle?,
        private val app: PrilatiaApplication,
        private val venueRepository: VenueRepository,
        private val userRepository: UserRepository,
        private val bookingRepo: BookingsRepository
) : BookingFilterLifecycle.ViewModel {

    /**
     * Read from the "booking_spec_id" argument, -1 when the key is absent; every spec read and
     * edit in this class uses this id, not createdSpecId.
     */
    private val bookingSpecId: Int

    /**
     * Object of event that will help to start filtering process.
     */
    private val bus: PublishSubject<BusFilterInfo>

    /**
     * Holds the bus subscription apart from disposable, so filterResources can cancel earlier
     * queries without ending the bus subscription.
     */
    val busDisposable = CompositeDisposable()

    /**
     * Disposables.
     */
    val disposable = CompositeDisposable()

    /**
     * Null while detached; every view call uses ?. so callbacks arriving without a view are
     * dropped.
     */
    private var view: BookingFilterLifecycle.View? = null

    private val venueLocation: VenueLocation

    /**
     * Written by the immediate path and by filterResources, so it holds the last filter applied,
     * not a debounced one still waiting.
     */
    override var filterInfo: BusFilterInfo? = null
        private set

    /**
     * Id returned by the last planner edit; null until a debounced filter has run.
     */
    private var createdSpecId: Int? = null

    init {
        if (args == null) {
            // invalidArg never returns, which is what lets args be used as non-null below and
            // serve as the elvis fallback for venueLocation.
            invalidArg("No booking spec ID specified Cannot continue.")
        }

        // Initialize bookingSpecId
        bookingSpecId = args.getInt("booking_spec_id", -1)

        // Initialize bus for filtering updates.
        bus = PublishSubject.create()

        // Find and set selected venue location
        venueLocation = VenueLocation.getSelectedVenueLocation(app)
                ?: invalidArg("No venue location found cannot continue.")

        // Initiate bus
        initiateBus()
    }

    /**
     * Prefers the id from the last edit and falls back to the argument id.
     */
    override fun getNewBookingSpecId(): Int = createdSpecId ?: bookingSpecId

    override fun getLocation(): VenueLocation = venueLocation

    override fun getLocationId(): Int {
        // Blocks the calling thread until the repository emits its first selected location id.
        return venueRepository.selectedLocationId.blockingFirst()
    }

    /**
     * Not cached: each access asks the planner again, and an expired spec yields the placeholder
     * from getBookingSpec.
     */
    override val bookingSpec: BookingPlanner.BookingSpec
        get() = getBookingSpec(bookingSpecId)

    override fun onViewAttached(callback: Lifecycle.View) {
        // Throws ClassCastException if the attached view is not a BookingFilterLifecycle.View.
        view = callback as BookingFilterLifecycle.View
    }

    override fun onViewDetached() {
        // Dispose bus disposable and disposable.
        busDisposable.clear()
        // Clearing disposable also cancels any in-flight availability query or filter-settings
        // request.
        disposable.clear()

        // Clean view
        view = null
    }

    /**
     * Time values come from the arguments; the other filter fields are read from bookingSpec,
     * which fetches the spec again for each field.
     */
    override fun loadWorkspacesAvailability(
            startTimestamp: Int,
            capacity: Int,
            quantity: Int,
            durationMinutes: Int,
            defaultStartTime: Boolean,
            defaultEndTime: Boolean,
            showResultImmediately: Boolean
    ) {

        BusFilterInfo(startTimestamp
                , capacity
                , quantity
                , durationMinutes
                , defaultStartTime
                , defaultEndTime
                , bookingSpec.amenities
                , bookingSpec.type
                , bookingSpec.lowHourlyPrice
                , bookingSpec.highHourlyPrice
                , bookingSpec.searchTitle
                , bookingSpec.onlyFavorite
        ).also {
            if (showResultImmediately) {
                filterInfo = it
                // Skips both the debounce and the availability query: filterInfo is stored as
                // given and the view is told done was pressed with ignoreLoading true.
                view?.doneButtonPressed(true)
            } else {
                // Only the last value followed by 400 ms of quiet reaches filterResources; three
                // changes sent 100 ms apart cause one query, 400 ms after the third.
                bus.onNext(it)
            }
        }

    }

    /**
     * Non-time filters come from the arguments; start, duration and default-time flags come from
     * the current spec.
     */
    override fun loadWorkspacesAvailability(
            capacity: Int,
            quantity: Int,
            amenities: ArrayList<Int>,
            types: ArrayList<Int>,
            lowHourlyPrice: Int,
            highHourlyPrice: Int,
            searchTitle: String,
            onlyFavorite: Boolean,
            showResultImmediately: Boolean
    ) {

        // With no stored duration, (-1) / 60 is 0 in integer division, so 0 reaches
        // setBookingFilter, which caps only positive durations and passes 0 on.
        BusFilterInfo(bookingSpec.startTimeInSeconds
                , capacity
                , quantity
                , (bookingSpec.durationInSeconds ?: -1) / 60
                , bookingSpec.defaultStartTime ?: false
                , bookingSpec.defaultEndTime ?: false
                , amenities
                , types
                , lowHourlyPrice
                , highHourlyPrice
                , searchTitle
                , onlyFavorite
        ).also {
            if (showResultImmediately) {
                filterInfo = it
                view?.doneButtonPressed(true)
            } else {
                bus.onNext(it)
            }
        }
    }

    /**
     * Subscribe to bus.
     */
    private fun initiateBus() {
        // Filter workspaces
        busDisposable.add(bus.toFlowable(BackpressureStrategy.BUFFER)
                .debounce(400L, TimeUnit.MILLISECONDS)
                .withDefaultThreading().logErrors()
                .subscribe({ filterResources(it) },
                        {
                            Toast.makeText(app, "Error occurred while filtering. ${it.message}", Toast.LENGTH_LONG).show()
                        })
        )
    }

    /**
     * Checks available resources after filtering.
     */
    private fun filterResources(filter: BusFilterInfo) {
        // Dispose previous processes
        RxUtils.clear(disposable)

        // Save selected filter information
        filterInfo = filter

        // Filter resources
        disposable.add(Flowable.fromCallable { setBookingFilter(venueLocation, filter.startTimestamp
                , filter.durationMinutes, filter.capacity, filter.quantity
                , filter.defaultStartTime, filter.defaultEndTime
                , filter.amenities, filter.types
                , filter.lowHourlyRate, filter.highHourlyRate, filter.searchTitle, filter.onlyFavorite) }
                .doOnNext { createdSpecId = it }
                .flatMap { bookingSpecId ->
                    bookingRepo.getResourceAvailability(venueRepository, bookingSpecId
                            , true
                    )
                }
                .filterOutNotAvailableResources(filter.startTimestamp, filter.defaultStartTime)
                .filterOutEmptyBookingGroups()
                .withDefaultThreading().logErrors()
                .subscribe({
                    // Reached after setBookingFilter edits the spec, its id is saved as
                    // createdSpecId and availability is fetched for it; unavailable resources and
                    // empty booking groups have been removed using the filter's start and
                    // default-start flag.
                    view?.filterResult(it)
                },
                        {
                            // setBookingFilter runs inside fromCallable, so its
                            // BookingOffVenueHoursException or missing-hours invalidArg arrives
                            // here as a toast.
                            Toast.makeText(app, "Error occurred while filtering. ${it.message}"
                                    , Toast.LENGTH_LONG).show()
                        })

        )
    }

    /**
     * Call this function get filter settings
     */
    override fun getFilterSettings() {
        // Shares disposable with filterResources, so a filter run that starts before these
        // settings arrive cancels this request; the resource type id is null when no resource type
        // is selected.
        disposable.add(venueRepository.getWorkspaceFilters(
                bookingSpec.bookingType, bookingSpec.selectedResourceType?.resource_type_id()
                , false)
                .withDefaultThreading().let { it.subscribe(
                        { filters ->
                            view?.showFilterSettings(filters)
                        },
                        {
                            // Unlike the filtering toasts, this one omits the error message.
                            Toast.makeText(app, "Error while obtaining filter information"
                                    , Toast.LENGTH_LONG).show()
                        }
                ) }
        )
    }

    private fun getBookingSpec(bookingSpecId: Int)
            = try {
            // Only BookingSpecExpiredException is caught; any other failure from getSpec
            // propagates to the caller.
            bookingRepo.planner.getSpec(bookingSpecId)
            } catch (e : BookingSpecExpiredException) {
                // Placeholder spec with id -1 and room booking type, returned in place of an
                // expired spec.
                BookingPlanner.BookingSpec(-1, Resource.BOOKING_TYPE_ROOM)
        }

    /**
     * Modify booking filter
     */
    private fun setBookingFilter(
            location: VenueLocation,
            startTimestamp: Int,
            durationMinutes: Int,
            capacity: Int,
            quantity: Int,
            defaultStartTime: Boolean,
            defaultEndTime: Boolean,
            amenities: ArrayList<Int>?,
            types: ArrayList<Int>?,
            lowHourlyPrice: Int?,
            highHourlyPrice: Int?,
            searchTitle: String?,
            onlyFavorite: Boolean?
    ): Int {
        // Shadows the parameter so the branches below can cap it.
        var durationMinutes = durationMinutes
        // Get the booking spec to modify
        val bookingSpec = getBookingSpec(bookingSpecId)

        // Round the start time up
        val roundedStartTimestamp = AppUtil.roundUpUnixTimestamp(startTimestamp)


        // Day and minutes come from the rounded start, not the raw startTimestamp that isToday
        // checks.
        val dayOfTheWeek = AppUtil.getDayOfWeek(app, roundedStartTimestamp)

        val dayOperationHours = location.operationHours[dayOfTheWeek]

        // Checked before branching, so even time-slot bookings, which never use the hours, fail
        // when the day has no entry; past this point dayOperationHours is smart-cast to non-null.
        if (dayOperationHours == null) {
            invalidArg("Venue location does not have operation hours set.")
        }

        // Minutes since midnight of the rounded start, e.g. 9:30 gives 570.
        val minutesSinceMidnight = AppUtil.getDayMinutes(app, roundedStartTimestamp)

        // Limiting the duration of bookings so they don't go past the end of the day
        // or the closing time. Start times outside the opening hours are rejected
        // unless the start is today.

        if ((bookingSpec.bookingType == Resource.BOOKING_TYPE_RESOURCE) && (bookingSpec.selectedResourceType != null)
                && (bookingSpec.selectedResourceType!!.time_selection_type() == TimeSelectionType.TIME_SLOTS)) {
            // Time slot bookings are left unchanged
        } else if (bookingSpec.bookingType == Resource.BOOKING_TYPE_RESOURCE && bookingSpec.selectedResourceType != null && bookingSpec.selectedResourceType!!.time_selection_type() == TimeSelectionType.FREE_SELECT && location.hasWorkspaces24_7) {
            // Latest allowed start is 23:45 (1425 minutes), and the duration is capped at
            // midnight: a 22:30 start (1350) asking for 180 minutes gets min(90, 180) = 90.
            if (minutesSinceMidnight >= 0 && minutesSinceMidnight <= 23 * 60 + 45) {
                // We're good, check the duration
                if (durationMinutes > 0) {
                    durationMinutes = Math.min(24 * 60 - minutesSinceMidnight, durationMinutes)
                }
            } else {
                // Thrown inside fromCallable, so it ends in filterResources' error toast.
                throw BookingOffVenueHoursException()
            }
        } else if (bookingSpec.bookingType == Resource.BOOKING_TYPE_RESOURCE && bookingSpec.selectedResourceType != null && bookingSpec.selectedResourceType!!.time_selection_type() == TimeSelectionType.FREE_SELECT && !location.hasWorkspaces24_7 && !AppUtil.isToday(app, startTimestamp)) {
            // still need to check operation hours for free select that says the venue isn't 24/7
            if (minutesSinceMidnight >= dayOperationHours.openingAtDayMinutes && minutesSinceMidnight <= dayOperationHours.closingAtDayMinutes - 15) {
                // We're good, check the duration
                if (durationMinutes > 0) {
                    // With opening at 540 and closing at 1080, a 17:00 start (1020) asking for 120
                    // minutes gets 60; a 17:50 start (1070) is past 1065 and throws.
                    durationMinutes = Math.min(dayOperationHours.closingAtDayMinutes - minutesSinceMidnight, durationMinutes)
                }
            } else {
                throw BookingOffVenueHoursException()
            }
        } else if (bookingSpec.bookingType == Resource.BOOKING_TYPE_ROOM && location.hasWorkspaces24_7_room || bookingSpec.bookingType == Resource.BOOKING_TYPE_DESK && location.hasWorkspaces24_7_desk) {
            // Same 23:45 limit and midnight cap as the 24/7 free-select branch.
            if (minutesSinceMidnight >= 0 && minutesSinceMidnight <= 23 * 60 + 45) {
                // We're good, check the duration
                if (durationMinutes > 0) {
                    durationMinutes = Math.min(24 * 60 - minutesSinceMidnight, durationMinutes)
                }
            } else {
                throw BookingOffVenueHoursException()
            }
        } else {
            // A start on today's date is never rejected for falling outside opening hours, but its
            // duration is still capped at closing time below when it starts before closing.
            if (!AppUtil.isToday(app, startTimestamp) && (minutesSinceMidnight < dayOperationHours.openingAtDayMinutes || minutesSinceMidnight > dayOperationHours.closingAtDayMinutes - 15)) {
                // With hours 540 to 1080, a 7:00 start (420) on another day throws; the same start
                // today passes and, asking 120 minutes, keeps min(660, 120) = 120.
                throw BookingOffVenueHoursException()
            } else {
                // We're good, check the duration
                if (durationMinutes > 0 && minutesSinceMidnight < dayOperationHours.closingAtDayMinutes) {
                    // A start today at or after closing keeps its duration, which the cap would
                    // make zero or negative.
                    durationMinutes = Math.min(dayOperationHours.closingAtDayMinutes - minutesSinceMidnight, durationMinutes)
                }
            }
        }

        // Modify spec
        val calculatedEndTime = BookingPlanner.calculateEndTime(app, bookingSpec.bookingType,
                roundedStartTimestamp,
                BookingPlanner.durationMinuteToSeconds(durationMinutes),
                defaultStartTime,
                defaultEndTime
        )

        // The end time above comes from the rounded start and the capped duration in seconds; the
        // edit targets bookingSpecId, and its returned Int becomes createdSpecId in
        // filterResources.
        return bookingRepo.planner.editor(bookingSpecId)
                .edit(bookingFilterEdit(roundedStartTimestamp
                        , calculatedEndTime
                        , durationMinutes
                        , capacity, quantity
                        , defaultStartTime, defaultEndTime
                        , amenities, types
                        , lowHourlyPrice, highHourlyPrice, searchTitle, onlyFavorite))
    }

    /**
     * Object that holds starter info for filtering resources
     */
    class BusFilterInfo(
            val startTimestamp: Int,
            val capacity: Int,
            val quantity: Int,
            val durationMinutes: Int,
            val defaultStartTime: Boolean,
            val defaultEndTime: Boolean,
            val amenities: ArrayList<Int>?,
            val types: ArrayList<Int>?,
            val lowHourlyRate: Int?,
            val highHourlyRate: Int?,
            val searchTitle: String?,
            val onlyFavorite: Boolean?
    )
}
