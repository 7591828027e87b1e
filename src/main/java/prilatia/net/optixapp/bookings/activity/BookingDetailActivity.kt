/*
 * Shows one booking's detail, drawn first from the copy in the intent and then from the server,
 * each time through showSkypeMeetingLayout and showParticipants called by BookingDetailViewModel.
 * Each redraw stores the booking in a field that the click handlers read, so actions use the
 * latest copy. Cancel/end and edit go through confirm, which asks whether a repeating booking
 * changes alone or with all that follow it. The edit screen is opened for a result: if it
 * cancelled the booking this screen closes, and otherwise the booking is fetched again, put back
 * in the intent, and a new view model is attached to it.
 */
package prilatia.net.optixapp.bookings.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import io.reactivex.disposables.CompositeDisposable
import prilatia.net.optixapp.R
import prilatia.net.optixapp.adapters.BookingInviteesAdapter
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Participant
import prilatia.net.optixapp.type.InviteeStatus
import prilatia.net.optixapp.utilities.ApiErrorDialogButton
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.TimeSource
import prilatia.net.optixapp.utilities.getParcelableOrThrow
import prilatia.net.optixapp.utilities.titledRow
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.venueLocation.VenueLocation

/** A booking's detail: when and where, its notes, online meeting and participants; cancel or end it, answer its invitation, or edit it. */
class BookingDetailActivity : GenericActivity(), BookingDetailLifecycle.View {
    /**
     * First set from the intent in attach, then replaced on every redraw; the cancel and edit
     * handlers read it at click time.
     */
    private lateinit var booking: BookingInfo
    /**
     * Replaced on each attach, and the previous one is detached first so it stops calling this
     * view.
     */
    private var viewModel: BookingDetailLifecycle.ViewModel? = null
    /**
     * Holds the post-edit fetch so onDestroy can dispose it.
     */
    private val disposable = CompositeDisposable()
    /**
     * Read once, on first use, and then cached.
     */
    private val signedInUserId by lazy { APIAuthService.getUserId(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booking_detail)
        // A "just_booked" extra switches the title to the confirmation wording.
        setupDefaultToolbar(if (intent.getBooleanExtra("just_booked", false)) R.string.booking_detail_confirmed_title else R.string.booking_detail_title)
        findViewById<View>(R.id.booking_detail_cancel_button).setOnClickListener {
            // Check-in at or before now counts as started: with check-in 1000 and now 1000, the
            // question asks to end rather than cancel.
            val started = booking.checkinTime <= TimeSource().currentTimeSeconds()
            confirm(if (started) R.string.booking_detail_end_question else R.string.booking_detail_cancel_question) {
                // The loading screen stays up until the view model answers with onBookingCancelled
                // or showError, and both of them hide it.
                showLoadingScreen(false)
                viewModel?.cancelBooking(it)
            }
        }
        findViewById<View>(R.id.booking_detail_edit_button).setOnClickListener {
            // With no question, a booking that does not repeat opens the editor at once with
            // false.
            confirm(null) {
                startActivityForResult(Intent(this, BookingEditActivity::class.java)
                        .putExtra("bookingInfo", booking).putExtra("changeMultipleBooking", it), EDIT_REQUEST_CODE)
            }
        }
        findViewById<View>(R.id.booking_detail_accept_button).setOnClickListener { viewModel?.changeBookingInvitation(InviteeStatus.ATTENDING) }
        findViewById<View>(R.id.booking_detail_decline_button).setOnClickListener { viewModel?.changeBookingInvitation(InviteeStatus.NOT_ATTENDING) }
        // Runs after the listeners are set, since the view model starts drawing as soon as it is
        // attached.
        attach()
    }

    /** A view model over the intent's booking; it draws that copy, then the server's. */
    private fun attach() {
        // The intent must carry a "booking" extra.
        booking = intent.getParcelableOrThrow("booking")
        viewModel?.onViewDetached()
        // The view model reads this same intent, so putting a new booking into the intent before
        // attach makes the view model use it.
        viewModel = BookingDetailViewModel(intent, appComponent.app(), TimeSource(), appComponent.venueRepository(), appComponent.bookingsRepository())
        viewModel?.onViewAttached(this)
    }

    override fun onDestroy() {
        viewModel?.onViewDetached()
        disposable.clear()
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results from the edit screen matter; anything else leaves the screen as
        // it is.
        if (requestCode != EDIT_REQUEST_CODE || resultCode != Activity.RESULT_OK) return
        // The edit screen cancelled the booking, so this screen passes RESULT_OK to its own caller
        // and closes.
        if (data?.getStringExtra(BookingEditActivity.DISMISSED_BY) == "cancel") {
            setResult(Activity.RESULT_OK)
            finish()
            return
        }
        // Edited: start again from the stored booking, so that cancelling goes by its new times.
        disposable.add(appComponent.bookingsRepository().getBooking(booking.bookingId).withDefaultThreading().subscribe({
            // Replacing the extra means both attach and the new view model start from the fetched
            // booking.
            intent.putExtra("booking", it)
            attach()
        }, { showError(it) }))
    }

    /** Asks to confirm (question null: nothing to ask unless the booking repeats); for a repeating booking, whether all that follow change too (true). */
    private fun confirm(@StringRes question: Int?, then: (Boolean) -> Unit) {
        // Outcomes: no question and no repeat calls then(false) with no dialog; a repeating
        // booking offers "only this" (false) or "all following" (true); otherwise Yes gives false;
        // No does nothing.
        val repeats = booking.recurrence != null
        if (question == null && !repeats) return then(false)
        AlertDialog.Builder(this).apply {
            question?.let { setTitle(it) }
            if (repeats) {
                setMessage(R.string.booking_detail_repeats_question)
                setPositiveButton(R.string.booking_detail_only_this) { _, _ -> then(false) }
                setNeutralButton(R.string.booking_detail_all_following) { _, _ -> then(true) }
            } else {
                setPositiveButton(R.string.booking_detail_yes) { _, _ -> then(false) }
            }
            setNegativeButton(R.string.booking_detail_no, null)
        }.show()
    }

    private fun row(id: Int, title: Int, value: String?): View = titledRow(id, getString(title), value)

    /** Called with the intent's copy, then with the server's: the whole booking is drawn from it. */
    override fun showSkypeMeetingLayout(bookingInfo: BookingInfo) {
        booking = bookingInfo
        val timeZone = AppUtil.getVenueLocationTimezone(this, VenueLocation.getVenueLocation(bookingInfo.locationId))
        // A null or blank title falls back to the workspace name.
        findViewById<TextView>(R.id.booking_detail_title_text).text = bookingInfo.bookingTitle?.takeUnless { it.isBlank() } ?: bookingInfo.wsName
        row(R.id.booking_detail_workspace_row, R.string.booking_detail_workspace, bookingInfo.wsName)
        row(R.id.booking_detail_date_row, R.string.booking_detail_date,
                AppUtil.dateStringMMMD_YYYY(this, bookingInfo.checkinTime, timeZone) + ", " + bookingInfo.getBookingTimeString(this))
        row(R.id.booking_detail_notes_row, R.string.booking_detail_notes, bookingInfo.notes?.takeUnless { it.isBlank() } ?: getString(R.string.booking_detail_no_notes))
        val url = bookingInfo.skypeUrl
        row(R.id.booking_detail_meeting_row, R.string.booking_detail_online_meeting, url).apply {
            // Hidden when there is no URL; the listener is set either way but cannot be reached
            // while the row is hidden.
            visibility = if (url.isNullOrBlank()) View.GONE else View.VISIBLE
            setOnClickListener { OptixNavUtils.openChromeTab(this@BookingDetailActivity, url) }
        }

        val now = TimeSource().currentTimeSeconds()
        // The member owns the booking, it has not been ended (endedTime 0), and checkout is still
        // ahead: with checkout 1200 and now 1100, cancel and edit show.
        val ownsOpenBooking = bookingInfo.userId == signedInUserId && bookingInfo.endedTime == 0 && bookingInfo.checkoutTime > now
        findViewById<TextView>(R.id.booking_detail_cancel_button).apply {
            visibility = if (ownsOpenBooking) View.VISIBLE else View.GONE
            // Once check-in has passed, the same button reads End instead of Cancel.
            setText(if (bookingInfo.checkinTime <= now) R.string.booking_detail_end else R.string.booking_detail_cancel)
        }
        findViewById<View>(R.id.booking_detail_edit_button).visibility = if (ownsOpenBooking) View.VISIBLE else View.GONE
        showInvitation(bookingInfo)
    }

    /** Accept and Decline for a member invited to someone else's booking, with their answer so far. */
    private fun showInvitation(bookingInfo: BookingInfo) {
        // The signed-in member's own participant entry, if they are one.
        val me = bookingInfo.participants.firstOrNull { it.userId == signedInUserId }
        val layout = findViewById<View>(R.id.booking_detail_invitation)
        // Hidden for members who are not invited and for the organizer.
        if (me == null || bookingInfo.userId == signedInUserId) {
            layout.visibility = View.GONE
            return
        }
        layout.visibility = View.VISIBLE
        // Any status other than the three listed, including null, reads as invited.
        findViewById<TextView>(R.id.booking_detail_invitation_status).setText(when (me.invitationStatus) {
            Participant.InvitationStatus.ATTENDING -> R.string.booking_detail_attending
            Participant.InvitationStatus.NOT_ATTENDING -> R.string.booking_detail_not_attending
            Participant.InvitationStatus.MAYBE -> R.string.booking_detail_maybe
            else -> R.string.booking_detail_invited
        })
        // Disables whichever button matches the current answer, so the same answer is never sent
        // twice.
        findViewById<View>(R.id.booking_detail_accept_button).isEnabled = me.invitationStatus != Participant.InvitationStatus.ATTENDING
        findViewById<View>(R.id.booking_detail_decline_button).isEnabled = me.invitationStatus != Participant.InvitationStatus.NOT_ATTENDING
    }

    override fun showParticipants(bookingInfo: BookingInfo) {
        val list = findViewById<LinearLayout>(R.id.booking_detail_participants)
        list.removeAllViews()
        // The adapter only builds the row views; all of them are added to a plain LinearLayout at
        // once. The remove callback is empty because the rows are read-only.
        val adapter = BookingInviteesAdapter(this, {}, bookingInfo.participants).apply {
            setReadOnly(true)
            setOrganizerUserId(bookingInfo.userId)
        }
        for (i in 0 until adapter.count) list.addView(adapter.getView(i, null, list))
        // The participants may change the member's own answer, so the invitation block is redrawn
        // too.
        showInvitation(bookingInfo)
    }

    override fun showRefreshing(refreshing: Boolean, instant: Boolean) {
        // `instant` is passed inverted to showLoadingScreen.
        if (refreshing) showLoadingScreen(!instant) else hideLoadingScreen(false)
    }

    override fun onBookingCancelled(message: String) {
        hideLoadingScreen(false)
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        // RESULT_OK reaches the caller here, just as it does when the edit screen cancels the
        // booking.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showError(t: Throwable, message: String?) {
        hideLoadingScreen(false)
        // With no message, the dialog is built from the exception; otherwise a titled dialog shows
        // the message with a single OK that does nothing.
        if (message == null) {
            ApiErrorDialogUtil.showSimpleFromException(this, t)
        } else {
            ApiErrorDialogUtil(this, getString(R.string.booking_detail_error_title), message,
                    ApiErrorDialogButton(getString(R.string.apiError_OK), Runnable { }), null, null, null)
        }
    }

    companion object {
        /**
         * Identifies the edit screen's result in onActivityResult.
         */
        private const val EDIT_REQUEST_CODE = 3001
    }
}
