/*
 * Holds the editable state of one existing booking for the edit screen and turns user actions into
 * repository calls. The booking comes from the launching intent. Title, notes, recurrence,
 * participants and newly picked start and end times are kept in fields that the view reads and
 * writes through getters and setters. Validate, update, cancel and time-editing each start an Rx
 * request on the main thread, add it to one CompositeDisposable and report back through the
 * attached view. Detaching clears that disposable and drops the view, so callbacks that arrive
 * after detach do nothing.
 */
package prilatia.net.optixapp.bookings.activity

import android.content.Intent

import io.reactivex.disposables.CompositeDisposable

import java.util.ArrayList
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.bookings.model.BookingRecurrence
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.dataModels.BookingCost
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Participant
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException
import prilatia.net.optixapp.fragment.ResourceFragment
import prilatia.net.optixapp.utilities.getParcelableOrThrow
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.emptyAsNull
import prilatia.net.optixapp.utilities.Lifecycle
import prilatia.net.optixapp.utilities.TimeSource
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.rx.logErrors
import prilatia.net.optixapp.utilities.rx.observeOnMain
import prilatia.net.optixapp.venue.VenueRepository
import prilatia.net.optixapp.venue.venueLocation.VenueLocation

import timber.log.Timber

class BookingEditViewModel internal constructor(
    intent: Intent?,
    private val app: PrilatiaApplication,
    private val timeSource: TimeSource,
    private val bookingsRepository: BookingsRepository,
    private val venueRepository: VenueRepository
) : BookingEditLifecycle.ViewModel {
    /**
     * Every request subscription is added here so that onViewDetached can dispose all pending work
     * at once; clear() leaves the container usable for requests made after a later reattach.
     */
    private val disposable = CompositeDisposable()

    /**
     * Null while no view is attached; every call goes through ?. so late callbacks become no-ops
     * instead of crashing.
     */
    private var view: BookingEditLifecycle.View? = null

    /**
     * Read once from the launching intent under the key "bookingInfo"; all original booking values
     * (id, times, participants, location) come from here.
     */
    private val bookingInfo: BookingInfo = intent.getParcelableOrThrow("bookingInfo")
    /**
     * False when the intent is null or carries no such extra; passed unchanged to update, cancel
     * and validate so the repository knows whether to touch more than one occurrence.
     */
    private val changeMultipleBooking = intent?.getBooleanExtra("changeMultipleBooking", false) ?: false
    override fun getBookingInfo() = bookingInfo
    override fun getChangeMultipleBooking() = changeMultipleBooking

    private var bookingTitle: String? = bookingInfo.bookingTitle?.emptyAsNull()

    private var bookingNotes: String? = bookingInfo.notes?.emptyAsNull()

    private var bookingRecurrence: BookingRecurrence? = bookingInfo.recurrence

    /**
     * Derived on each read rather than stored: null until both new times are set, otherwise end
     * minus start, e.g. start 3600 and end 5400 give 1800; null is sent as-is to update and
     * validate.
     */
    private val durationInSeconds: Int?
        get() {
            val startTime = newSelectedStartTime
            val endTime = newSelectedEndTime

            return if (startTime != null && endTime != null) endTime - startTime else null
        }

    /**
     * Copied into a fresh list so adding or removing participants on this screen never alters the
     * list held by bookingInfo.
     */
    private var currentParticipants: ArrayList<Participant>? = ArrayList<Participant>().apply {
        this.addAll(bookingInfo.participants)
    }

    /**
     * Resolved once from the booking's venue location and used to build the calendar in
     * onEditBookingTimeClicked.
     */
    private val timeZone: TimeZone = AppUtil.getVenueLocationTimezone(app, VenueLocation.getVenueLocation(bookingInfo.locationId))
    override fun getTimeZone() = timeZone

    /**
     * New start and end are null until the view reports a choice from the scheduler; while null,
     * the original booking times are used for the scheduler.
     */
    private var newSelectedStartTime: Int? = null
    private var newSelectedEndTime: Int? = null
    private var newValidatedCost: BookingCost? = null
    /**
     * Stays null until a save or cancel succeeds, then becomes "save" or "cancel" so the screen
     * can report what closed it.
     */
    private var activityDismissionTriggeredBy: String? = null
    override fun getNewValidatedCost() = newValidatedCost
    override fun getActivityDismissionTriggeredBy() = activityDismissionTriggeredBy

    override fun onViewAttached(callback: Lifecycle.View) {
        // The cast throws if the attached view does not implement BookingEditLifecycle.View;
        // participant editing is enabled only when the booking allows invitees.
        this.view = callback as BookingEditLifecycle.View
        view?.enableTitleEditing(true)
        view?.enableParticipantsEditing(bookingInfo.allowInvitee)
        view?.enableNotesEditing(true)
    }

    override fun onViewDetached() {
        disposable.clear()
        view = null
    }

    /**
     * Linear search by userId that returns the first match from the list, or null when no item
     * shares the participant's userId.
     */
    override fun getParticipantInParticipantArray(participantArrayList: ArrayList<Participant>, participant: Participant): Participant? {
        for (item: Participant in participantArrayList) {
            if (item.userId == participant.userId) {
                return item
            }
        }

        return null
    }

    /**
     * Removes every entry with the same userId, not just the first; the explicit iterator allows
     * removal while looping without a ConcurrentModificationException.
     */
    override fun removeParticipantIfExistsInArrayList(participantArrayList: ArrayList<Participant>, participant: Participant) {
        // Loop through list and remove the participant with matching id
        val iter = participantArrayList.iterator()
        while (iter.hasNext()) {
            val item = iter.next()
            if (item.userId == participant.userId) {
                iter.remove()
            }
        }
    }

    /**
     * Keeps list order; the update request receives participants as emails only.
     */
    private fun getEmailsFromParticipants(participants: ArrayList<Participant>): ArrayList<String> {
        val emails = ArrayList<String>()
        for (participant in participants) {
            emails.add(participant.email)
        }
        return emails
    }

    /**
     * This function is used for updating the spec with existing booking
     * information.
     */
    override fun getBookingSpecId(): Int {
        // Built from the original check-in, duration and recurrence, not from edited values, and
        // returns the Int that the planner editor yields.
        val spec = bookingsRepository.planner.newRoomSpec(bookingInfo.checkinTime)
        return bookingsRepository.planner.editor(spec).edit {
            this.bookingId = bookingInfo.bookingId
            this.startTimeInSeconds = bookingInfo.checkinTime
            this.durationInSeconds = bookingInfo.durationAs(TimeUnit.SECONDS).toInt()
            this.recurrence = bookingInfo.recurrence
        }
    }

    override fun setBookingRecurrence(recurrence: BookingRecurrence?) {
        this.bookingRecurrence = recurrence
    }

    override fun getBookingRecurrence(): BookingRecurrence? {
        return bookingRecurrence
    }

    /**
     * This function updates the booking with the edited values.
     */
    override fun updateRoomBooking() {

        AmplitudeAnalytics.trackEvent(app, "Booking Edit - Updating")

        val bookingId = bookingInfo.bookingId
        // Shadowing locals snapshot the edited state at the moment of the call, so later edits do
        // not change what this request sends.
        val newSelectedStartTime = newSelectedStartTime
        val durationInSeconds = durationInSeconds
        val bookingTitle = bookingTitle
        val bookingNotes = bookingNotes
        val participants = getEmailsFromParticipants(getCurrentParticipants())
        val bookingRecurrence = bookingRecurrence

        // On success the second showRefreshing flag is true, as in the cancel success path; both
        // failure paths pass false.
        disposable.add(bookingsRepository
                .updateBooking(newSelectedStartTime, bookingId, durationInSeconds, bookingTitle, bookingNotes, participants, bookingRecurrence, changeMultipleBooking)
                .observeOnMain()
                .subscribe({
                    AmplitudeAnalytics.trackEvent(app, "Booking Edit - Update success")
                    activityDismissionTriggeredBy = "save"
                    view?.showRefreshing(false, true)
                    view?.enableButtons(true)
                },
                        { throwable ->
                            view?.showRefreshing(false, false)
                            view?.enableButtons(true)

                            // Only ApiRequestException failures are tracked and shown to the user;
                            // other errors just stop the spinner and re-enable buttons.
                            when (throwable) {
                                is ApiRequestException -> {
                                    AmplitudeAnalytics.trackError(
                                            app,
                                            "Booking Edit - Update failed",
                                            throwable.code,
                                            throwable.errorMessage,
                                            throwable.detail
                                    )
                                    view?.showError(
                                            throwable.code,
                                            throwable.errorMessage,
                                            throwable.detail
                                    )
                                }
                            }
                        }
                ))
    }

    /**
     * This function cancels the booking.
     */
    override fun cancelRoomBooking() {

        // Cancel the booking only if it hasn't ended yet
        if (bookingInfo.checkoutTime <= timeSource.currentTimeSeconds()) {
            // Showing error message to user that booking already expired
            view?.showBookingAlreadyEndedDialog()
            // Example: checkout 1000 and current time 1000 counts as ended, so the dialog appears
            // and no cancel request is sent.
            return
        }

        view?.showRefreshing(true, true)
        // Buttons stay disabled while the cancel is in flight and are re-enabled on both success
        // and failure.
        view?.enableButtons(false)

        disposable.add(bookingsRepository
                .cancelBooking(bookingInfo, changeMultipleBooking)
                .observeOnMain()
                .subscribe({
                    activityDismissionTriggeredBy = "cancel"
                    view?.showRefreshing(false, true)
                    view?.enableButtons(true)
                }, {
                    view?.showRefreshing(false, false)
                    view?.enableButtons(true)
                    if (it is ApiRequestException) {
                        view?.showError(it.code, it.errorMessage, it.detail)
                    }
                }))
    }

    /*
     * This function validates the updated values of the booking.
     */
    override fun validateBooking() {
        // Only start, booking id, duration, recurrence and the multiple-booking flag are sent; the
        // other arguments are null, so a missing new time is passed as null.
        view?.showRefreshing(true, false)

        val checkin = newSelectedStartTime
        val duration = durationInSeconds
        val recurrence = bookingRecurrence
        val bookingId = bookingInfo.bookingId
        val isForEdit = false

        disposable.add(bookingsRepository
                .validateBooking(null, null, checkin, bookingId, duration, null, recurrence, changeMultipleBooking, isForEdit)
                .observeOnMain()
                .logErrors()
                .subscribe({
                    view?.showRefreshing(false, false)
                    // The first cost in the result is kept for getNewValidatedCost, and the
                    // result's recurrence and conflicts fill the recurring-booking row.
                    newValidatedCost = it.first()
                    view?.setupRecurringBookingRow(true, it.recurrence, it.conflicts)
                },
                {
                    view?.showRefreshing(false, false)
                    if (it is ApiRequestException) {
                        AmplitudeAnalytics.trackError(
                                app,
                                "Booking Edit - Validate failed",
                                it.code,
                                it.errorMessage,
                                it.detail
                        )
                        view?.showError(it.code, it.errorMessage, it.detail)
                    }
                }))
    }

    /**
     * This function opens the booking scheduler part of the app.
     */
    override fun onEditBookingTimeClicked() {
        // Falls back to the original check-in while no new start has been picked.
        val startTime = if (newSelectedStartTime != null) newSelectedStartTime!! else bookingInfo.checkinTime

        // 1440 minutes: one day after check-in
        val calendar = AppUtil.getCalendarInstance(app, bookingInfo.checkinTime, 1440, timeZone)

        // The calendar time is in milliseconds; converting to seconds matches the other booking
        // times.
        val endCheckoutTime = TimeUnit.MILLISECONDS.toSeconds(calendar.timeInMillis).toInt()
        // Without a newly picked end, the end is the earlier of the real checkout and one day
        // after check-in, e.g. a booking from 9:00 to 12:00 on the next day opens ending at 9:00
        // on that next day.
        val endTime = if (newSelectedEndTime != null) newSelectedEndTime!! else Math.min(bookingInfo.checkoutTime, endCheckoutTime)

        view?.showRefreshing(true, false)
        disposable.add(venueRepository.getWorkspaces()
                .observeOnMain()
                .subscribe({
                    view?.showRefreshing(false, false)
                    var resource: ResourceFragment? = null
                    // Matches workspaces by parsing resource_id to an Int and comparing it with
                    // the booking's wsId; the loop does not break, so if several match, the last
                    // one is used.
                    for (item in it) {
                        if (AppUtil.parseStringToInt(item.fragments().resourceFragment().resource_id()) == bookingInfo.wsId) {
                            resource = item.fragments().resourceFragment()
                        }
                    }

                    // When no workspace matches, the spinner stops but the scheduler is not
                    // opened.
                    if (resource != null) {
                        // Copied to a val so the edit lambda captures a non-null reference it can
                        // use without further null checks.
                        val safeResource = resource
                        val spec = bookingsRepository.planner.newResourceSpec(startTime)
                        val editedSpec = bookingsRepository.planner.editor(spec).edit {
                            // General properties:
                            this.bookingId = bookingInfo.bookingId
                            // Duration comes from the chosen or fallback start and end above, e.g.
                            // 32400 to 36000 gives 3600.
                            this.durationInSeconds = endTime - startTime
                            // The scheduler opens on startTime to endTime; both flags widen its
                            // search for free times to the rest of that day.
                            this.defaultStartTime = true
                            this.defaultEndTime = true

                            // Resource specific:
                            this.selectedResource = ResourceAvailability.convertResourceToAvailability(app, safeResource)
                            this.selectedResourceType = safeResource.type().fragments().resourceTypeFragment()
                        }
                        view?.openBookingScheduler(editedSpec)
                    }

                },
                        { throwable ->
                            view?.showRefreshing(false, false)
                            // Failures to load workspaces are only logged; the user sees the
                            // spinner stop and nothing else.
                            Timber.e(throwable, "Unable to edit booking time.")
                        }
                ))
    }

    override fun getBookingTitle(): String {
        // The view always receives a string; a null title or notes is shown as empty.
        return bookingTitle ?: ""
    }

    override fun getBookingNotes(): String {
        return bookingNotes ?: ""
    }

    override fun getCurrentParticipants(): ArrayList<Participant> {
        // Returns an empty new list if the field is ever null, so callers such as
        // updateRoomBooking can iterate without a null check.
        return currentParticipants ?: ArrayList()
    }

    override fun getNewSelectedStartTime(): Int? {
        return newSelectedStartTime
    }

    override fun getNewSelectedEndTime(): Int? {
        return newSelectedEndTime
    }

    override fun setBookingTitle(bookingTitle: String) {
        this.bookingTitle = bookingTitle
    }

    override fun setBookingNotes(bookingNotes: String) {
        this.bookingNotes = bookingNotes
    }

    override fun setCurrentParticipants(participants: ArrayList<Participant>) {
        // Stores a copy, so later changes to the caller's list do not reach this state.
        currentParticipants = ArrayList<Participant>().apply {
            this.addAll(participants)
        }
    }

    override fun setNewSelectedStartTime(newSelectedStartTime: Int) {
        // Together with setNewSelectedEndTime this feeds durationInSeconds; both must be set
        // before a non-null duration is sent.
        this.newSelectedStartTime = newSelectedStartTime
    }

    override fun setNewSelectedEndTime(newSelectedEndTime: Int) {
        this.newSelectedEndTime = newSelectedEndTime
    }
}
