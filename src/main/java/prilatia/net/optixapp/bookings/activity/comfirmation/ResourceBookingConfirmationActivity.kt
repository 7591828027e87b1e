/*
 * Shows a pending resource booking for confirmation and lets the user set its title, notes,
 * invitees, payment plan, recurrence and Skype option before asking the view model to create it.
 * The activity is the View half of ResourceBookingConfirmationLifeCycle: onCreate injects the
 * repositories, builds ResourceBookingConfirmationViewModel and attaches itself, and the view
 * model then calls back through buildLayout, onBookingValidated, showRefreshing, showError and
 * onBookingCreated. Child screens opened for a result (invitee search, plan selection, recurrence
 * with request code 21) pass their output back through onActivityResult into the view model, which
 * may trigger a new validation. When the loading animation finishes, the user is sent to
 * HomeActivity and then to the new booking or the booking list.
 */
package prilatia.net.optixapp.bookings.activity.comfirmation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import com.google.android.flexbox.FlexboxLayout

import java.text.DateFormat
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.bookings.BookingCostUtil
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.bookings.activity.BookingSchedulerActivity
import prilatia.net.optixapp.bookings.activity.PlanSelectionActivity
import prilatia.net.optixapp.bookings.activity.RecurrenceConflictBottomFragment
import prilatia.net.optixapp.bookings.activity.RecurrenceSelectionActivity
import prilatia.net.optixapp.bookings.activity.RoomListingActivity
import prilatia.net.optixapp.bookings.activity.comfirmation.contacts.ContactItem
import prilatia.net.optixapp.bookings.activity.comfirmation.contacts.ContactItemType
import prilatia.net.optixapp.bookings.activity.comfirmation.contacts.ContactViewFactory
import prilatia.net.optixapp.bookings.adapter.BookingCostCell
import prilatia.net.optixapp.bookings.model.BookingPaymentMethod
import prilatia.net.optixapp.bookings.model.BookingRecurrence
import prilatia.net.optixapp.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.bookings.model.RecurrenceConflictItem
import prilatia.net.optixapp.bookings.model.RecurrenceFrequency
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.dataModels.BookingCost
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Invoice
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException
import prilatia.net.optixapp.fragments.Dialogs.TextInputDialogFragment
import prilatia.net.optixapp.utilities.ApiErrorDialogButton
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.venue.VenueRepository
import prilatia.net.optixapp.widgets.DoneButtonLayout

/**
 * Booking state lives in viewModel; the activity mostly copies view model values into views and
 * sends user input back to it.
 */
class ResourceBookingConfirmationActivity : GenericActivity(), ResourceBookingConfirmationLifeCycle.View, TextInputDialogFragment.TextInputDialogInterface {

    @Inject lateinit var bookingsRepository: BookingsRepository
    @Inject lateinit var venueRepository: VenueRepository
    @Inject lateinit var app: PrilatiaApplication

    private lateinit var titleTextView: TextView
    private lateinit var notesTextView: TextView
    private lateinit var costRow: View
    private lateinit var costTextView: TextView
    private lateinit var inviteesTextView: TextView
    private lateinit var contactViewFactory: ContactViewFactory
    private lateinit var confirmButton: DoneButtonLayout
    private lateinit var viewModel: ResourceBookingConfirmationLifeCycle.ViewModel
    /**
     * Copied from the Skype switch's change listener and sent with createRoomBooking; it stays
     * false when setupSkypeBusinessRow returns early.
     */
    private var createSkypeMeeting = false
    /**
     * Filled by onBookingCreated and read in loadingScreenAnimationCompleted; if it is still null
     * there, the booking list is shown instead of a single booking.
     */
    private var confirmedBookingInfo: BookingInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place while the base class's
        // onCreate runs.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        // The keyboard opened by the text dialogs neither resizes nor pans this layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        setContentView(R.layout.activity_room_booking_confirmation)
        // Must run before the view model is built below, because reading the lateinit repositories
        // earlier throws UninitializedPropertyAccessException.
        PrilatiaApplication.appComponent(this).inject(this)

        viewModel = ResourceBookingConfirmationViewModel(app, intent, bookingsRepository, venueRepository)
        // Attaching gives the view model this activity as its View. The View callbacks use
        // lateinit views that are only assigned in buildLayout.
        viewModel.onViewAttached(this)

        val toolbar = findViewById<View>(R.id.termsToolbar) as Toolbar
        if (toolbar != null) {
            setSupportActionBar(toolbar)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(true)
            // With no resource, the toolbar title is empty.
            val title = viewModel.getResource()?.title ?: ""
            supportActionBar!!.title = title
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The view model is detached after the base class teardown, so it holds no reference to
        // the destroyed activity.
        viewModel.onViewDetached()
    }

    /**
     * Assigns the lateinit fields that later callbacks rely on (contactViewFactory, costRow,
     * costTextView, confirmButton, inviteesTextView) and wires each row. It ends with
     * onBookingValidated so the plan label and total match the current state. The resource
     * argument is only used to decide whether the invitee row is shown.
     */
    override fun buildLayout(resource: ResourceAvailability) {
        contactViewFactory = ContactViewFactory(this)

        //Setup the title row
        setupTitleRow()
        //Setup the notes row
        setupNotesRow()
        //Setup date time row
        val bookingCost = viewModel.getBookingConfirmationInfo()
        // Recurrence conflicts are passed as null here, so the conflict badge starts hidden until
        // onBookingValidated redraws the row.
        setupDateTimeRow(bookingCost)
        //Setup skype business
        setupSkypeBusinessRow()
        //Setup Recurring booking row
        setupRecurringBookingRow(viewModel.getResource(), viewModel.getBookingRecurrence(), null)
        //Hide Invitees if not allowed
        val inviteesRow = findViewById<View>(R.id.booking_confirmation_invitees_row)
        // Only the first workspace's allowInvitee counts. A null list, an empty list or a null
        // flag hides the row.
        if (resource.workspaces?.firstOrNull()?.allowInvitee == true) {
            inviteesRow.visibility = View.VISIBLE
        } else {
            inviteesRow.visibility = View.GONE
        }
        //Cost row
        costRow = findViewById(R.id.booking_confirmation_cost_row)
        costRow.findViewById<TextView>(R.id.titleTextView).setText(R.string.activityRoomBookingConfirmation_cost_plan_title)
        costTextView = costRow.findViewById(R.id.subtitleTextView)
        // This placeholder is replaced by the plan label when onBookingValidated runs at the end
        // of this method.
        costTextView.setText(R.string.activityBookingDetailActivity_no_plan)
        costRow.setOnClickListener { planSelectionButtonClicked() }
        //Buttons
        confirmButton = findViewById(R.id.booking_confirmation_book_button)
        confirmButton.setPrimaryButtonClickListener(View.OnClickListener { confirmButtonPressed() })
        //Invitees button
        inviteesTextView = findViewById(R.id.booking_confirmation_add_invitees_text)
        onBookingValidated()
    }

    private fun confirmButtonPressed() {
        // Both buttons stay disabled while the request runs. They are enabled again by showError's
        // cancel button or in loadingScreenAnimationCompleted.
        confirmButton.enableButtons(false, false)
        viewModel.createRoomBooking(createSkypeMeeting)
    }

    private fun setupTitleRow() {
        // titleTextView is kept as a field so onReturnText can update it. Tapping the row opens
        // the title dialog with type 0.
        val titleRow = findViewById<View>(R.id.booking_confirmation_title_row)
        titleRow.findViewById<TextView>(R.id.titleTextView).setText(R.string.activityRoomBookingConfirmation_booking_title)
        titleTextView = titleRow.findViewById(R.id.subtitleTextView)
        titleTextView.setText(R.string.activityRoomBookingConfirmation_booking_title_subtitle)
        titleRow.setOnClickListener { onClick_bookingTitle() }
    }

    private fun setupNotesRow() {
        // Same row pattern as the title row; the notes dialog uses type 1, which onReturnText
        // routes to setBookingNotes.
        val notesRow = findViewById<View>(R.id.booking_confirmation_notes_row)
        notesRow.findViewById<TextView>(R.id.titleTextView).setText(R.string.activityRoomBookingConfirmation_booking_notes)
        notesTextView = notesRow.findViewById(R.id.subtitleTextView)
        notesTextView.setText(R.string.activityRoomBookingConfirmation_booking_notes_subtitle)
        notesRow.setOnClickListener{ onClick_bookingNotes() }
    }

    /**
     * The row title is the check-in date in medium style, formatted in the selected venue's time
     * zone rather than the device's. Tapping the row goes back up to the parent screen.
     */
    private fun setupDateTimeRow(bookingConfirmationInfo: BookingCost) {
        val dateRow = findViewById<View>(R.id.booking_confirmation_datetime_row)

        val checkIn = bookingConfirmationInfo.getCheckinTimestamp()
        val date = AppUtil.getDate(this, checkIn)
        val sdf = DateFormat.getDateInstance(DateFormat.MEDIUM)
        sdf.timeZone = AppUtil.getSelectedVenueLocationTimezone(applicationContext)
        val dateStr = sdf.format(date)
        dateRow.findViewById<TextView>(R.id.titleTextView).text = dateStr

        // The duration is truncated to whole minutes before the end time is computed.
        val durationMinutes = bookingConfirmationInfo.durationAs(TimeUnit.MINUTES).toInt()
        val durationInfo = getBookingDuration(bookingConfirmationInfo.checkinTimestamp, durationMinutes)
        dateRow.findViewById<TextView>(R.id.subtitleTextView).text = durationInfo
        dateRow.setOnClickListener{ OptixNavUtils.navigateUpToParentActivity(this) }
    }

    /**
     * Called from buildLayout with null conflicts, from onBookingValidated, and after a validated
     * recurrence result. Each call sends a "Booking Room Confirmation Recurring" analytics event,
     * so a redraw is tracked again.
     */
    private fun setupRecurringBookingRow(resource: ResourceAvailability?, bookingRecurrence: BookingRecurrence?, conflicts: List<RecurrenceConflictItem>?) {
        val row = findViewById<View>(R.id.booking_confirmation_recurring_row)

        val screenProperties = HashMap<String, String>()
        // A null resource or a resource without enableRecurringBookings hides the row and returns
        // after tracking recurring_set=false.
        if (resource?.enableRecurringBookings != true) {
            row.visibility = View.GONE

            screenProperties["recurring_set"] = false.toString()
            AmplitudeAnalytics.trackEvent(app, "Booking Room Confirmation Recurring", screenProperties)
            return
        }

        screenProperties["recurring_set"] = true.toString()
        AmplitudeAnalytics.trackEvent(app, "Booking Room Confirmation Recurring", screenProperties)

        // A null recurrence and a NEVER frequency both show the non-repeating label.
        if (bookingRecurrence != null && bookingRecurrence.freq != RecurrenceFrequency.NEVER) {
            row.findViewById<TextView>(R.id.titleTextView).text = bookingRecurrence.description
        } else {
            row.findViewById<TextView>(R.id.titleTextView).text = "Does not repeat"
        }

        row.setOnClickListener{
            // The listener reads the view model when the row is tapped, not the arguments of this
            // call. Request code 21 is matched in onActivityResult.
            RecurrenceSelectionActivity.start(this, 21, viewModel.getBookingSpecId(), viewModel.getBookingRecurrence(), viewModel.getBookingRecurrenceConflicts())
        }

        val unreadCountTextView = row.findViewById<TextView>(R.id.unreadCountTextView)
        if (conflicts == null || conflicts.size == 0) {
            unreadCountTextView.visibility = View.GONE
        } else {
            unreadCountTextView.visibility = View.VISIBLE
            // The badge is capped: 51 conflicts show "50+" and exactly 50 show "50".
            if (conflicts.size > 50) {
                unreadCountTextView.text = "50+"
            } else {
                unreadCountTextView.text = conflicts.size.toString() + ""
            }
        }
        // The listener is set even when the badge is hidden, and it captures the conflicts list
        // passed to this particular call.
        unreadCountTextView.setOnClickListener{
            RecurrenceConflictBottomFragment.newInstance(conflicts).show(supportFragmentManager, "dialog_fragment")
        }
    }

    /**
     * Fills the confirm button's description. It is hidden when BookingCostCell.showTotalRow is
     * false. Plan usage is shown when the total is zero and some plan was used; otherwise the
     * currency total is shown.
     */
    private fun setupPaymentTotalRow(bookingConfirmationInfo: BookingCost) {
        if (!BookingCostCell.showTotalRow(this, bookingConfirmationInfo)) {
            confirmButton.enableDescription(false)
            return
        } else {
            confirmButton.enableDescription(true)
        }

        val total = bookingConfirmationInfo.total
        val planUsed = bookingConfirmationInfo.planUsed
        if (total == 0f && planUsed > 0f) {
            if (bookingConfirmationInfo.planTimeUnit == BookingCost.BookingCostTimeUnit.DAY) {
                // planUsed is a Float, so its text carries a decimal, for example 2.0 in DAY units
                // gives "2.0day".
                confirmButton.setSpannableText(this, "Plan usage ", "" + bookingConfirmationInfo.planUsed + "day")
            } else if (bookingConfirmationInfo.planTimeUnit == BookingCost.BookingCostTimeUnit.HOUR) {
                // Only values above 1 use the plural: 1.0 gives "1.0hr", 1.5 gives "1.5hrs".
                if (bookingConfirmationInfo.planUsed > 1) {
                    confirmButton.setSpannableText(this, "Plan usage ", "" + bookingConfirmationInfo.planUsed + "hrs")
                } else {
                    confirmButton.setSpannableText(this, "Plan usage ", "" + bookingConfirmationInfo.planUsed + "hr")
                }
            } else {
                // Any plan time unit other than DAY or HOUR is shown as money. This needs
                // APIVenueService.venue to be set, because !! throws otherwise.
                val venue = APIVenueService.venue!!
                val amount = AppUtil.formatCurrency(venue.currencySymbol, bookingConfirmationInfo.planUsed)
                confirmButton.setSpannableText(this, "Plan usage ", amount)
            }

        } else {
            val venue = APIVenueService.venue!!
            val amount = AppUtil.formatCurrency(venue.currencySymbol, bookingConfirmationInfo.total)
            confirmButton.setSpannableText(this, "Total ", amount)
        }
    }

    private fun setupSkypeBusinessRow() {
        // The row stays hidden when no venue is loaded or its skypeBusiness is false.
        if (APIVenueService.venue == null || APIVenueService.venue!!.skypeBusiness == false) {
            return
        }

        val skypeRow = findViewById<View>(R.id.booking_confirmation_skype_meeting_switch)
        skypeRow.visibility = View.VISIBLE
        val skypeLine = findViewById<View>(R.id.booking_confirmation_skype_meeting_switch_black_line)
        skypeLine.visibility = View.VISIBLE
        val titleTextView = skypeRow.findViewById<TextView>(R.id.titleTextView)
        titleTextView.text = getString(R.string.activityRoomBookingConfirmation_skype_meeting_subtitle)

        val skypeToggle = skypeRow.findViewById<SwitchCompat>(R.id.switchButton)
        skypeToggle.setOnCheckedChangeListener { _, isChecked ->
            val screenProperties = HashMap<String, String>()
            screenProperties["enabled"] = isChecked.toString()
            screenProperties["resource"] = viewModel.getBookingConfirmationInfo().workspaceIds.toString()
            AmplitudeAnalytics.trackEvent(app, "Booking Room Confirmation Skype", screenProperties)
            createSkypeMeeting = isChecked
        }
        // The listener is attached first so that, if this changes the switch state, the change is
        // tracked and copied into createSkypeMeeting.
        skypeToggle.isChecked = true
    }

    /**
     * The start is the check-in's minute of the day and the end is start plus duration. For
     * example, check-in at minute 540 with 90 minutes formats minutes 540 and 630, joined by " -
     * ".
     */
    private fun getBookingDuration(checkinTime: Int, durationMinutes: Int): String {
        val minutes = AppUtil.getDayMinutes(this, checkinTime)
        return AppUtil.timeString(this, minutes) + " - " + AppUtil.timeString(this, minutes + durationMinutes)
    }

    /*
     * Interface implementation
     */
    override fun onReturnText(dialog: TextInputDialogFragment, dialogType: Int, text: String) {
        // dialogType matches the type passed to newInstance by the click handlers: 0 for the
        // title, 1 for notes. Other values are ignored. Empty text after trimming restores the
        // placeholder; otherwise the view model's stored value is displayed.
        val trimmedText = text.trim()
        if (dialogType == 0) {
            viewModel.setBookingTitle(trimmedText)

            if (trimmedText.isEmpty()) {
                titleTextView.setText(R.string.activityRoomBookingConfirmation_booking_title_subtitle)
            } else {
                titleTextView.text = viewModel.getBookingTitle()
            }

        } else if (dialogType == 1) {
            viewModel.setBookingNotes(trimmedText)

            if (trimmedText.isEmpty()) {
                notesTextView.setText(R.string.activityRoomBookingConfirmation_booking_notes_subtitle)
            } else {
                notesTextView.text = viewModel.getBookingNotes()
            }
        }
    }

    /**
     * Labels the cost row from the selected payment method. With no allowance id, the label is the
     * invoice option, naming the plan's userName for an organisation invoice; with an allowance
     * id, it is the plan name. It then refreshes the total and redraws the recurrence row with the
     * current conflicts.
     */
    override fun onBookingValidated() {
        val plan = viewModel.getSelectedBookingPaymentMethod().plan
        val planAllowenceId = plan?.allowanceId ?: ""

        val planName: String
        if (AppUtil.isNull(planAllowenceId)) {
            if (viewModel.getSelectedBookingPaymentMethod().invoiceType == Invoice.Type.INVOICE_TYPE_ORGANIZATION) {
                val organisation = viewModel.getSelectedBookingPaymentMethod().plan?.userName ?: ""
                planName = getString(R.string.planSelection_add_to_teams_invoice, organisation)
            } else {
                planName = getString(R.string.planSelection_add_to_invoice)
            }
        } else {
            val planTitle = viewModel.getSelectedBookingPaymentMethod().plan?.name ?: ""
            planName = getString(R.string.planSelection_plan_used_title, planTitle)
        }
        costTextView.text = planName

        // Hiding here is not undone later in this method, so a hidden cost row stays hidden.
        if (BookingCostUtil.hideBookingCostAdapter(this)) {
            findViewById<View>(R.id.booking_confirmation_cost_row).visibility = View.GONE
            costRow.visibility = View.GONE
        }

        val bookingCost = viewModel.getBookingConfirmationInfo()
        setupPaymentTotalRow(bookingCost)

        // With no plan and a zero total, for example a free booking charged to the invoice, the
        // cost row is hidden as well.
        if (viewModel.getSelectedBookingPaymentMethod().plan == null)  {
            if (viewModel.getBookingConfirmationInfo().getTotal() == 0.0f)  {
                findViewById<View>(R.id.booking_confirmation_cost_row).visibility = View.GONE
                costRow.visibility = View.GONE
            }
        }

        setupRecurringBookingRow(viewModel.getResource(), viewModel.getBookingRecurrence(), viewModel.getBookingRecurrenceConflicts())
    }

    /**
     * Fills the pager with the workspaces, falling back to the single workspace when the list is
     * null or empty.
     */
    override fun initiateResourceViewPager(workspace: ResourceAvailability, workspaces: List<ResourceAvailability>?) {
        val scheduleViewPager = findViewById<ViewPager>(R.id.workspaceViewPager)
        // The 20dp side padding, together with clipToPadding false, lets the edges of the
        // neighbouring pages show beside the current one.
        scheduleViewPager.setPadding(AppUtil.dpToPixel(20f), 0, AppUtil.dpToPixel(20f), 0)
        scheduleViewPager.clipToPadding = false
        scheduleViewPager.pageMargin = AppUtil.dpToPixel(13f)

        val selectedWorkspaces = ArrayList<ResourceAvailability>()
        if (workspaces != null && workspaces.isNotEmpty()) {
            selectedWorkspaces.addAll(workspaces)
        } else {
            selectedWorkspaces.add(workspace)
        }

        val resourceAdapter = BookingSchedulerActivity.ResourceAdapter(this, selectedWorkspaces)
        scheduleViewPager.adapter = resourceAdapter
    }

    override fun showRefreshing(refreshing: Boolean, animation: Boolean) {
        if (refreshing) {
            showLoadingScreen(animation)
        } else {
            hideLoadingScreen(animation)
        }
    }

    override fun showError(throwable: Throwable) {
        // An expired booking spec shows a toast and returns to home with the back stack cleared.
        val isExpiredState = throwable is BookingSpecExpiredException
        if (isExpiredState) {
            Toast.makeText(this, getString(R.string.bookincPlanner_spec_expired_description), Toast.LENGTH_LONG).show()
            OptixNavUtils.navigateBackToHomeAndClearTop(this)
        } else if (isExpiredState) {
            finish()
        }

        // Cancel re-enables the confirm button that confirmButtonPressed disabled.
        val cancelButton = ApiErrorDialogButton(getString(R.string.apiError_Cancel), Runnable {
            confirmButton.enableButtons(true, false)
        })

        // Retry goes through confirmButtonPressed again, which disables the buttons and resubmits
        // with the current createSkypeMeeting value.
        val retryButton = ApiErrorDialogButton(getString(R.string.apiError_Retry), Runnable{
            confirmButtonPressed()
        })

        // For anything other than ApiRequestException, the dialog gets code -1 and empty title and
        // message, alongside nonApiFailText.
        var errorCode = -1
        var errorTitle = ""
        var errorMessage = ""

        if (throwable is ApiRequestException) {
            errorCode = throwable.code
            errorTitle = throwable.errorMessage
            errorMessage = throwable.detail
        }

        val nonApiFailText = getString(R.string.activityRoomBookingConfirmation_failCreateBooking)
        ApiErrorDialogUtil(this, errorCode, errorTitle, errorMessage, nonApiFailText, null, cancelButton, retryButton)
    }

    override fun onBookingCreated(info: BookingInfo) {
        // Stored for loadingScreenAnimationCompleted, which opens this booking.
        confirmedBookingInfo = info
    }

    /*
     * Button and Click Listeners
     */
    private fun onClick_bookingTitle() {
        // Any fragment tagged "dialog" is removed in the same transaction, so only one text dialog
        // is open. addToBackStack lets the back key pop the dialog transaction.
        val transaction = fragmentManager.beginTransaction()
        val dialog = fragmentManager.findFragmentByTag("dialog")
        if (dialog != null) {
            transaction.remove(dialog)
        }
        transaction.addToBackStack(null)
        // The fourth argument, 0, is the dialogType that onReturnText receives. The current title
        // is passed so the dialog can start from it.
        TextInputDialogFragment.newInstance("Add a title", "", viewModel.getBookingTitle(), 0, 1, true, false, true).show(transaction, "dialog")
    }

    private fun onClick_bookingNotes() {
        val transaction = fragmentManager.beginTransaction()
        val dialog = fragmentManager.findFragmentByTag("dialog")
        if (dialog != null) {
            transaction.remove(dialog)
        }
        transaction.addToBackStack(null)
        // dialogType 1 routes the returned text to the booking notes.
        TextInputDialogFragment.newInstance("Add meeting notes", "", viewModel.getBookingNotes(), 1, 1, true, false, true).show(transaction, "dialog")
    }

    /**
     * Sends the current invitees to the search screen along with an exclusion list. The list holds
     * the signed-in user, built from their name and email as a PRILATIA_CONTACTS entry.
     */
    fun onClick_addInvitees(view: View) {
        val intent = Intent(this, SearchInviteesActivity::class.java)
        intent.putExtra("SELECTED_CONTACTS", viewModel.getCurrentInvitees().toTypedArray())

        //Exclude the current user from the invitee search
        val excludeContacts = ArrayList<ContactItem>()
        val authenticatedUser = APIAuthService.getAuthenticatedUser(this)
        val currentUserExclude = ContactItem()
        currentUserExclude.type = ContactItemType.PRILATIA_CONTACTS
        currentUserExclude.firstname = authenticatedUser.firstname
        currentUserExclude.lastname = authenticatedUser.lastname
        currentUserExclude.emailAddress = authenticatedUser.email
        excludeContacts.add(currentUserExclude)
        intent.putExtra("EXCLUDE_CONTACTS", excludeContacts.toTypedArray())

        // The reply is handled in onActivityResult under INVITEES_REQUEST_CODE.
        startActivityForResult(intent, INVITEES_REQUEST_CODE)
    }

    private fun planSelectionButtonClicked() {
        // Passes the current plan so the selection screen knows it; the reply comes back under
        // PLAN_SELECTION_RESULT_CODE.
        PlanSelectionActivity.start(this, PLAN_SELECTION_RESULT_CODE, viewModel.getBookingSpecId(), viewModel.getSelectedBookingPaymentMethod().plan)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == INVITEES_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                //Update the invitees flexbox layout
                val inviteeFlexbox = findViewById<FlexboxLayout>(R.id.invitees_flexbox)
                //Get back selected contact contacts
                val selected = data!!.getParcelableArrayExtra("SELECTED_CONTACTS").toMutableList() as List<ContactItem>

                //Clear existing view
                inviteeFlexbox.removeAllViews()
                inviteeFlexbox.refreshDrawableState()
                viewModel.clearCurrentInvitees()

                // Reversing and then inserting at index 0 keeps the original order. For example,
                // A, B, C is added as C, B, A, each at the front, so the views end up A, B, C.
                selected.reversed().forEach {
                    viewModel.addToCurrentInvitees(it)
                    val contactView = contactViewFactory.createView(it)
                    contactView.isEnabled = false
                    inviteeFlexbox.addView(contactView, 0)
                }

                // removeAllViews also removed the prompt text, so it is put back when nothing is
                // selected.
                if (inviteeFlexbox.childCount == 0) {
                    inviteeFlexbox.addView(inviteesTextView, 0)
                }
            }
        } else if (requestCode == PLAN_SELECTION_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            val selectedPlan = PlanSelectionActivity.getSelectedPlan(data)
            // The chosen plan becomes the payment method. The booking is revalidated, and the
            // total is refreshed right away from the current confirmation info.
            viewModel.setSelectedPaymentMethod(BookingPaymentMethod.of(selectedPlan))
            viewModel.validateBooking()
            setupPaymentTotalRow(viewModel.getBookingConfirmationInfo())
        } else if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            val recurrence = data?.getParcelableExtra<BookingRecurrence>("bookingRecurrence")
            val conflicts = data?.getParcelableArrayListExtra<RecurrenceConflictItem>("errors")
            // A true "validated" flag means the recurrence screen already validated the booking,
            // so the row is only redrawn; otherwise the view model revalidates.
            val justPop = data?.getBooleanExtra("validated", false) ?: false

            viewModel.setBookingRecurrence(recurrence)
            viewModel.setBookingRecurrenceConflicts(conflicts)
            if (justPop) {
                setupRecurringBookingRow(viewModel.getResource(), viewModel.getBookingRecurrence(), viewModel.getBookingRecurrenceConflicts())
            } else {
                viewModel.validateBooking()
            }
        }
    }

    /**
     * Starts HomeActivity with CLEAR_TOP, which closes the activities above an existing Home
     * instance in the task. It then opens the confirmed booking, or the resource booking list when
     * onBookingCreated never ran.
     */
    override fun loadingScreenAnimationCompleted() {
        super.loadingScreenAnimationCompleted(true)

        //Send user to home page
        val intent = Intent(this, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(RoomListingActivity.RESET_ROOM_LISTING_FILTER_ON_RESUME_INTENT_NAME, true)
        // The buttons disabled in confirmButtonPressed are enabled again before leaving.
        confirmButton.enableButtons(true, false)
        startActivity(intent)
        val bookingInfo = confirmedBookingInfo
        if (bookingInfo != null) {
            OptixNavUtils.Bookings.showBooking(this, bookingInfo, true)
        } else {
            OptixNavUtils.Bookings.showMyBookings(this, Resource.BOOKING_TYPE_RESOURCE)
        }
    }

    /**
     * Request codes for the invitee search and plan selection; recurrence selection uses the
     * literal 21 instead.
     */
    companion object {
        private const val INVITEES_REQUEST_CODE = 2002
        const val PLAN_SELECTION_RESULT_CODE = 2003
        const val PLAN_SELECTION = "plan_selection"
    }
}
