/*
 * Drives the booking scheduler screen: it reads its bundle arguments when a view attaches, builds
 * a private WorkspaceSchedule snapshot, and tells the view how to set up its time picker.
 * Arguments carry either a new booking spec, read from the repository's planner, or an existing
 * booking plus its workspace. Loading availability writes the chosen start time into the planner
 * spec, fetches resource availability, fills the snapshot's booked and open times, checks the time
 * window, and pushes time slots or scheduler items to the view. Validating and creating a booking
 * call validateBooking, store costs and payment method back into the spec, then create the
 * booking. Every subscription goes into one CompositeDisposable that is cleared on detach, and
 * scheduler failures are turned into view warnings or errors by handleErrors.
 */
package prilatia.net.optixapp.bookings.activity

import android.os.Bundle
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.TimeZone
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.bookings.BookingScheduler
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.bookings.model.BookingCosts
import prilatia.net.optixapp.bookings.model.BookingOffVenueHoursException
import prilatia.net.optixapp.bookings.model.BookingPaymentMethod
import prilatia.net.optixapp.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.bookings.model.MaxAdvancedBookingException
import prilatia.net.optixapp.bookings.model.MinAdvancedBookingException
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.bookings.model.WorkspaceClosedException
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.dataModels.SchedulerItemInfo
import prilatia.net.optixapp.fragment.ResourceTypeFragment
import prilatia.net.optixapp.plans.PlansRepository
import prilatia.net.optixapp.teams.TeamRepository
import prilatia.net.optixapp.type.TimeSelectionType
import prilatia.net.optixapp.type.TimeUnit
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.getIntOr
import prilatia.net.optixapp.utilities.getIntOrThrow
import prilatia.net.optixapp.utilities.getParcelableOr
import prilatia.net.optixapp.utilities.getParcelableOrThrow
import prilatia.net.optixapp.utilities.invalidArg
import prilatia.net.optixapp.utilities.rx.getOrEmpty
import prilatia.net.optixapp.utilities.rx.logErrors
import prilatia.net.optixapp.utilities.rx.observeOnMain
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueRepository
import prilatia.net.optixapp.venue.venueLocation.VenueLocation
import prilatia.net.optixapp.widgets.WarningMessageLayout
import timber.log.Timber

/**
 * Holds per-screen state between view calls; the repositories do the fetching, and this class
 * combines their results with the snapshot and forwards them to the view.
 */
class BookingSchedulerViewModel(
        private val arguments: Bundle?,
        private val app: PrilatiaApplication,
        private val bookingRepo: BookingsRepository,
        private val venueRepo: VenueRepository,
        private val teamsRepo: TeamRepository,
        private val plansRepository: PlansRepository
) : BookingSchedulerLifecycle.ViewModel {
    /**
     * onViewDetached clears this container, which disposes pending requests and still allows new
     * subscriptions after a later attach.
     */
    private val disposable = CompositeDisposable()
    /**
     * Starts as the selected venue location's zone; initExistingBooking replaces it with the
     * booking location's zone before building the schedule, and getTimeZone returns whichever
     * value is current.
     */
    private var timezone: TimeZone = AppUtil.getSelectedVenueLocationTimezone(app)
    /**
     * Set only for existing bookings; validateTimeWindow falls back to the selected venue location
     * when it is null.
     */
    private var bookingLocation : VenueLocation? = null
    /**
     * Assigned only from a booking spec; when it stays null, loadScheduleForWorkspace takes the
     * free-select branch, because null never equals TIME_SLOTS.
     */
    private var selectedResourceType: ResourceTypeFragment? = null

    /**
     * Stays null for existing bookings, so validateRoomBooking and createBooking fail through
     * invalidArg, and that failure reaches onBookingValidationError.
     */
    private var bookingSpecId: Int? = null
    /**
     * Null until initialization; getSchedule turns a null value into an IllegalStateException,
     * which handleErrors reports as an initialization error.
     */
    private var schedule: WorkspaceSchedule? = null

    private var view: BookingSchedulerLifecycle.View? = null
    /**
     * Keeps -1 unless a booking spec id was passed; the planner editor calls in
     * loadScheduleForWorkspace use this value.
     */
    private var specId: Int = -1

    /**
     * The cast throws if the view is of another type, and it runs outside initSchedule's try. Each
     * attach rebuilds the schedule from the arguments, so a start time chosen before detaching is
     * not kept.
     */
    override fun onViewAttached(callback: Lifecycle.View) {
        this.view = callback as BookingSchedulerLifecycle.View
        initSchedule()
    }

    /**
     * A spec id takes precedence when both a spec id and booking info are present. Any exception
     * thrown during setup, including those from invalidArg and the OrThrow getters, is sent to
     * handleErrors.
     */
    private fun initSchedule() {
        try {
            // The -1 default means a stored spec id of -1 counts as absent.
            if (arguments.getIntOr("booking_spec_id" , -1) != -1){
                initBookingSpec(arguments)
            } else if (arguments.getParcelableOr<BookingInfo>("bookingInfo") != null) {
                initExistingBooking(arguments)
            } else {
                invalidArg("You must pass booking spec ID or existing booking info to initialize scheduler!")
            }
        } catch (e: Exception) {
            handleErrors(e)
        }
    }
    /**
     * Merges limits across every selected resource, derives the initial check-in and checkout,
     * builds the schedule, and then starts the first availability load.
     */
    private fun initBookingSpec(arguments: Bundle?) {
        specId = arguments.getIntOrThrow("booking_spec_id")
        bookingSpecId = specId
        val bookingSpec = bookingRepo.planner.getSpec(specId)
        // A null resource or null workspace list reaches invalidArg; an empty list makes first()
        // throw. initSchedule catches both.
        val selectedWorkspace = bookingSpec.selectedResource?.workspaces?.first()
                ?: invalidArg("Workspace must be present at this stage!")
        val selectedWorkspaceIdList = arrayListOf<Int>()


        // -1 when the resource has no location id; loadScheduleForWorkspace falls back to the
        // selected venue location if no location is found for it.
        val locationId = bookingSpec.selectedResource?.locationId ?: -1


        // Values are in seconds: a missing minimum becomes 900 (15 minutes), and missing maximum
        // and advance limits become 0.
        var maxMinBookingTime = selectedWorkspace.minimumBooking ?: 15 * 60
        var maxAvailableAllDay = selectedWorkspace.availableAllDay == true
        var maxMaxBookingsTime = selectedWorkspace.maximumBooking ?: 0
        var maxMinAdvancedBooking = selectedWorkspace.minAdvanceBooking ?: 0
        var maxMaxAdvancedBooking = selectedWorkspace.maxAdvanceBooking ?: 0
        // Starting from the first workspace's values, the minimum booking keeps the largest value,
        // all-day becomes true if any workspace has it, and the maximum and advance limits keep
        // the smallest. For example, minimums of 1800 and 3600 give 3600, and maximums of 7200 and
        // 3600 give 3600.
        if (bookingSpec.selectedMultipleResources?.size ?: 0 > 0) {
            bookingSpec.selectedMultipleResources?.forEach { workspace ->
                selectedWorkspaceIdList.add(workspace.workspaceId ?: -1)
                workspace.minimumBooking?.let { if (maxMinBookingTime < it) maxMinBookingTime = it }
                if (workspace.availableAllDay == true)
                    maxAvailableAllDay = true
                workspace.maximumBooking?.let { if (it < maxMaxBookingsTime) maxMaxBookingsTime = it }
                workspace.minAdvanceBooking?.let { if (it < maxMinAdvancedBooking) maxMinAdvancedBooking = it }
                workspace.maxAdvanceBooking?.let { if (it < maxMaxAdvancedBooking) maxMaxAdvancedBooking = it }
            }

        } else {
            selectedWorkspaceIdList.add(selectedWorkspace.workspaceId ?: -1)
        }
        // Integer division truncates: 5400 s gives 90 minutes, and anything under 60 s gives 0.
        val maxMinBookingMinute = maxMinBookingTime / 60
        val maxMaxBookingMinutes = maxMaxBookingsTime / 60

        /** Setup schedule  */
        val workspaceEndTimeSec = if (selectedWorkspace._times == null)
            // With no workspace times, the end is the spec's end time, or its start plus its
            // duration (duration 0 if missing); otherwise the workspace end, given in
            // milliseconds, is divided by 1000.
            bookingSpec.endTimeInSeconds ?: (bookingSpec.startTimeInSeconds
                    + (bookingSpec.durationInSeconds ?: 0))
        else
            (selectedWorkspace.times.end.time / 1000).toInt()
        // A check-in earlier than now minus PAST_BOOKING_ALLOWANCE is moved up to that bound. If
        // the bound is 1000 and the spec starts at 900, check-in is 1000.
        val minBookingTime = AppUtil.getCurrentTimeInterval() - BookingScheduler.PAST_BOOKING_ALLOWANCE
        val checkInTimeSec = if (bookingSpec.startTimeInSeconds < minBookingTime) minBookingTime else bookingSpec.startTimeInSeconds
        val durationInSeconds = bookingSpec.durationInSeconds ?: -1
        // Without a duration, checkout is check-in plus the merged minimum, raised to at least 900
        // s and capped by the maximum when one is set, then capped at the workspace end. For
        // example, a minimum of 1800 and a maximum of 3600 give check-in + 1800. With a duration,
        // it is check-in + max(minimum, duration) with no end cap, so a 600 s duration and a 900 s
        // minimum give +900.
        val checkoutTimeSec = if (durationInSeconds == -1)
            if(maxMaxBookingsTime > 0)
                Math.min(workspaceEndTimeSec, checkInTimeSec + Math.min(Math.max(maxMinBookingTime, 15 * 60), maxMaxBookingsTime))
            else
                Math.min(workspaceEndTimeSec, checkInTimeSec + Math.max(maxMinBookingTime, 15 * 60))
        else
            checkInTimeSec + Math.max(maxMinBookingTime, durationInSeconds)

        val bookingPaymentMethod = bookingSpec.paymentMethod ?: BookingPaymentMethod.default()
        // Must be set before the load at the end of this method, which chooses its branch from
        // this value.
        selectedResourceType = bookingSpec.selectedResourceType
        // The open times and a copy of the booked list seed the schedule; a free-select load later
        // replaces both with the fetched availability.
        schedule = WorkspaceSchedule(
                checkInTimeSec,
                selectedWorkspaceIdList,
                locationId,
                maxMinBookingMinute,
                maxMaxBookingMinutes,
                maxAvailableAllDay,
                maxMinAdvancedBooking,
                maxMaxAdvancedBooking,
                selectedWorkspace.minAdvanceBookingUnit,
                selectedWorkspace.maxAdvanceBookingUnit,
                timezone,
                bookingPaymentMethod,
                selectedWorkspace.allTimes,
                ArrayList(selectedWorkspace.booked)
        )

        /** Init scheduler view  */
        val isHourSelect = selectedResourceType?.time_selection_type() == TimeSelectionType.FREE_SELECT ||
                selectedResourceType?.time_selection_type() != TimeSelectionType.TIME_SLOTS
        // isHourSelect is true for every type except TIME_SLOTS, including a null type, because
        // the second test already covers FREE_SELECT.
        view?.initiateScheduler(
                checkInTimeSec,
                checkoutTimeSec,
                maxMinBookingMinute,
                maxMaxBookingMinutes,
                maxMinAdvancedBooking,
                maxMaxAdvancedBooking,
                selectedWorkspace.minAdvanceBookingUnit ?: TimeUnit.`$UNKNOWN`,
                selectedWorkspace.maxAdvanceBookingUnit ?: TimeUnit.`$UNKNOWN`,
                maxAvailableAllDay,
                isHourSelect
        )
        // Runs only after schedule, specId and selectedResourceType are set, since the load reads
        // all three.
        loadScheduleForWorkspace(checkInTimeSec)

        /** Init workspace info  */
        view?.initiateResourceViewPager(selectedWorkspace, bookingSpec.selectedMultipleResources)
    }
    /**
     * Uses the workspace's own limits without merging. Start and end times in the arguments
     * override the booking's times, and the lists of open and booked times start empty until a
     * load fills them.
     */
    private fun initExistingBooking(arguments: Bundle?) {
        val bookingInfo = arguments.getParcelableOrThrow<BookingInfo>("bookingInfo")
        val selectedWorkspace = arguments.getParcelableOrThrow<Resource>("workspace")
        val checkInTimeSec = arguments.getIntOr("startTime", bookingInfo.checkinTime)

        val maxFreehandCheckoutTimeSec = arguments.getIntOr("endTime", bookingInfo.checkoutTime)

        /** Init custom schedule  */
        bookingLocation = VenueLocation.getVenueLocation(bookingInfo.locationId)
        // Changed before the schedule is built, so the schedule and getTimeZone both use the
        // booking location's zone.
        timezone = AppUtil.getVenueLocationTimezone(app, bookingLocation)

        // Seconds converted to whole minutes by integer division, as in initBookingSpec.
        val minMinutes = selectedWorkspace.minimumBooking / 60
        val maxMinutes = selectedWorkspace.maximumBooking / 60
        schedule = WorkspaceSchedule(
                checkInTimeSec,
                arrayListOf(selectedWorkspace.wsId),
                bookingInfo.locationId,
                minMinutes,
                maxMinutes,
                selectedWorkspace.available24_7,
                selectedWorkspace.minAdvanceBooking,
                selectedWorkspace.maxAdvanceBooking,
                selectedWorkspace.minAdvanceBookingUnit,
                selectedWorkspace.maxAdvanceBookingUnit,
                timezone,
                BookingPaymentMethod.default(),
                java.util.ArrayList(),
                java.util.ArrayList()
        )

        // The booking's freeHand flag plays the role that isHourSelect has for new bookings.
        view?.initiateScheduler(checkInTimeSec,
                maxFreehandCheckoutTimeSec,
                minMinutes,
                maxMinutes,
                selectedWorkspace.minAdvanceBooking,
                selectedWorkspace.maxAdvanceBooking,
                selectedWorkspace.minAdvanceBookingUnit,
                selectedWorkspace.maxAdvanceBookingUnit,
                selectedWorkspace.available24_7,
                bookingInfo.freeHand)

        // load existing bookings for the workspace
        loadScheduleForWorkspace(checkInTimeSec)
    }

    /**
     * Dropping the view makes later callbacks no-ops, since every view call is null-safe.
     */
    override fun onViewDetached() {
        disposable.clear()
        this.view = null
    }

    /**
     * Rebuilds the snapshot with only the start time changed; the new instance shares the same
     * list objects and day minutes as the old one. It fetches nothing and leaves the planner spec
     * unchanged. When there is no schedule yet, it does nothing.
     */
    override fun changeWorkspaceScheduleStartTime(selectedStartTime: Int) {
        schedule?.let {
            schedule = WorkspaceSchedule(selectedStartTime, it.workspaceIds, it.locationId,
                    it.minimumBookingInMinutes, it.maximumBookingMinutes, it.availableAllDay,
                    it.minAdvanceBooking, it.maxAdvanceBooking, it.minAdvanceBookingUnit,
                    it.maxAdvanceBookingUnit, it.timezone, it.method,
                    it.allAvailableTimes, it.booked,
                    it.startTimeInDayMinute, it.endTimeInDayMinute, it.bookings)
        }
    }

    /**
     * Both branches first write the start time into the planner spec and use the id it returns for
     * the availability request. TIME_SLOTS shows discrete slots; any other type shows a continuous
     * day range.
     */
    override fun loadScheduleForWorkspace(selectedStartTime: Int) {
        if (selectedResourceType?.time_selection_type() == TimeSelectionType.TIME_SLOTS) {
            view?.showRefreshing(true, false)
            val newSpecId = bookingRepo.planner.editor(specId).edit { startTimeInSeconds = selectedStartTime }
            // The schedule's location is used when one is found; otherwise the selected venue
            // location is used.
            val location = VenueLocation.getVenueLocation(schedule?.locationId ?: -1) ?: VenueLocation.getSelectedVenueLocation(app)
            // This branch validates before fetching and does not refresh the schedule's open
            // times, so the closed check uses the times already held. The flatMap ignores the
            // validated schedule it receives.
            val dataSource = validateTimeWindow(selectedStartTime)
                    .flatMap { schedule ->
                        bookingRepo.getResourceAvailability(location?.locationId ?: -1, newSpecId, true)
                    }
            disposable.add(dataSource.withDefaultThreading()
                    .subscribe({ availability ->
                        view?.showRefreshing(false, false)
                        view?.hideSchedulerWarning()
                        // Only the first availability entry's slots are shown, and an empty
                        // response gives an empty list.
                        view?.initiateTimeSlot(availability.firstOrNull()?.availableTimeSlots ?: emptyList())
                    }, { error ->
                        handleErrors(error)
                    }))


        } else {
            // Free-select path: it fetches availability, merges it into the schedule, validates,
            // then converts the result into scheduler items.
            view?.showRefreshing(true, false)
            val newSpecId = bookingRepo.planner.editor(specId).edit { startTimeInSeconds = selectedStartTime }
            var location = VenueLocation.getVenueLocation(schedule?.locationId ?: -1)
            if (location == null)
                location = VenueLocation.getSelectedVenueLocation(app)

            // Request failures and validation exceptions both reach handleErrors, which turns the
            // scheduler exceptions into warnings.
            disposable.add(bookingRepo.getResourceAvailability(location?.locationId ?: -1, newSpecId, true)
                    .flatMap { availabilityList ->
                        schedule?.booked = arrayListOf()
                        schedule?.allAvailableTimes = arrayListOf()
                        availabilityList.forEach {
                            it.booked.forEach { booked ->
                                schedule?.booked?.add(booked)
                            }
                            it.allTimes.forEach { all ->
                                schedule?.allAvailableTimes?.add(all)
                            }
                            // Once true, the flag is never set back to false: items with all-day
                            // values [false, true] or [true, false] both end as true.
                            if (schedule?.availableAllDay != true) {
                                schedule?.availableAllDay = it.availableAllDay ?: false
                            }
                        }
                        // Sorted by start so that the first and last open times give the day's
                        // window in validateTimeWindow. For example, booked starts of 10:00 and
                        // 09:00 become 09:00, 10:00.
                        schedule?.booked?.sortBy { it.startTimeInSeconds }
                        schedule?.allAvailableTimes?.sortBy { it.startTimeInSeconds }


                        // Validation runs after the merge, so the empty check and the window use
                        // the freshly loaded times.
                        return@flatMap validateTimeWindow(selectedStartTime)
                    }
                    .map { loadedSchedule ->
                        val itemList = BookingScheduler.createSchedulerItemsFromAvailability(app,
                                AppUtil.getVenueLocationTimezone(app, VenueLocation.getVenueLocation(loadedSchedule.locationId)),
                                loadedSchedule.booked, loadedSchedule.allAvailableTimes)
                        // Items are built in the timezone of the schedule's location, while the
                        // view receives this.timezone alongside them.
                        loadedSchedule.bookings = itemList
                        return@map loadedSchedule
                    }
                    .withDefaultThreading()
                    .subscribe({ currentSchedule ->
                        view?.showRefreshing(false, false)
                        view?.hideSchedulerWarning()
                        view?.showAvailableTimeSlotsForBooking(currentSchedule.startTimeInDayMinute, currentSchedule.endTimeInDayMinute, timezone, currentSchedule.bookings)
                    }, { error ->
                        handleErrors(error)
                    }))
        }
    }

    /**
     * Gets costs for the whole span, where checkout minus check-in is the duration (3600 to 7200
     * gives 3600), then stores the start, duration, costs, payment method, allowance and
     * recurrence in the planner spec. The spec id returned by the edit reaches
     * onRoomBookingValidated.
     */
    override fun validateRoomBooking(checkInTimestamp: Int, checkOutTimeStamp: Int) {
        val durationSeconds = checkOutTimeStamp - checkInTimestamp
        view?.showRefreshing(true, false)
        val dataSource = getSchedule()
                .flatMap { schedule ->
                    bookingRepo.validateBooking(
                            schedule.workspaceIds, null, checkInTimestamp,
                            null, durationSeconds, null, null,
                            false, true
                    )
                }
                .flatMap { list ->
                    schedule?.method = BookingPaymentMethod.of(list.bestMemberPlan)
                    return@flatMap Flowable.just(list)
                }
                .map { costs ->
                    val specId = bookingSpecId
                            ?: invalidArg("Booking spec ID is missing. Validation is supported only for new bookings.")
                    // More than one cost entry is combined with aggregated(); otherwise only the
                    // first entry is used.
                    val bookingCost = if (costs.data.size > 1) costs.aggregated() else costs.first()
                    bookingRepo.planner.editor(specId).edit {
                        startTimeInSeconds = checkInTimestamp
                        durationInSeconds = durationSeconds
                        this.costs = bookingCost
                        paymentMethod = schedule?.method
                        availableAllowance = costs.availablePlanList
                        recurrence = costs.recurrence
                    }

                }
        // Failures here go to onBookingValidationError rather than handleErrors, so they never
        // show as scheduler warnings.
        disposable.add(dataSource.withDefaultThreading()
                .logErrors()
                .subscribe({ id ->
                    view?.showRefreshing(false, false)
                    bookingRepo.planner.getSpec(specId)
                    view?.onRoomBookingValidated(id)
                }, { e ->
                    view?.showRefreshing(false, false)
                    view?.onBookingValidationError(e)
                }))

    }

    /**
     * Runs the same validation as validateRoomBooking but leaves the spec unchanged. A paid total
     * goes to the confirmation dialog, and a zero or missing total books at once through
     * createBooking.
     */
    override fun createRoomBooking(checkInTimestamp: Int, checkOutTimeStamp: Int) {
        view?.showRefreshing(true, true)
        val durationSeconds = checkOutTimeStamp - checkInTimestamp
        val dataSource = getSchedule()
                .flatMap { schedule ->
                    bookingRepo.validateBooking(
                            schedule.workspaceIds, null, checkInTimestamp,
                            null, durationSeconds, null, null,
                            false, true
                    )
                }
                .flatMap { costs ->
                    schedule?.method = BookingPaymentMethod.of(costs.bestMemberPlan)
                    return@flatMap Flowable.just(costs)
                }
        disposable.add(dataSource.withDefaultThreading()
                .logErrors()
                .subscribe({ costs ->

                    val bookingCost = if (costs.data.size > 1) costs.aggregated() else costs.first()
                    // A null cost counts as 0, so it takes the immediate booking path.
                    if ((bookingCost?.total ?: 0f) > 0) {
                        view?.showCreateBookingDialog(checkInTimestamp, checkOutTimeStamp, costs, schedule?.method)
                    } else {
                        createBooking(checkInTimestamp, checkOutTimeStamp, costs)
                    }


                }, { e ->
                    view?.showRefreshing(false, false)
                    view?.onBookingValidationError(e)
                }))

    }

    /**
     * Writes the start, duration, costs and payment method into the spec and then creates the
     * booking from the returned spec id. Unlike validateRoomBooking, it does not store allowance
     * or recurrence.
     */
    override fun createBooking(checkInTimestamp: Int, checkOutTimeStamp: Int, cost: BookingCosts) {
        val dataSource = Flowable.just(cost)
                .map { costs ->
                    val specId = bookingSpecId
                            ?: invalidArg("Booking spec ID is missing. Validation is supported ony for new bookings.")
                    // Uses the same aggregation rule as validateRoomBooking.
                    val bookingCost = if (costs.data.size > 1) costs.aggregated() else costs.first()
                    bookingRepo.planner.editor(specId).edit {
                        startTimeInSeconds = checkInTimestamp
                        durationInSeconds = checkOutTimeStamp - checkInTimestamp
                        this.costs = bookingCost
                        paymentMethod = schedule?.method
                    }
                }
                .flatMap { specId ->
                    bookingRepo.createBooking(specId)
                }
        disposable.add(dataSource.withDefaultThreading()
                .logErrors()
                .subscribe({ bookingInfo ->
                    view?.onBookingCreated(bookingInfo)
                    view?.showRefreshing(false, true)
                }, { e ->
                    view?.showRefreshing(false, false)
                    view?.onBookingValidationError(e)
                }))
    }

    override fun getTimeZone(): TimeZone {
        return this.timezone
    }

    /**
     * Fetches bookings for the first workspace (-1 when there is none) from the schedule's start,
     * then writes them into the same schedule object and returns it.
     */
    private fun getAvailableSlots(schedule: WorkspaceSchedule): Flowable<WorkspaceSchedule> {
        return bookingRepo.getBookingsForWorkspace(
                schedule.workspaceIds.firstOrNull() ?: -1,
                schedule.startTimeInSeconds, timezone
        )
                .map { slots -> schedule.apply { bookings = slots } }
    }

    /**
     * Looks up the first workspace of the snapshot on the io scheduler and shows it; a failure
     * leads to no view call.
     */
    override fun onWorkspaceDetailClicked() {
        val dataSource = getSchedule()
                .subscribeOn(Schedulers.io())
                .flatMap { schedule ->
                    venueRepo.getWorkspaceById(schedule.workspaceIds.firstOrNull() ?: -1)
                }
        disposable.add(dataSource.getOrEmpty()
                .observeOnMain()
                .subscribe({ workspace ->
                    view?.showWorkspaceDetail(workspace)
                }, { e ->

                }))
    }

    /**
     * Checks run in order: no open times means closed, then the maximum advance limit, the minimum
     * advance limit, and finally the day window. The first failing check throws inside map, so it
     * reaches the subscriber as an error. On success, it writes the day minutes into the shared
     * schedule.
     */
    private fun validateTimeWindow(startTime: Int): Flowable<WorkspaceSchedule> {
        return getSchedule()
                .map { schedule ->

                    val locationInfo = bookingLocation ?: VenueLocation.getSelectedVenueLocation(app)
                    val locationTimeZone = AppUtil.getVenueLocationTimezone(app, locationInfo)

                    if (schedule.allAvailableTimes.isEmpty()) {
                        throw WorkspaceClosedException()
                    }

                    /** Check if advanced booking limit is reached  */
                    val max = BookingScheduler.maxAdvancedBookingOffWorkspaceDayLimit(app, schedule.maxAdvanceBooking, schedule.maxAdvanceBookingUnit, startTime)
                    if (max) {
                        throw MaxAdvancedBookingException("", schedule.maxAdvanceBooking, schedule.maxAdvanceBookingUnit
                                ?: TimeUnit.`$UNKNOWN`)
                    }

                    /** Check if min advanced booking limit is reached  */
                    val min = BookingScheduler.minAdvancedBookingOffWorkspaceDayLimit(app, schedule.minAdvanceBooking, schedule.minAdvanceBookingUnit, startTime)
                    if (min) {
                        throw MinAdvancedBookingException("", schedule.minAdvanceBooking, schedule.minAdvanceBookingUnit
                                ?: TimeUnit.`$UNKNOWN`)
                    }

                    // The start minute is computed with this.timezone, while the end minute below
                    // uses the location's zone.
                    val startTimeInDayMinute = BookingScheduler.calculateAvailableStartMinute(app,
                            timezone, schedule.allAvailableTimes.firstOrNull(), schedule.availableAllDay, startTime)

                    // setup end time
                    val endTime = schedule.allAvailableTimes.lastOrNull()
                    // The last open time always exists here, because an empty list already threw;
                    // a missing end time still counts as 0.
                    var endTimeInDayMinute = AppUtil.getDayMinutes(app, endTime?.endTimeInSeconds?.toInt()
                            ?: 0, locationTimeZone)
                    if (endTimeInDayMinute == 0)
                        // An end at local midnight gives 0, which becomes 1440, so a 22:00 start
                        // (1320) still falls inside the window.
                        endTimeInDayMinute = 24 * 60

                    // A start at or after the end minute leaves no bookable window, which is
                    // reported as outside venue hours.
                    if (startTimeInDayMinute >= endTimeInDayMinute) {
                        throw BookingOffVenueHoursException()
                    }

                    // These values stay -1 until this point, and showAvailableTimeSlotsForBooking
                    // reads them.
                    schedule.startTimeInDayMinute = startTimeInDayMinute
                    schedule.endTimeInDayMinute = endTimeInDayMinute

                    return@map schedule
                }
    }

    /**
     * Captures whichever schedule instance exists at call time; a later replacement through
     * changeWorkspaceScheduleStartTime is not seen by this Flowable.
     */
    private fun getSchedule(): Flowable<WorkspaceSchedule> {
        return schedule?.let {
            Flowable.just(it)
        }
                ?: Flowable.error(IllegalStateException("Scheduler not initialized! Call init() first."))
    }


    /**
     * Logs the error, stops the spinner, then chooses a reaction. Branches are tested top to
     * bottom, so the four scheduler exceptions are matched before the generic IllegalState and
     * IllegalArgument cases; anything else counts as an availability error.
     */
    private fun handleErrors(t: Throwable) {
        Timber.e(t, "Error in booking scheduler occurred!")
        view?.showRefreshing(false, false)
        when (t) {
            is MaxAdvancedBookingException -> {
                val days: String
                if (t.maxAdvancedUnit == TimeUnit.SECOND) {
                    // Seconds are truncated to whole hours: 5400 gives "1 hour" and 7200 gives "2
                    // hours". Values of 1 or less, including 0, use the singular.
                    val hours = java.util.concurrent.TimeUnit.SECONDS.toHours(t.maxAdvanced.toLong())
                    days = if (hours <= 1) "$hours hour" else "$hours hours"
                } else if (t.maxAdvancedUnit == TimeUnit.DAY) {
                    days = if (t.maxAdvanced <= 1) "${t.maxAdvanced} day" else "${t.maxAdvanced} days"
                } else {
                    // Units other than SECOND and DAY leave the warning text empty.
                    days = ""
                }
                view?.showSchedulerWarning(WarningMessageLayout.MessageType.MAX_ADVANCED_VENUE_OFF_DAY_LIMIT, days)
            }
            is MinAdvancedBookingException -> {
                val days: String
                if (t.minAdvancedUnit == TimeUnit.SECOND) {
                    // Uses the same hour conversion and singular rule as the maximum branch.
                    val hours = java.util.concurrent.TimeUnit.SECONDS.toHours(t.minAdvanced.toLong())
                    days = if (hours <= 1) "$hours hour" else "$hours hours"
                } else if (t.minAdvancedUnit == TimeUnit.DAY) {
                    days = if (t.minAdvanced <= 1) "${t.minAdvanced} day" else "${t.minAdvanced} days"
                } else {
                    days = ""
                }
                view?.showSchedulerWarning(WarningMessageLayout.MessageType.MIN_ADVANCED_VENUE_OFF_DAY_LIMIT, days)
            }
            is WorkspaceClosedException -> {
                view?.showSchedulerWarning(WarningMessageLayout.MessageType.VENUE_CLOSED, "")
            }
            is BookingOffVenueHoursException -> {
                view?.showSchedulerWarning(WarningMessageLayout.MessageType.VENUE_OFF_HOUR, "")
            }
            is BookingSpecExpiredException -> {
                view?.onInitializationError(t)
            }
            is IllegalStateException -> {
                view?.onInitializationError(t)
            }
            is IllegalArgumentException -> {
                view?.onInitializationError(t)
            }
            else -> {
                view?.showAvailabilityError(t)
            }
        }
    }

    /**
     * Min and max booking are stored in minutes, and the advance limits in their own units. The
     * vals are fixed for each instance, while the vars are filled in by loads and validation; the
     * day minutes stay -1 until validateTimeWindow runs.
     */
    private data class WorkspaceSchedule(
            val startTimeInSeconds: Int,
            val workspaceIds: List<Int>,
            val locationId: Int,
            val minimumBookingInMinutes: Int,
            val maximumBookingMinutes: Int,
            var availableAllDay: Boolean,
            val minAdvanceBooking: Int,
            val maxAdvanceBooking: Int,
            val minAdvanceBookingUnit: TimeUnit?,
            val maxAdvanceBookingUnit: TimeUnit?,
            val timezone: TimeZone,
            var method: BookingPaymentMethod,
            var allAvailableTimes: ArrayList<ResourceAvailability.Times>,
            var booked: ArrayList<ResourceAvailability.Times>,
            var startTimeInDayMinute: Int = -1,
            var endTimeInDayMinute: Int = -1,
            var bookings: List<SchedulerItemInfo> = emptyList()
    )
}
