/*
 * Runs the screen that confirms a single desk booking, acting as the View half of a view-model
 * pair. The view model is built lazily from the launching intent and the injected repositories. It
 * is attached in onCreate and detached in onDestroy. In between it pushes the workspace, times,
 * costs, errors and loading state back through the show* callbacks. User taps and the results of
 * the plan-selection and scheduler screens go to the view model. When the booking's loading
 * animation ends, the screen sends the user home and then to the created booking or to the desk
 * bookings list.
 */
package prilatia.net.optixapp.bookings.desk

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.bookings.BookingCostUtil
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.bookings.activity.PlanSelectionActivity
import prilatia.net.optixapp.bookings.activity.RoomDetailsActivity
import prilatia.net.optixapp.bookings.activity.RoomListingActivity
import prilatia.net.optixapp.bookings.adapter.BookingCostAdapter
import prilatia.net.optixapp.bookings.adapter.BookingCostCell
import prilatia.net.optixapp.bookings.model.BookingPaymentMethod
import prilatia.net.optixapp.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.dataModels.BookingCost
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.plans.PlansRepository
import prilatia.net.optixapp.teams.TeamRepository
import prilatia.net.optixapp.utilities.ApiErrorDialogButton
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.bind
import prilatia.net.optixapp.utilities.handleBookingSpecError
import prilatia.net.optixapp.utilities.handleErrors
import prilatia.net.optixapp.utilities.loadCenterCrop
import prilatia.net.optixapp.venue.VenueRepository
import prilatia.net.optixapp.widgets.DoneButtonLayout

class SingleDeskBookingConfirmationActivity : GenericActivity(), SingleDeskBookingConfirmationLifecycle.View {

    @Inject
    lateinit var app: PrilatiaApplication

    @Inject
    lateinit var plansRepository: PlansRepository

    @Inject
    lateinit var bookingsRepository: BookingsRepository

    @Inject
    lateinit var teamsRepository: TeamRepository

    @Inject
    lateinit var venueRepository: VenueRepository

    private val bookingCostListView: ListView by bind(R.id.desk_booking_confirmation_cost_list_view)
    private val confirmButton: DoneButtonLayout by bind(R.id.button_layout)
    /**
     * Set by showOnBookingCreated and read in loadingScreenAnimationCompleted; if it is still null
     * there, the generic desk bookings list opens instead of one booking.
     */
    private var createdBooking: BookingInfo? = null
    private val editButton: TextView by bind(R.id.editButton)
    /**
     * The initializer reads the lateinit injected fields, so nothing may touch viewModel before
     * inject runs; its first use is onViewAttached, because setupInitialLayout only refers to it
     * inside click listeners.
     */
    private val viewModel: SingleDeskBookingConfirmationLifecycle.ViewModel by lazy { SingleDeskBookingConfirmationViewModel(intent, app, plansRepository, bookingsRepository, teamsRepository, venueRepository) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the value is already in place while the base class
        // runs its own creation.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)

        // Must come before any viewModel access, or the lazy initializer would read uninitialized
        // lateinit fields and throw.
        PrilatiaApplication.appComponent(this).inject(this)

        setContentView(R.layout.activity_single_desk_booking_confirmation)

        setupDefaultToolbar("")
        supportActionBar?.setHomeAsUpIndicator(R.drawable.back)

        setupInitialLayout()

        // Attached after the layout is built, so show* callbacks from the view model find their
        // views.
        viewModel.onViewAttached(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.onViewDetached()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.action_menu_booking_scheduler, menu)

        menu.findItem(R.id.action_button_room_details).apply {
            setIcon(R.drawable.ic_info)
            // mutate lets the white tint apply to this icon without changing other users of the
            // same drawable.
            icon?.mutate()?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        }

        // Forces every inflated item into the toolbar rather than the overflow menu.
        menu.let {
            for (i in 0 until menu.size()) {
                val toolbarItem = menu.getItem(i)
                toolbarItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
            }
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_button_room_details -> {
                viewModel.onWorkspaceDetailClicked()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    private fun setupInitialLayout() {
        val rowWorkspaceCost: View = findViewById<ViewGroup>(R.id.desk_booking_confirmation_cost_section_header)
        rowWorkspaceCost.findViewById<View>(R.id.sectionTopPadding).setVisibility(View.VISIBLE)
        rowWorkspaceCost.findViewById<TextView>(R.id.titleTextView).text = getString(R.string.activityRoomBookingConfirmation_cost_plan)

        if (BookingCostUtil.hideBookingCostAdapter(this)) {
            findViewById<View>(R.id.desk_booking_confirmation_cost_section_layout).visibility = View.GONE
        }

        setupDescriptionRow()

        confirmButton.setPrimaryButtonClickListener(View.OnClickListener { confirmButtonPressed() })
        confirmButton.setPrimaryActionButtonText(getString(R.string.activityDeskBookingConfirmation_confirm_button))

        editButton.setOnClickListener {
            // Reuses the same booking spec id, so the selection screen edits this booking rather
            // than starting a new one.
            MultiDeskSelectionActivity.start(this, viewModel.bookingSpecId)
        }

        // The total line stays hidden until showBookingCosts decides whether a total row applies.
        confirmButton.enableDescription(false)
    }

    override fun showWorkspace(workspace: ResourceAvailability) {
        findViewById<TextView>(R.id.booking_detail_desk_name_textview).text = workspace.title

        val imageView: ImageView = findViewById(R.id.desk_workspace_image_view)
        // Only load images that have a real http(s) address
        val large = workspace.image?.large
        // A literal "null" text is rejected too; when no address passes, the image view is left as
        // it was.
        if (!large.isNullOrEmpty() && large != "null"
                && (large.startsWith("http://") || large.startsWith("https://"))) {
            large.let {
                imageView.loadCenterCrop(it)
            }
        }

        findViewById<TextView>(R.id.subtitleTextView).text = workspace.description

        // INVISIBLE keeps the button's layout space; nothing here makes it visible again.
        if (!workspace.isParentGroup) {
            editButton.visibility = View.INVISIBLE
        }
    }

    override fun showBookingTimes(date: String, time: String) {
        findViewById<ViewGroup>(R.id.date_layout).apply {
            findViewById<TextView>(R.id.titleTextView).text = date
            findViewById<TextView>(R.id.subtitleTextView).text = time
            // The scheduler's chosen times come back through onActivityResult under
            // SCHEDULER_REQUEST_CODE.
            setOnClickListener {
                val intent = DeskBookingsSchedulerActivity.getDeskStartingIntent(this@SingleDeskBookingConfirmationActivity, viewModel.bookingSpecId)
                startActivityForResult(intent, SCHEDULER_REQUEST_CODE)
            }
        }
    }

    override fun showBookingCosts(costs: BookingCost?, method: BookingPaymentMethod) {
        val adapter = BookingCostAdapter(this, costs, method.plan, method.invoiceType)
        bookingCostListView.adapter = adapter
        // A tap on any row, whatever its position, asks the view model for plan selection, which
        // may come back through showMemberPlans.
        bookingCostListView.setOnItemClickListener { _, _, _, _ ->
            viewModel.onSelectMemberPlanClicked()
        }
        setupPaymentTotalRow(costs)
    }

    private fun setupDescriptionRow() {
        val rowDescription = findViewById<View>(R.id.description_layout)
        rowDescription.findViewById<TextView>(R.id.titleTextView).text = getString(R.string.activityDeskBookingConfirmation_booking_description)
    }

    private fun setupPaymentTotalRow(bookingConfirmationInfo: BookingCost?) {
        // A null cost or total shows as 0, and a missing venue symbol falls back to "$", so a
        // total of 12.5 is formatted from "$" and 12.5.
        val showTotal = BookingCostCell.showTotalRow(this, bookingConfirmationInfo)

        if (showTotal) {
            confirmButton.enableDescription(true)

            // currency formatting
            val currencySym = APIVenueService.venue?.currencySymbol?: "$"
            val total = bookingConfirmationInfo?.total?: 0f
            confirmButton.setSpannableText(this, "Total ", AppUtil.formatCurrency(currencySym, total))
        } else {
            confirmButton.enableDescription(false)
        }
    }

    private fun confirmButtonPressed() {
        viewModel.makeDeskBooking()
        // Buttons are disabled right after the request so a second tap cannot send another
        // booking; the primary flag is set back to true only in loadingScreenAnimationCompleted.
        confirmButton.enableButtons(false, false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // A plan result is used only on RESULT_OK, while the cancel code recreates the screen
            // whatever the result code is.
            requestCode == PLAN_SELECTION_RESULT_CODE && resultCode == Activity.RESULT_OK -> {
                val method = BookingPaymentMethod.of(PlanSelectionActivity.getSelectedPlan(data))
                viewModel.onMemberPlanSelected(method)
            }

            requestCode == BOOKING_CANCEL_RESULT_CODE -> {
                recreate()
            }

            requestCode == SCHEDULER_REQUEST_CODE && resultCode == Activity.RESULT_OK -> {
                // Missing data or extras default to -1, so a result such as start 540 with no end
                // is ignored and only two non-negative times reach the view model.
                val newStartTime = data?.getIntExtra("selectedStartTime", -1) ?: -1
                val newEndTime = data?.getIntExtra("selectedEndTime", -1) ?: -1
                if (newStartTime > -1 && newEndTime > -1) {
                    viewModel.saveNewTime(newStartTime, newEndTime)
                }
            }
        }
        // The superclass still sees every result after the codes above are handled.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun showMemberPlans(costs: BookingCost?, method: BookingPaymentMethod) {
        // With no costs there is no plan to choose, so the booking is validated directly;
        // otherwise the plan picker opens with the current plan preselected and answers under
        // PLAN_SELECTION_RESULT_CODE.
        if (costs == null) {
            viewModel.validateDeskBooking()
        } else {
            PlanSelectionActivity.start(this, PLAN_SELECTION_RESULT_CODE, viewModel.bookingSpecId, method.plan)
        }
    }

    override fun showOnBookingCreated(info: BookingInfo?) {
        this.createdBooking = info
    }

    override fun showWorkspaceDetail(resource: Resource) {
        OptixNavUtils.Bookings.openRoomDetails(this, resource.wsId, RoomDetailsActivity.ROOM_INFO_RESULT_CODE)
    }

    override fun loadingScreenAnimationCompleted() {
        super.loadingScreenAnimationCompleted(true)

        // The home screen is started first with CLEAR_TOP and a flag to reset the room listing
        // filter, so the booking screen opened next sits on top of it.
        val intent = Intent(this, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra(RoomListingActivity.RESET_ROOM_LISTING_FILTER_ON_RESUME_INTENT_NAME, true)
        confirmButton.enableButtons(true, false)

        startActivity(intent)

        val conf = createdBooking
        if (conf != null) {
            OptixNavUtils.Bookings.showBooking(this, conf, true)
        } else {
            OptixNavUtils.Bookings.showMyBookings(this, Resource.BOOKING_TYPE_DESK)
        }
    }

    /**
     * When the hint is requested, RESULT_OK with CANCEL_BOOKING_HINT is set on the parent activity
     * if this one is embedded, otherwise on itself; the error dialog calls this with false.
     */
    fun close(showCancelBookingHint: Boolean) {
        if (showCancelBookingHint) {
            val data = Intent()
            data.putExtra(CANCEL_BOOKING_HINT, true)
            if (parent == null) {
                setResult(Activity.RESULT_OK, data)
            } else {
                parent.setResult(Activity.RESULT_OK, data)
            }
        }
        finish()
    }

    override fun showRefreshing(refreshing: Boolean, instant: Boolean) {
        if (refreshing) {
            showLoadingScreen(instant)
        } else {
            hideLoadingScreen(instant)
        }
    }

    override fun showError(e: Throwable) {
        // Expired booking specs get their own handler; any other error shows a dialog whose OK
        // closes the screen without the hint.
        if (e is BookingSpecExpiredException) {
            handleBookingSpecError(e)
        } else {
            handleErrors(this, e, ApiErrorDialogButton(getString(R.string.apiError_OK), Runnable { close(false) }))
        }
    }

    companion object {
        const val CANCEL_BOOKING_HINT = "show_cancel_booking_hint"
        const val EXTRA_BOOKING_SPEC_ID = "booking_spec_id"
        const val PLAN_SELECTION = "plan_selection"
        /**
         * These codes tell the returning screens apart in onActivityResult, so each must stay
         * distinct from the others.
         */
        private const val PLAN_SELECTION_RESULT_CODE = 2003
        private const val BOOKING_CANCEL_RESULT_CODE = 2004
        private const val SCHEDULER_REQUEST_CODE = 2005
    }
}
