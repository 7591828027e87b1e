/*
 * Edits a booking whose working values (title, notes, newly picked times and participants) live in
 * a BookingEditViewModel built from the intent; the activity redraws them with showValues and
 * showInvitees. Title and notes come back from a text dialog through onReturnText, the time from
 * the desk scheduler, and the invitees from the invitee search, both through onActivityResult.
 * Save and cancel go to the view model. When a loading-screen animation finishes and the view
 * model has recorded what closed the screen, the result carries DISMISSED_BY and the screen
 * closes. The invitee adapter is created before onViewAttached, because enableParticipantsEditing
 * uses it.
 */
package prilatia.net.optixapp.bookings.activity

import android.app.Activity
import android.content.Intent
import android.database.DataSetObserver
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.adapters.BookingInviteesAdapter
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.bookings.activity.comfirmation.SearchInviteesActivity
import prilatia.net.optixapp.bookings.activity.comfirmation.contacts.ContactItem
import prilatia.net.optixapp.bookings.desk.DeskBookingsSchedulerActivity
import prilatia.net.optixapp.bookings.model.BookingRecurrence
import prilatia.net.optixapp.bookings.model.RecurrenceConflictItem
import prilatia.net.optixapp.bookings.model.RecurrenceFrequency
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Participant
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.fragments.Dialogs.TextInputDialogFragment
import prilatia.net.optixapp.utilities.ApiErrorDialogButton
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.TimeSource
import prilatia.net.optixapp.utilities.bind
import prilatia.net.optixapp.utilities.titledRow
import prilatia.net.optixapp.widgets.DoneButtonLayout

/** Editing a booking: its title, notes, time (in the desk scheduler) and invitees; saving the changes, or cancelling the booking. */
class BookingEditActivity : GenericActivity(), BookingEditLifecycle.View, TextInputDialogFragment.TextInputDialogInterface {
    /**
     * Created on first use from this activity's intent; the same instance serves the whole
     * lifetime of the activity.
     */
    private val viewModel: BookingEditLifecycle.ViewModel by lazy {
        BookingEditViewModel(intent, appComponent.app(), TimeSource(), appComponent.bookingsRepository(), appComponent.venueRepository())
    }
    private val saveButton: DoneButtonLayout by bind(R.id.booking_edit_save)
    /**
     * Must be set before the view model can call enableParticipantsEditing.
     */
    private lateinit var invitees: BookingInviteesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booking_edit)
        setupDefaultToolbar(R.string.booking_edit_title)
        findViewById<View>(R.id.booking_edit_title_row).setOnClickListener {
            // The type constant comes back in onReturnText and decides which field receives the
            // text.
            askText(R.string.activityRoomBookingConfirmation_booking_title, viewModel.bookingTitle, TITLE)
        }
        findViewById<View>(R.id.booking_edit_notes_row).setOnClickListener {
            askText(R.string.activityRoomBookingConfirmation_booking_notes, viewModel.bookingNotes, NOTES)
        }
        // The view model decides what to open; it calls back with
        // openBookingScheduler(bookingSpecId).
        findViewById<View>(R.id.booking_edit_time_row).setOnClickListener { viewModel.onEditBookingTimeClicked() }
        findViewById<View>(R.id.booking_edit_add_invitees).setOnClickListener { addInvitees() }
        findViewById<View>(R.id.booking_edit_cancel_booking).setOnClickListener {
            AlertDialog.Builder(this).setTitle(R.string.booking_detail_cancel_question)
                    .setPositiveButton(R.string.booking_detail_yes) { _, _ -> viewModel.cancelRoomBooking() }
                    .setNegativeButton(R.string.booking_detail_no, null).show()
        }
        saveButton.setPrimaryButtonClickListener {
            // Loading shows and buttons lock before the request; the view model releases them
            // through showRefreshing and enableButtons.
            showRefreshing(true, false)
            enableButtons(false)
            viewModel.updateRoomBooking()
        }
        // On removal, the list is read, the participant is removed, and the list is written back
        // through the property.
        invitees = BookingInviteesAdapter(this, { removed ->
            val participants = viewModel.currentParticipants
            viewModel.removeParticipantIfExistsInArrayList(participants, removed)
            viewModel.currentParticipants = participants
        }, viewModel.currentParticipants)
        invitees.setOrganizerUserId(viewModel.bookingInfo.userId)
        // Any change in the adapter rebuilds the whole row list.
        invitees.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() = showInvitees()
        })
        viewModel.onViewAttached(this)
        showValues()
        val booking = viewModel.bookingInfo
        // The first draw of the repeat row has no conflicts yet.
        setupRecurringBookingRow(booking.recurrence != null, booking.recurrence, null)
    }

    override fun onDestroy() {
        viewModel.onViewDetached()
        super.onDestroy()
    }

    private fun row(id: Int, @StringRes title: Int, value: String): View = titledRow(id, getString(title), value)

    private fun showValues() {
        // A blank value shows the hint text instead.
        row(R.id.booking_edit_title_row, R.string.activityRoomBookingConfirmation_booking_title,
                viewModel.bookingTitle.ifBlank { getString(R.string.activityRoomBookingConfirmation_booking_title_subtitle) })
        row(R.id.booking_edit_notes_row, R.string.activityRoomBookingConfirmation_booking_notes,
                viewModel.bookingNotes.ifBlank { getString(R.string.activityRoomBookingConfirmation_booking_notes_subtitle) })
        // Picked times replace the booking's own; both are set together in onActivityResult.
        val start = viewModel.newSelectedStartTime ?: viewModel.bookingInfo.checkinTime
        val end = viewModel.newSelectedEndTime ?: viewModel.bookingInfo.checkoutTime
        val zone = viewModel.timeZone
        row(R.id.booking_edit_time_row, R.string.booking_edit_time, AppUtil.dateStringMMMD_YYYY(this, start, zone) + ", " +
                AppUtil.timeString(this, AppUtil.getDayMinutes(this, start, zone)) + " - " +
                AppUtil.timeString(this, AppUtil.getDayMinutesWithHour0As24(this, end, zone)))
    }

    private fun showInvitees() {
        val list = findViewById<LinearLayout>(R.id.booking_edit_invitees)
        list.removeAllViews()
        // Builds every row at once into a LinearLayout rather than a recycling list.
        for (i in 0 until invitees.count) list.addView(invitees.getView(i, null, list))
    }

    @Suppress("DEPRECATION")
    private fun askText(@StringRes title: Int, text: String, type: Int) {
        // Any open "dialog" fragment is removed in the same transaction that shows the new one, so
        // only one text dialog is on screen.
        val transaction = fragmentManager.beginTransaction()
        fragmentManager.findFragmentByTag("dialog")?.let { transaction.remove(it) }
        // Empty input is allowed so a field can be cleared; only notes take several lines.
        TextInputDialogFragment.newInstance(getString(title), "", text, type, InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
                allowEmpty = true, multiLine = type == NOTES).show(transaction, "dialog")
    }

    override fun onReturnText(dialog: TextInputDialogFragment, dialogType: Int, text: String) {
        // Any type other than TITLE writes the notes; text is trimmed, so "  Room 4 " is saved as
        // "Room 4".
        if (dialogType == TITLE) viewModel.bookingTitle = text.trim() else viewModel.bookingNotes = text.trim()
        showValues()
    }

    /** The invitee search, given the current invitees; the member is left out of it. */
    private fun addInvitees() {
        // The name joins the parts that are present: first "Ann" with no last name gives "Ann"; a
        // missing email becomes "".
        fun contact(id: Int, first: String?, last: String?, email: String?) =
            ContactItem(listOfNotNull(first, last).joinToString(" "), email ?: "", id).apply { firstname = first; lastname = last }
        // With no authenticated user, the exclusion list is empty.
        val me = APIAuthService.getAuthenticatedUser(this)
        startActivityForResult(Intent(this, SearchInviteesActivity::class.java)
                .putExtra("SELECTED_CONTACTS", viewModel.currentParticipants.map { contact(it.userId, it.firstname, it.lastname, it.email) }.toTypedArray())
                .putExtra("EXCLUDE_CONTACTS", listOfNotNull(me?.let { contact(it.userId, it.firstname, it.lastname, it.email) }).toTypedArray()),
                INVITEES_REQUEST_CODE)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results change nothing.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == SCHEDULER_REQUEST_CODE) {
            // Missing extras read as -1, and a range is kept only if start ≥ 0 and end > start:
            // 3600 to 3600 is dropped, 3600 to 5400 is kept.
            val start = data?.getIntExtra("selectedStartTime", -1) ?: -1
            val end = data?.getIntExtra("selectedEndTime", -1) ?: -1
            if (start < 0 || end <= start) return
            viewModel.setNewSelectedStartTime(start)
            viewModel.setNewSelectedEndTime(end)
            showValues()
            // The new times are drawn first, then sent to the view model for validation.
            viewModel.validateBooking()
        } else if (requestCode == INVITEES_REQUEST_CODE) {
            // The search hands back the whole selection: invitees already asked keep their answer.
            val before = viewModel.currentParticipants
            // Contacts are matched to earlier participants by email, ignoring case, so they keep
            // their status; new ones start as NEW, with name as the first-name fallback and an
            // empty last name.
            val picked = data?.getParcelableArrayExtra("SELECTED_CONTACTS").orEmpty().filterIsInstance<ContactItem>().map { c ->
                before.firstOrNull { it.email.equals(c.emailAddress, true) }
                        ?: Participant(c.id, c.firstname ?: c.name, c.lastname ?: "", c.emailAddress, null, Participant.InvitationStatus.NEW)
            }
            // A fresh ArrayList, so the view model does not hold the mapped list itself.
            viewModel.currentParticipants = ArrayList(picked)
            invitees.updateParticipants(viewModel.currentParticipants)
        }
    }

    override fun enableTitleEditing(enable: Boolean) {
        findViewById<View>(R.id.booking_edit_title_row).isEnabled = enable
    }

    override fun enableNotesEditing(enable: Boolean) {
        findViewById<View>(R.id.booking_edit_notes_row).isEnabled = enable
    }

    override fun enableParticipantsEditing(enable: Boolean) {
        // Rows are built in the current mode, so they are rebuilt after read-only changes.
        invitees.setReadOnly(!enable)
        findViewById<View>(R.id.booking_edit_add_invitees).visibility = if (enable) View.VISIBLE else View.GONE
        showInvitees()
    }

    override fun enableButtons(enable: Boolean) {
        saveButton.enableButtons(enable, false)
        findViewById<View>(R.id.booking_edit_cancel_booking).isEnabled = enable
    }

    /** A successful save or cancel ends with an animated hide, after which the screen closes. */
    override fun showRefreshing(refreshing: Boolean, buttonsEnabled: Boolean) {
        // buttonsEnabled is passed to the hide, deciding whether the buttons return.
        if (refreshing) showLoadingScreen(false) else hideLoadingScreen(buttonsEnabled)
    }

    override fun loadingScreenAnimationCompleted() {
        super.loadingScreenAnimationCompleted()
        // Only set once a save or cancel has finished; any other hide leaves the screen open.
        viewModel.activityDismissionTriggeredBy?.let {
            setResult(Activity.RESULT_OK, Intent().putExtra(DISMISSED_BY, it))
            finish()
        }
    }

    override fun setupRecurringBookingRow(isRecurring: Boolean, recurrence: BookingRecurrence?, conflicts: List<RecurrenceConflictItem>?) {
        // Shown only when the booking is recurring, the recurrence is present and its frequency is
        // not NEVER.
        val repeats = isRecurring && recurrence != null && recurrence.freq != RecurrenceFrequency.NEVER
        // With two conflicts the row reads the frequency followed by ", " and the conflicts string
        // formatted with 2; with none or null, nothing is added.
        val conflictText = if (conflicts.isNullOrEmpty()) "" else ", " + getString(R.string.booking_edit_conflicts, conflicts.size)
        row(R.id.booking_edit_recurrence_row, R.string.booking_edit_repeats, recurrence?.freq?.name?.lowercase() + conflictText)
                .visibility = if (repeats) View.VISIBLE else View.GONE
        // The cost row appears once a validated cost exists; nothing here hides it again.
        viewModel.newValidatedCost?.let {
            row(R.id.booking_edit_cost_row, R.string.booking_edit_new_total,
                    AppUtil.formatCurrency(APIVenueService.venue?.currencySymbol ?: "$", it.total)).visibility = View.VISIBLE
        }
    }

    /** Not used: the view model opens the scheduler with a planned booking (openBookingScheduler(specId)). */
    override fun openBookingScheduler(booking: BookingInfo?, workspace: Resource?, orig_start: Int, orig_end: Int) {
    }

    /**
     * The picked range comes back under SCHEDULER_REQUEST_CODE.
     */
    override fun openBookingScheduler(bookingSpecId: Int) {
        startActivityForResult(DeskBookingsSchedulerActivity.getDeskStartingIntent(this, bookingSpecId), SCHEDULER_REQUEST_CODE)
    }

    /** The view model hands over the error's code, message and detail. */
    override fun showError(statusCode: Int, errorMessage: String?, detail: String?) {
        // Only non-null, non-blank parts are shown, one per line: "Conflict" and "" give just
        // "Conflict".
        ApiErrorDialogUtil(this, getString(R.string.booking_detail_error_title), listOfNotNull(errorMessage, detail).filter { it.isNotBlank() }.joinToString("\n"),
                ApiErrorDialogButton(getString(R.string.apiError_OK), Runnable { }), null, null, null)
    }

    override fun showBookingAlreadyEndedDialog() {
        ApiErrorDialogUtil(this, getString(R.string.booking_edit_ended_title), getString(R.string.booking_edit_ended_message),
                ApiErrorDialogButton(getString(R.string.apiError_OK), Runnable { }), null, null, null)
    }

    companion object {
        /** The result extra: what closed the screen, "save" or "cancel". */
        const val DISMISSED_BY = "dismissedBy"
        /**
         * Dialog types passed to TextInputDialogFragment and returned in onReturnText.
         */
        private const val TITLE = 0
        private const val NOTES = 1
        /**
         * Distinguish the scheduler and invitee-search results in onActivityResult.
         */
        private const val SCHEDULER_REQUEST_CODE = 3101
        private const val INVITEES_REQUEST_CODE = 3102
    }
}
