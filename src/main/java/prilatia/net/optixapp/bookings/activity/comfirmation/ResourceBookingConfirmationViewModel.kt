/*
 * Keeps the member's choices for a booking confirmation and sends them through the bookings
 * repository. The planner spec, looked up by specId, is the shared state. onViewAttached copies
 * its payment, repeat rule, conflicts and cost into fields; validateBooking writes a fresh price
 * back into it; and createRoomBooking writes every choice into it before booking. Both edits
 * replace specId with the id the planner editor returns, and an expired spec's
 * BookingSpecExpiredException is passed to the view. Subscriptions live in disposable and are
 * cleared, together with the view, in onViewDetached.
 */
package prilatia.net.optixapp.bookings.activity.comfirmation

import android.content.Intent
import io.reactivex.disposables.CompositeDisposable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.bookings.activity.bookedWorkspaceIds
import prilatia.net.optixapp.bookings.activity.comfirmation.contacts.ContactItem
import prilatia.net.optixapp.bookings.model.BookingPaymentMethod
import prilatia.net.optixapp.bookings.model.BookingRecurrence
import prilatia.net.optixapp.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.bookings.model.RecurrenceConflictItem
import prilatia.net.optixapp.bookings.model.RecurrenceFrequency
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.dataModels.BookingCost
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueRepository

/**
 * The confirmation of a room or resource booking over the planner spec the scheduler validated
 * (extra "booking_spec_id"): title, notes, invitees, payment and repeat rule, then the booking.
 */
class ResourceBookingConfirmationViewModel(
        private val app: PrilatiaApplication,
        intent: Intent,
        private val bookingsRepository: BookingsRepository,
        private val venueRepository: VenueRepository
) : ResourceBookingConfirmationLifeCycle.ViewModel {

    private val planner = bookingsRepository.planner
    /**
     * A var because each edit through the planner editor returns the id to use from then on.
     */
    private var specId = intent.getIntExtra("booking_spec_id", -1)
    private var view: ResourceBookingConfirmationLifeCycle.View? = null
    private val disposable = CompositeDisposable()
    private var bookingTitle = ""
    private var bookingNotes = ""
    private val invitees = ArrayList<ContactItem>()
    /**
     * Replaced by the spec's own payment on attach, and by the server's best member plan when
     * validation runs without a plan.
     */
    private var method = BookingPaymentMethod.default()
    private var bookingRecurrence: BookingRecurrence? = null
    private var conflicts: List<RecurrenceConflictItem>? = null
    private var cost: BookingCost? = null

    override fun onViewAttached(view: ResourceBookingConfirmationLifeCycle.View) {
        this.view = view
        try {
            val spec = planner.getSpec(specId)
            method = spec.paymentMethod ?: BookingPaymentMethod.default()
            bookingRecurrence = spec.recurrence
            conflicts = spec.conflicts
            cost = spec.costs
            // A spec without a selected resource is reported in the same way as an expired one.
            val resource = spec.selectedResource ?: throw BookingSpecExpiredException(specId)
            view.buildLayout(resource)
            view.initiateResourceViewPager(resource, spec.selectedMultipleResources)
        } catch (e: BookingSpecExpiredException) {
            view.showError(e)
        }
    }

    override fun onViewDetached() {
        disposable.clear()
        view = null
    }

    override fun getResource(): ResourceAvailability? = try {
        planner.getSpec(specId).selectedResource
    } catch (e: BookingSpecExpiredException) {
        null
    }

    /** The validated cost; before any validation, a free booking of the spec's time. */
    override fun getBookingConfirmationInfo(): BookingCost = cost ?: planner.getSpec(specId).let {
        // For example, start 1000 and duration 3600 give an end of 4600, and a null duration makes
        // the end equal the start; all amounts are 0. With no cost yet, an expired spec's
        // exception reaches the caller.
        BookingCost(null, it.startTimeInSeconds, it.startTimeInSeconds + (it.durationInSeconds ?: 0), 0f, 0f, 0f, BookingCost.BookingCostTimeUnit.MONEY, null)
    }

    override fun getBookingRecurrence() = bookingRecurrence

    override fun setBookingRecurrence(recurrence: BookingRecurrence?) {
        bookingRecurrence = recurrence
    }

    override fun getBookingRecurrenceConflicts() = conflicts

    override fun setBookingRecurrenceConflicts(conflicts: ArrayList<RecurrenceConflictItem>?) {
        this.conflicts = conflicts
    }

    override fun getBookingSpecId() = specId

    override fun getBookingTitle() = bookingTitle

    override fun setBookingTitle(title: String) {
        bookingTitle = title
    }

    override fun getBookingNotes() = bookingNotes

    override fun setBookingNotes(notes: String) {
        bookingNotes = notes
    }

    override fun getSelectedBookingPaymentMethod() = method

    override fun setSelectedPaymentMethod(method: BookingPaymentMethod) {
        this.method = method
    }

    override fun getCurrentInvitees(): List<ContactItem> = invitees

    override fun clearCurrentInvitees() = invitees.clear()

    override fun addToCurrentInvitees(contact: ContactItem) {
        invitees.add(contact)
    }

    /** Prices the booking again with the chosen payment and repeat rule; without a payment, the server picks the best. */
    override fun validateBooking() {
        val spec = try {
            planner.getSpec(specId)
        } catch (e: BookingSpecExpiredException) {
            view?.showError(e)
            return
        }
        val plan = method.plan
        view?.showRefreshing(true, false)
        // The last argument is true only when no plan is chosen.
        disposable.add(bookingsRepository.validateBooking(spec.bookedWorkspaceIds(), plan?.accountId, spec.startTimeInSeconds, null,
                spec.durationInSeconds, plan?.allowanceId, bookingRecurrence, false, plan == null)
                .withDefaultThreading()
                .subscribe({ validated ->
                    if (plan == null) method = BookingPaymentMethod.of(validated.bestMemberPlan)
                    // Several priced entries are combined by aggregated, a single one is used as
                    // is, and an empty list keeps the earlier cost. Before this, a request made
                    // without a plan has already adopted the server's best member plan.
                    if (validated.data.isNotEmpty()) cost = if (validated.data.size > 1) validated.aggregated() else validated.first()
                    conflicts = validated.conflicts
                    // The new price and payment are written into the spec, so createRoomBooking
                    // and later readers of the spec see them; the returned id replaces specId.
                    specId = planner.editor(specId).edit {
                        this.costs = cost
                        paymentMethod = method
                        // An empty list of available plans is stored as null.
                        availableAllowance = validated.availablePlanList.takeIf { it.isNotEmpty() }
                    }
                    view?.showRefreshing(false, false)
                    view?.onBookingValidated()
                }, { e ->
                    view?.showRefreshing(false, false)
                    view?.showError(e)
                }))
    }

    /** Books what the spec holds, with the title, notes, invitees' e-mails, payment and repeat rule (skipping the times that conflict). */
    override fun createRoomBooking(createSkypeMeeting: Boolean) {
        val bookingId = try {
            // The edit returns the id that createBooking takes.
            planner.editor(specId).edit {
                // A blank title or blank notes are sent as null, and invitees are sent by e-mail
                // address only.
                title = bookingTitle.ifBlank { null }
                notes = bookingNotes.ifBlank { null }
                participants = invitees.map { it.emailAddress }
                skypeMeeting = createSkypeMeeting
                paymentMethod = method
                recurrence = bookingRecurrence
                // Without the qualifier, conflicts here would name the edited spec's own property,
                // because that is the innermost receiver.
                conflicts = this@ResourceBookingConfirmationViewModel.conflicts
            }
        } catch (e: BookingSpecExpiredException) {
            view?.showError(e)
            return
        }
        view?.showRefreshing(true, false)
        disposable.add(bookingsRepository.createBooking(bookingId)
                .withDefaultThreading()
                .subscribe({ info ->
                    view?.onBookingCreated(info)
                    // The second argument is true only here, after a booking was created.
                    view?.showRefreshing(false, true)
                }, { e ->
                    view?.showRefreshing(false, false)
                    view?.showError(e)
                }))
    }
}

/** The repeat rule in words, such as "Weekly, 3 times" or "Daily until Jan 5, 2027". */
val BookingRecurrence.description: String
    get() {
        // The when covers every frequency, so it needs no else branch.
        val every = when (freq) {
            RecurrenceFrequency.NEVER -> "Does not repeat"
            RecurrenceFrequency.DAILY -> "Daily"
            RecurrenceFrequency.WEEKLY -> "Weekly"
            RecurrenceFrequency.MONTHLY -> "Monthly"
            RecurrenceFrequency.YEARLY -> "Yearly"
        }
        // Copied into a local so that the null check smart-casts it.
        val end = until
        return when {
            // A count wins over an end date; with neither, only the frequency is shown.
            count != null -> "$every, $count times"
            // until is in epoch seconds, so it is multiplied by 1000L into milliseconds and
            // formatted in US English in the formatter's default time zone.
            end != null -> "$every until " + SimpleDateFormat("MMM d, yyyy", Locale.US).format(Date(end * 1000L))
            else -> every
        }
    }
