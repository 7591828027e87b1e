/*
 * Shows the bookable rooms, desks or other resources for one booking spec, along with a row of
 * filter chips, and sends the user's pick to the matching booking screen. The fragment holds the
 * current filter values (start, end, duration, capacity, amenities, price, title, favourites).
 * Each setFilter overload updates part of that state, recomputes the end time, asks the view model
 * to reload, and rebuilds the chip row. The view model reports back through the
 * ResourceListingLifecycle.View callbacks, which fill the RecyclerView adapter or show a warning
 * or error dialog. Activity results from the booking screens can queue a reload or a bottom-sheet
 * hint, which run after control returns here.
 */
package prilatia.net.optixapp.bookings.resource

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.bookings.BookingPlanner
import prilatia.net.optixapp.bookings.BookingScheduler
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.bookings.active.ActiveBookingActivity
import prilatia.net.optixapp.bookings.activity.BookingSchedulerActivity
import prilatia.net.optixapp.bookings.activity.MultiResourceSelectionActivity
import prilatia.net.optixapp.bookings.activity.RoomListingActivity
import prilatia.net.optixapp.bookings.desk.SingleDeskBookingConfirmationActivity
import prilatia.net.optixapp.bookings.filter.BookingMoreFilterFragment
import prilatia.net.optixapp.bookings.filter.BookingTimeFilterFragment
import prilatia.net.optixapp.bookings.filter.BookingTimeSlotFilterFragment
import prilatia.net.optixapp.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException
import prilatia.net.optixapp.fragment.ResourceTypeFragment
import prilatia.net.optixapp.type.BookingExperience
import prilatia.net.optixapp.type.TimeSelectionType
import prilatia.net.optixapp.user.UserRepository
import prilatia.net.optixapp.utilities.ApiErrorDialogButton
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.rx.DelayedSwipeRefresh
import prilatia.net.optixapp.venue.VenueRepository
import prilatia.net.optixapp.widgets.ChipView
import prilatia.net.optixapp.widgets.CircleView
import prilatia.net.optixapp.widgets.DividerItemDecoration
import prilatia.net.optixapp.widgets.WarningMessageLayout

import timber.log.Timber

/**
 * Acts as the view for ResourceListingViewModel, the swipe-to-refresh listener, the callback for
 * both list adapters, and the listener for the filter chips it creates in buildFlexLayout.
 */
class ResourceListingFragment : Fragment(), ResourceListingLifecycle.View,
    SwipeRefreshLayout.OnRefreshListener, RoomListingListAdapter.AdapterCallback,
    CardListingListAdapter.AdapterCallback, ChipView.ChipActionListener {

    // inject data
    @Inject
    lateinit var app: PrilatiaApplication

    /**
     * The injected repositories are only passed to the view model constructor in
     * onActivityCreated, so they must be injected (in onCreate) before that point.
     */
    @Inject
    lateinit var bookingsRepository: BookingsRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var venueRepository: VenueRepository

    // Screen nodes
    private lateinit var recyclerView: RecyclerView
    /**
     * Takes the place of the list when a scheduler warning is shown; showSchedulerWarning and
     * hideSchedulerWarning always toggle it against recyclerView, so only one of the two is
     * visible at a time.
     */
    lateinit var warningMessageLayout: WarningMessageLayout
    /**
     * Holds the time chip and the more-filter button; buildFlexLayout clears and refills it on
     * every filter change.
     */
    private lateinit var flexboxLayout: RelativeLayout

    // Swipe Refresh Layout (SRL)
    private lateinit var delayedSwipeRefresh: DelayedSwipeRefresh

    /**
     * Stays null when construction fails in onActivityCreated; every use through ?. then does
     * nothing, while the !! uses in the chip handlers would throw.
     */
    private var viewModel: ResourceListingLifecycle.ViewModel? = null

    /**
     * Item at index i must match adapter position i, because clickListener looks up the tapped row
     * by adapter position in this list.
     */
    var workspaces: List<AvailableResourceListItem> = listOf()

    /**
     * While true, showSchedulerWarning and showAvailabilityError return early and restartSession
     * opens no second dialog; only the dialog's OK button sets it back to false.
     */
    private var sessionExpired = false
    /**
     * Set from the desk booking result and used once by maybePostExpandBottomSheet on the next
     * resume.
     */
    private var hintCancelBooking = false

    /**
     * Starts at -1 for "not chosen yet"; setFilter stores the caller's value here, and the
     * arithmetic in setFilter treats it as seconds.
     */
    private var startTime = -1
    private var endTimeInSecond = -1
    /**
     * DEFAULT_DURATION (-1) means no explicit duration; the desk branch of setFilter only
     * recomputes the duration when it is above -1.
     */
    private var durationMinutes = DEFAULT_DURATION
    private var capacity = DEFAULT_CAPACITY
    private var quantity = DEFAULT_CAPACITY
    /**
     * True means the user kept the default start or end; buildFlexLayout picks the time chip text
     * from these two flags, and the past-time check in setFilter is skipped while the start is
     * default.
     */
    private var defaultStartTime = true
    private var defaultEndTime = true
    private var amenities: ArrayList<Int>? = null
    private var types: ArrayList<Int>? = null
    private var lowHourlyPrice: Int? = null
    private var highHourlyPrice: Int? = null
    /**
     * Price bounds only add to the filter badge when this is exactly false, so both true and null
     * count as the default range.
     */
    private var defaultPriceRange: Boolean? = true
    private var searchTitle: String? = null
    private var onlyFavorite: Boolean? = null

    // Id of a workspace returned by a booking screen that should be favorited
    private var workspaceIdPendingFavorite = -1

    // Card Listing
    var clickedView: CardListingListAdapter.CardViewHolder? = null

    enum class FilterType {
        TODAY, TOMORROW, DATE
    }

    /**
     * Copies the filter state into another instance, for example a fragment that replaces this
     * one. The values it does not copy (startTime, quantity and the session and hint flags) keep
     * whatever the target already holds. The list fields are shared, not copied.
     */
    fun copyValues(fragment: ResourceListingFragment) {
        fragment.endTimeInSecond = endTimeInSecond
        fragment.durationMinutes = durationMinutes
        fragment.capacity = capacity
        fragment.defaultStartTime = defaultStartTime
        fragment.defaultEndTime = defaultEndTime
        fragment.amenities = amenities
        fragment.types = types
        fragment.lowHourlyPrice = lowHourlyPrice
        fragment.highHourlyPrice = highHourlyPrice
        fragment.searchTitle = searchTitle
        fragment.defaultPriceRange = defaultPriceRange
        fragment.onlyFavorite = onlyFavorite
    }

    /**
     * Returns every filter value to its default. onlyFavorite becomes false rather than null, and
     * the badge check in buildFlexLayout treats both the same because it compares against true.
     */
    fun resetValues() {
        startTime = -1
        endTimeInSecond = -1
        durationMinutes = DEFAULT_DURATION
        capacity = DEFAULT_CAPACITY
        quantity = DEFAULT_CAPACITY
        defaultStartTime = true
        defaultEndTime = true
        types = null
        amenities = null
        highHourlyPrice = null
        lowHourlyPrice = null
        searchTitle = null
        defaultPriceRange = true
        onlyFavorite = false
    }

    /**
     * Returns the start as minutes into the day only when the user picked it; unset (-1) or
     * default starts give null, so callers can tell "no choice" from midnight.
     */
    fun getPreviousStartMinute(context: Context): Int? {
        return if (startTime == -1 || defaultStartTime) null else
            AppUtil.getDayMinutes(context, startTime)
    }

    /**
     * Anything other than a desk spec, including a null view model or spec, is treated as a room.
     * All of the desk/room text and warning choices below rely on this.
     */
    private fun getWorkspaceType(): String =
        if (viewModel?.getBookingSpec()?.bookingType == Resource.BOOKING_TYPE_DESK) {
            Resource.BOOKING_TYPE_DESK
        } else {
            Resource.BOOKING_TYPE_ROOM
        }

    /**
     * Shown when the view model finds the booking spec has expired. Repeated calls are dropped
     * until the user taps OK, which clears the flag and sends them back to the home screen with
     * the back stack cleared.
     */
    override fun restartSession(ex: BookingSpecExpiredException) {

        // Do not show multiple alerts if this error is encountered in quick succession
        if (sessionExpired) {
            return
        }

        sessionExpired = true
        Timber.e(ex, "Booking session expired")
        val btn = ApiErrorDialogButton(
            getString(R.string.apiError_OK),
            Runnable {
                sessionExpired = false
                OptixNavUtils.navigateBackToHomeAndClearTop(context)
            }
        )
        ApiErrorDialogUtil(
            activity as GenericActivity,
            999,
            "Booking session expired",
            "Your booking session has expired. Please start your booking again.",
            "",
            btn
        )
    }

    // region == Lifecycle ================================================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before onActivityCreated, which reads the injected fields to build the view
        // model.
        PrilatiaApplication.appComponent(activity).inject(this)
    }

    /**
     * Inflates the layout, wires the list and the swipe refresh, and hides the warning. Filters
     * and data arrive later, through setFilter and the view model.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.fragment_room_listing_list,
            container,
            false
        )

        view.apply {
            flexboxLayout = findViewById(R.id.flexboxLayout)
            recyclerView = findViewById(R.id.workspaceListView)
            // Nested scrolling is turned off, so the list's scroll position is handed to the
            // bottom sheet separately in onActivityCreated when the host is ActiveBookingActivity.
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.setHasFixedSize(true)
            ViewCompat.setNestedScrollingEnabled(recyclerView, false)

            findViewById<SwipeRefreshLayout>(R.id.swiperefresh).apply {
                setOnRefreshListener(this@ResourceListingFragment)
                // This is the awkward way to set the end target for loading
                // animation
                setProgressViewEndTarget(false, AppUtil.dpToPixel(120f))

                // Refreshing calls go through this wrapper rather than straight to the
                // SwipeRefreshLayout; setRefreshing uses it.
                delayedSwipeRefresh = DelayedSwipeRefresh.from(this, 300, 800)
            }
        }

        // Starts from an empty list so the click handler's bounds check fails safely until data
        // arrives.
        workspaces = ArrayList()

        warningMessageLayout = view.findViewById(R.id.warningMessageLayout)
        warningMessageLayout.visibility = View.GONE
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The view model is built from the fragment arguments (booking spec id, filter type,
        // optional resource type id from newInstance). If construction throws, the host activity
        // is closed instead of showing an empty screen.
        try {
            viewModel = ResourceListingViewModel(
                arguments,
                app,
                venueRepository,
                userRepository,
                bookingsRepository
            )
        } catch (e: java.lang.Exception) {
            activity?.finish()
        }

        // Inside ActiveBookingActivity the bottom sheet has to know which view scrolls so that it
        // can coordinate its own drag with the list.
        if (activity is ActiveBookingActivity) {
            val sheetDelegate = (activity as ActiveBookingActivity).bottomSheetDelegate
            sheetDelegate.setSheetOffsetForScrollableElement(recyclerView)
        }

        // Attach this view to the view model
        viewModel?.onViewAttached(this)
    }

    /**
     * Runs after onActivityResult when returning from a booking screen, so a hint flag set there
     * takes effect here.
     */
    override fun onResume() {
        super.onResume()
        maybePostExpandBottomSheet()
    }

    /**
     * Detaching is paired with the attach in onActivityCreated and again in onActivityResult, so
     * the view model stops calling back into a destroyed fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewModel?.onViewDetached()
    }
    // endregion

    // region == Lifecycle View ================================================

    override fun setRefreshing(refreshing: Boolean) {
        delayedSwipeRefresh.setRefreshing(refreshing)
    }

    /**
     * Hides the list and shows the given message, unless the session-expired dialog is up.
     */
    override fun showSchedulerWarning(messageType: WarningMessageLayout.MessageType) {
        if (sessionExpired) {
            return
        }
        recyclerView.visibility = View.GONE
        warningMessageLayout.visibility = View.VISIBLE
        warningMessageLayout.setMessageType(messageType)
    }

    override fun hideSchedulerWarning() {
        recyclerView.visibility = View.VISIBLE
        warningMessageLayout.visibility = View.GONE
    }

    /**
     * Stores a copy of the data first, so that clickListener's index lookups match what the
     * adapter shows. An empty result shows the "no desks" or "no rooms" warning instead of an
     * empty adapter.
     */
    override fun showAvailableWorkspaces(data: List<AvailableResourceListItem>) {
        this.workspaces = data.map { it }
        if (this.workspaces.isEmpty()) {
            if (getWorkspaceType() == Resource.BOOKING_TYPE_DESK) {
                showSchedulerWarning(WarningMessageLayout.MessageType.NO_DESKS)
            } else {
                showSchedulerWarning(WarningMessageLayout.MessageType.NO_ROOMS)
            }
        } else {
            refreshAdapter(data)
        }
    }

    /**
     * Non-API failures are reported with code -1 and no message, so the dialog falls back to the
     * generic reload text. The adapter is then rebuilt from the last good list, which keeps the
     * old rows visible behind the dialog.
     */
    override fun showAvailabilityError(t: Throwable) {
        if (sessionExpired) {
            return
        }
        if (t is ApiRequestException) {
            workspaceRetrievalFailed(t.code, t.errorMessage, t.detail)
        } else {
            workspaceRetrievalFailed(-1, null, null)
        }
        refreshAdapter(workspaces)
    }

    /**
     * Chooses the next screen by booking type. Rooms go to the scheduler. Desks go to the desk
     * confirmation screen. For resources using the LIST experience, a group holding more than one
     * workspace goes to multi-resource selection, and anything else goes to the scheduler. An
     * unknown type opens nothing.
     */
    override fun openBookingConfirmation(
        bookingSpecId: Int,
        bookingType: String,
        resourceType: ResourceTypeFragment?,
        selectedResource: ResourceAvailability?
    ) {
        // The request code picks the branch in onActivityResult: scheduler results only read a
        // favourite id, while desk-code results also read the cancel-booking hint.
        if (bookingType == Resource.BOOKING_TYPE_ROOM) {
            startActivityForResult(
                BookingSchedulerActivity.getStartingIntent(activity as Context, bookingSpecId),
                BOOKING_SCHEDULER_REQUEST_CODE
            )
        } else if (bookingType == Resource.BOOKING_TYPE_DESK) {
            val intent = Intent(activity as Context, SingleDeskBookingConfirmationActivity::class.java)
            intent.putExtra("booking_spec_id", bookingSpecId)
            startActivityForResult(intent, REQUEST_CODE_DESK_BOOKING_ACTIVITY)
        } else if (bookingType == Resource.BOOKING_TYPE_RESOURCE) {
            if (resourceType?.booking_experience() == BookingExperience.LIST) {
                // A group with zero or one workspace (or a null list) is booked like a single
                // resource through the scheduler.
                if (selectedResource?.isGroup == true && (selectedResource.workspaces?.size ?: 0) > 1) {
                    startActivityForResult(
                        MultiResourceSelectionActivity.getStartingIntent(activity as Context, bookingSpecId),
                        REQUEST_CODE_DESK_BOOKING_ACTIVITY
                    )
                } else {
                    startActivityForResult(
                        BookingSchedulerActivity.getStartingIntent(activity as Context, bookingSpecId),
                        BOOKING_SCHEDULER_REQUEST_CODE
                    )
                }
            } else {
                startActivityForResult(
                    BookingSchedulerActivity.getStartingIntent(activity as Context, bookingSpecId),
                    BOOKING_SCHEDULER_REQUEST_CODE
                )
            }
        }
    }
    // endregion

    private fun clearListing() {
        refreshAdapter(listOf())
    }

    // Sets the parameters that are being used to filter the bookable workspaces.
    // This triggers a refresh of the listing display
    fun setFilter(startTime: Int, forceRefresh: Boolean) {

        // Every branch below needs a Context (end-time maths, chip text), so a detached fragment
        // ignores the call and keeps its previous state.
        if (context == null) return; // Early exit if fragment not ready or detached

        this.startTime = startTime

        // A desk with an end already chosen keeps that end's time of day but moves it to the new
        // start's day. A midnight end (minute 0) becomes minute 1440, i.e. the end of that day
        // rather than its start. Example: the stored end is 17:00 and the new start is 09:00 on a
        // later day. endMinute is 1020, endTimeInSecond becomes 17:00 on the new day, and a
        // non-default duration becomes (17:00 - 09:00) / 60 = 480 minutes.
        if (endTimeInSecond > -1 && getWorkspaceType() == Resource.BOOKING_TYPE_DESK) {

            var endMinute = AppUtil.getDayMinutes(context, endTimeInSecond)
            endMinute = if (endMinute == 0) 24 * 60 else endMinute
            val endTime = AppUtil.getCalendarInstance(context, startTime, endMinute)
            endTimeInSecond = TimeUnit.MILLISECONDS.toSeconds(endTime.timeInMillis).toInt()

            if (durationMinutes > -1) durationMinutes = (endTimeInSecond - startTime) / 60

        } else {
            // With no stored desk end, BookingPlanner derives the end from the start, the duration
            // and the default flags.
            endTimeInSecond = BookingPlanner.calculateEndTime(
                context!!,
                getWorkspaceType(),
                startTime,
                BookingPlanner.durationMinuteToSeconds(durationMinutes),
                defaultStartTime,
                defaultEndTime
            )
        }

        // code to handle if time elapsed
        // pull back 15 minute buffer to avoid pull too late
        val currentTime = AppUtil.getCurrentTimeInterval() - BookingScheduler.PAST_BOOKING_ALLOWANCE
        // A user-picked start that is already behind now (minus the allowance) on today's date
        // gets the "no desks" or "no rooms" warning and no availability request. Default starts
        // are never rejected here.
        if (AppUtil.isToday(app, startTime) && startTime < currentTime && !defaultStartTime) {
            when (getWorkspaceType()) {
                Resource.BOOKING_TYPE_DESK ->
                    showSchedulerWarning(WarningMessageLayout.MessageType.NO_DESKS)
                else ->
                    showSchedulerWarning(WarningMessageLayout.MessageType.NO_ROOMS)
            }
        } else {
            reloadAvailableWorkspaces(forceRefresh)
        }

        // The chips are rebuilt on both branches, so they show the new start even when the load
        // was skipped.
        buildFlexLayout(
            this.startTime, endTimeInSecond, durationMinutes, capacity,
            defaultStartTime, defaultEndTime, amenities, types,
            lowHourlyPrice, highHourlyPrice, defaultPriceRange,
            searchTitle, onlyFavorite
        )
    }

    /**
     * Replaces all time and size filters at once, typically from the time filter dialog. Unlike
     * the start-only overload, it always derives the end from the duration and does not check for
     * past start times.
     */
    fun setFilter(startTime: Int, durationMinutes: Int, capacity: Int, quantity: Int, forceRefresh: Boolean, defaultStartTime: Boolean, defaultEndTime: Boolean) {

        if (context == null) return; // Early exit if fragment not ready or detached

        this.startTime = startTime
        this.durationMinutes = durationMinutes
        this.capacity = capacity
        this.quantity = quantity
        this.defaultStartTime = defaultStartTime
        this.defaultEndTime = defaultEndTime

        endTimeInSecond = BookingPlanner.calculateEndTime(
            context!!,
            getWorkspaceType(),
            startTime,
            BookingPlanner.durationMinuteToSeconds(durationMinutes),
            defaultStartTime,
            defaultEndTime
        )

        // The reload reads the fields just assigned, so the assignments and the end-time
        // calculation must come before it.
        reloadAvailableWorkspaces(forceRefresh)

        buildFlexLayout(
            startTime, endTimeInSecond, durationMinutes, capacity,
            defaultStartTime, defaultEndTime, amenities, types,
            lowHourlyPrice, highHourlyPrice, defaultPriceRange, searchTitle, onlyFavorite
        )

    }

    // for amenities, types, price range, title and favorites
    fun setFilter(
        amenities: ArrayList<Int>?,
        types: ArrayList<Int>?,
        lowHourlyPrice: Int?,
        highHourlyPrice: Int?,
        defaultPriceRange: Boolean,
        searchTitle: String?,
        onlyFavorite: Boolean?,
        forceRefresh: Boolean
    ) {

        if (context == null) return; // Early exit if fragment not ready or detached

        this.amenities = amenities
        this.types = types
        this.lowHourlyPrice = lowHourlyPrice
        this.highHourlyPrice = highHourlyPrice
        this.searchTitle = searchTitle
        this.defaultPriceRange = defaultPriceRange
        this.onlyFavorite = onlyFavorite

        endTimeInSecond = BookingPlanner.calculateEndTime(
            context!!,
            getWorkspaceType(),
            startTime,
            BookingPlanner.durationMinuteToSeconds(durationMinutes),
            defaultStartTime,
            defaultEndTime
        )

        reloadAvailableWorkspaces(forceRefresh)

        buildFlexLayout(
            startTime, endTimeInSecond, durationMinutes, capacity,
            defaultStartTime, defaultEndTime, amenities, types,
            lowHourlyPrice, highHourlyPrice, defaultPriceRange,
            searchTitle, onlyFavorite
        )
    }

    // for capacity, quantity, amenities, types, price range
    fun setFilter(capacity: Int,
                  quantity: Int,
                  amenities: ArrayList<Int>?,
                  types: ArrayList<Int>?,
                  lowHourlyPrice: Int?,
                  highHourlyPrice: Int?,
                  defaultPriceRange: Boolean,
                  searchTitle: String?,
                  onlyFavorite: Boolean?,
                  forceRefresh: Boolean) {

        if (context == null) return; // Early exit if fragment not ready or detached

        this.capacity = capacity
        this.quantity = quantity
        this.amenities = amenities
        this.types = types
        this.lowHourlyPrice = lowHourlyPrice
        this.highHourlyPrice = highHourlyPrice
        this.searchTitle = searchTitle
        this.defaultPriceRange = defaultPriceRange
        this.onlyFavorite = onlyFavorite

        endTimeInSecond = BookingPlanner.calculateEndTime(
            context!!,
            getWorkspaceType(),
            startTime,
            BookingPlanner.durationMinuteToSeconds(durationMinutes),
            defaultStartTime,
            defaultEndTime
        )

        reloadAvailableWorkspaces(forceRefresh)
        buildFlexLayout(
            startTime, endTimeInSecond, durationMinutes, capacity,
            defaultStartTime, defaultEndTime, amenities, types,
            lowHourlyPrice, highHourlyPrice, defaultPriceRange,
            searchTitle, onlyFavorite
        )
    }

    /**
     * Sends the full filter state to the view model; forceRefresh is passed straight through, and
     * the refresh and retry actions set it to true.
     */
    fun reloadAvailableWorkspaces(forceRefresh: Boolean) {
        viewModel?.loadWorkspacesAvailability(
            startTime, capacity, quantity, endTimeInSecond, durationMinutes,
            defaultStartTime, defaultEndTime, amenities, types,
            lowHourlyPrice, highHourlyPrice, searchTitle, onlyFavorite, forceRefresh
        )
    }


    /**
     * The view is reattached first because the booking screen may have detached the view model
     * while it was in front. Only RESULT_OK results are read, and data is assumed non-null for
     * both known codes. Whatever the result, any pending favourite is handled at the end.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Reattach this view to the view model
        viewModel?.onViewAttached(this)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                BOOKING_SCHEDULER_REQUEST_CODE -> {
                    // Check if the results contain a room/desk id to favorite
                    if (data!!.hasExtra("fav_wsid")) {
                        workspaceIdPendingFavorite = data.getIntExtra("fav_wsid", -1)
                    }
                }
                REQUEST_CODE_DESK_BOOKING_ACTIVITY -> {
                    // Check if the results contain a room/desk id to favorite
                    if (data!!.hasExtra("fav_wsid")) {
                        workspaceIdPendingFavorite = data.getIntExtra("fav_wsid", -1)
                    }

                    if (data.hasExtra("show_cancel_booking_hint")) {
                        hintCancelBooking = data.getBooleanExtra("show_cancel_booking_hint", false)
                    }
                }
            }
        }
        // With a favourite id pending this triggers a reload; otherwise it does nothing.
        maybeFavoriteWorkspace()
    }

    /**
     * Rebuilds the adapter from scratch each time. The LIST experience gets a plain list adapter.
     * Otherwise card rows are used, and their pixel height comes from the fragment's width when
     * the view exists, or a fixed 162 before layout.
     */
    private fun refreshAdapter(availabilityData: List<AvailableResourceListItem>) {
        val experience = viewModel?.getBookingSpec()?.selectedResourceType?.booking_experience();
        if (BookingExperience.LIST == experience) {
            recyclerView.adapter = ListViewListAdapter(
                recyclerView.context, ArrayList(availabilityData),
                clickListener
            )
        }
        else if (view != null) {
            // Card height in dp: the usable width (view width minus 16dp on each side) times 0.6,
            // rounded up and capped at 218, but never less than a 21:9 ratio of the width.
            // Example: at 360dp the width is 328, 0.6 × 328 rounds up to 197, and the 21:9 term is
            // about 140, so the height is 197. At 600dp the cap of 218 is below the 21:9 term of
            // about 250, so the ratio wins.
            val width = (AppUtil.pixelToDp(view!!.width) - 16 - 16)
            val calHeight = Math.min(Math.ceil(0.6 * width).toFloat(), 218f)
            val height = Math.max(calHeight, width / 21 * 9)
            recyclerView.adapter = CardListingListAdapter(
                recyclerView.context,
                ArrayList(availabilityData),
                clickListener,
                startTime,
                durationMinutes,
                AppUtil.dpToPixel(height),
                this
            )
        }
        else {
            recyclerView.adapter = CardListingListAdapter(
                recyclerView.context,
                ArrayList(availabilityData),
                clickListener,
                startTime,
                durationMinutes,
                162,
                this
            )
        }
    }


    //In some instances, by the time user clicks on a room, the room might not be available
    private val clickListener: View.OnClickListener = View.OnClickListener { v ->

        val position =
            if (recyclerView.findContainingViewHolder(v) == null) RecyclerView.NO_POSITION else recyclerView.findContainingViewHolder(
                v
            )!!.adapterPosition
        if (position >= 0 && workspaces.lastIndex >= position) {
            viewModel?.confirmResourceSelection(workspaces[position])
        }
    }

    /**
     * Created on first use from the RecyclerView's context, so it must not be read before
     * onCreateView has assigned recyclerView.
     */
    private val itemDivider: DividerItemDecoration by lazy {
        DividerItemDecoration(ContextCompat.getDrawable(recyclerView.context, R.drawable.list_divider))
    }

    /**
     * Collapses the bottom sheet and expands it again shortly after, to hint the user at the
     * cancel booking option
     */
    private fun maybePostExpandBottomSheet() {
        if (hintCancelBooking) {
            if (activity is RoomListingActivity) {
                (activity as RoomListingActivity).collapseBottomSheet()

                Handler().postDelayed(
                    {
                        (activity as RoomListingActivity).expandBottomSheet()
                    },
                    100
                )
            }

            hintCancelBooking = false
        }
    }

    /**
     * Clears the pending id first, so a second call does not reload again. The reload is not
     * forced.
     */
    private fun maybeFavoriteWorkspace() {
        if (workspaceIdPendingFavorite > -1) {
            workspaceIdPendingFavorite = -1
            reloadAvailableWorkspaces(false)
        }
    }

    /**
     * If room/desk list acquisition fails, we will provide the option to retry instead of
     * forcing the user to re-enter all the filtering parameters again
     */
    private fun workspaceRetrievalFailed(statusCode: Int, message: String?, detail: String?) {
        val cancelButton =
            ApiErrorDialogButton(getString(R.string.apiError_Cancel), Runnable { setRefreshing(false) })
        val retryButton =
            ApiErrorDialogButton(getString(R.string.apiError_Retry), Runnable { reloadAvailableWorkspaces(forceRefresh = true) })
        val msg =
            if (getWorkspaceType() == Resource.BOOKING_TYPE_DESK)
                getString(R.string.errorDeskListingListReload)
            else
                getString(R.string.errorRoomListingListReload)

        ApiErrorDialogUtil(activity as GenericActivity, statusCode, message, detail, msg, null, cancelButton, retryButton)
    }

    // region == SwipeRefreshLayout.OnRefreshListener ===================================
    /**
     * Reloads room/desk listings, forcing a refresh
     */
    override fun onRefresh() {
        reloadAvailableWorkspaces(forceRefresh = true)
    }
    // endregion

    /**
     * Marks the room at the given position as favorite or not and passes the change on to the
     * view model
     */
    override fun onFavoriteStatusChanged(position: Int, favorite: Boolean) {
        val map: MutableMap<String, String> = HashMap()
        map["favorite"] = favorite.toString()
        AmplitudeAnalytics.trackEvent(context!!, "Room Listing Favourite", map)

        val adapter = recyclerView.adapter
        if (adapter is RoomListingListAdapter) {
            val favoritedRoom = adapter.resources[position]
            favoritedRoom.setFavorite(favorite)
            adapter.notifyItemChanged(position, RoomListingListAdapter.LikePayload())
            viewModel?.favoriteResource(favoritedRoom, favorite)
        } else if (adapter is CardListingListAdapter) {
            val favoritedRoom = adapter.resources[position]
            favoritedRoom.setFavorite(favorite)
            adapter.notifyItemChanged(position, CardListingListAdapter.LikePayload())
            viewModel?.favoriteResource(favoritedRoom, favorite)
        }
    }

    /**
     * Applies the scroll from the card the user last touched to every other visible card's
     * timeline, so the timelines stay aligned. Cards scrolled this way are not clickedView, so any
     * callback they raise is ignored by the same check.
     */
    override fun onScrollChange(position: Int, view: CardListingListAdapter.CardViewHolder) {
        if (view == clickedView) {
            for (i in 0 until recyclerView.childCount) {
                val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i))
                if (holder is CardListingListAdapter.CardViewHolder && holder != clickedView) {
                    holder.timelineRecyclerView.scrollBy(position, 0)
                }
            }
        }
    }

    /**
     * Records which card is leading, so that onScrollChange knows whose scroll to copy.
     */
    override fun onClick(view: CardListingListAdapter.CardViewHolder) {
        clickedView = view
    }

    /** flex layout */
    private fun buildFlexLayout(startTime: Int, endTimeInSeconds: Int, durationMinutes: Int, capacity: Int,
                                defaultStartTime: Boolean, defaultEndTime: Boolean, amenities: ArrayList<Int>?, types: ArrayList<Int>?,
                                lowHourlyPrice: Int?, highHourlyPrice: Int?, defaultPriceRange: Boolean?, searchTitle: String?,
                                onlyFavorite: Boolean?
                                ) {
        flexboxLayout.removeAllViews()

        // time chip
        var timeTitle: String
        // Four cases for the chip text. Both default gives the generic label. A chosen start only
        // gives "From: <start>". A chosen end only gives, for rooms, the duration text, and
        // otherwise "To: <end>". Both chosen give "<start> - <start + duration>". For example, a
        // 09:00 start with a 90-minute duration shows 09:00 to 10:30.
        val isTimeChipSelected = !defaultStartTime || !defaultEndTime
        if (defaultStartTime && defaultEndTime) {
            timeTitle = getString(R.string.filter_time_chip)
        } else if (defaultEndTime) {
            val num = AppUtil.timeString(context!!, AppUtil.getDayMinutes(context!!, startTime))
            timeTitle = "From: $num"
        } else if (defaultStartTime) {
            if (getWorkspaceType() == Resource.BOOKING_TYPE_ROOM) {

                val durationTitle = AppUtil.durationToMidStringMaxTo2Hr(context!!, durationMinutes)
                timeTitle = "Duration: $durationTitle"
            } else {
                val num =
                    AppUtil.timeString(context!!, AppUtil.getDayMinutes(context!!, endTimeInSeconds))
                timeTitle = "To: $num"
            }
        } else {
            val start = AppUtil.timeString(context!!, AppUtil.getDayMinutes(context!!, startTime))
            val end = AppUtil.timeString(context!!, AppUtil.getDayMinutes(context!!, startTime) + durationMinutes)
            timeTitle = "$start - $end"
        }

        val timeFilterChip = ChipView(context!!, timeTitle, ChipView.ChipType.CHIP_TYPE_BOOKING_TIME)
        timeFilterChip.setOnChipListener(this)
        if (isTimeChipSelected) {
            timeFilterChip.setChipStyle(ChipView.Companion.ChipStyle.SELECTED)
        } else {
            timeFilterChip.setChipStyle(ChipView.Companion.ChipStyle.OUTLINED)
        }
        val timeChipLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        timeChipLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        timeFilterChip.layoutParams = timeChipLayoutParams

        flexboxLayout.addView(timeFilterChip)

// more filter
        var moreFilterBadgeNumber = 0
        if (capacity > 1) moreFilterBadgeNumber += 1

        if (quantity > 1 ) moreFilterBadgeNumber += 1

        if (amenities != null && amenities.size > 0) moreFilterBadgeNumber += 1

        if ((lowHourlyPrice != null || highHourlyPrice != null) && defaultPriceRange == false) moreFilterBadgeNumber += 1

        if (searchTitle != null && searchTitle!!.length > 0) moreFilterBadgeNumber += 1

        if (onlyFavorite == true) moreFilterBadgeNumber += 1

        val moreFilterLayout = RelativeLayout(context!!)
        val width = AppUtil.dpToPixel(44f)
        val height = AppUtil.dpToPixel(44f)
        val moreFilterLayoutParams = RelativeLayout.LayoutParams(width, height)
        moreFilterLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        moreFilterLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL)

        // Opens the more-filter dialog with a fresh booking spec id from the view model, the same
        // as the more-filter chip case in onChipClicked.
        moreFilterLayout.setOnClickListener {
            val fragment = BookingMoreFilterFragment.newInstance(viewModel!!.getNewBookingSpecId())
            fragment.show(activity!!.supportFragmentManager, "more_filter_dialog_fragment")
        }
        val filterIcon = ImageView(context!!)
        filterIcon.background = context!!.getDrawable(R.drawable.assets_icons_filter)
        val filterIconLayoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        filterIconLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        filterIcon.layoutParams = filterIconLayoutParams

        moreFilterLayout.addView(filterIcon)

        // A 10dp dot offset 31dp from the start and 3dp from the top of the 44dp box, so it sits
        // at the icon's top-right corner.
        if (moreFilterBadgeNumber > 0){
            val paintRed = Paint()
            paintRed.color = ContextCompat.getColor(context!!, R.color.alert_red)
            val circleView = CircleView(context!!, paintRed)
            val width = AppUtil.dpToPixel(10f)
            val height = AppUtil.dpToPixel(10f)
            val layoutParamsRedCircle = RelativeLayout.LayoutParams(width, height)
            layoutParamsRedCircle.setMarginStart(AppUtil.dpToPixel(31f))
            layoutParamsRedCircle.topMargin = AppUtil.dpToPixel(3f)
            circleView.layoutParams = layoutParamsRedCircle
            moreFilterLayout.addView(circleView)
        }


        // flexboxLayout, add time chip and more filter
        val flexboxLayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtil.dpToPixel(70f))
        flexboxLayoutParams.leftMargin = AppUtil.dpToPixel(12f)
        flexboxLayoutParams.rightMargin = AppUtil.dpToPixel(8f)
        flexboxLayout.layoutParams = flexboxLayoutParams
        flexboxLayout.addView(moreFilterLayout, moreFilterLayoutParams)

    }

    /**
     * The time chip opens the slot-picker dialog when the selected resource type uses time slots,
     * and the free-time dialog otherwise. Clear-filter only acts inside RoomListingActivity, which
     * resets the filters for this fragment's type.
     */
    override fun onChipClicked(title: String, type: ChipView.ChipType) {
        when (type) {
            ChipView.ChipType.CHIP_TYPE_BOOKING_TIME -> {
                val timeSelectionType = viewModel?.getBookingSpec()?.selectedResourceType?.time_selection_type()
                if (timeSelectionType == TimeSelectionType.TIME_SLOTS) {
                    val fragment = BookingTimeSlotFilterFragment.newInstance(viewModel!!.getNewBookingSpecId())
                    fragment.show(activity!!.supportFragmentManager, "time_slot_filter_dialog_fragment")

                } else {
                    val fragment = BookingTimeFilterFragment.newInstance(viewModel!!.getNewBookingSpecId())
                    fragment.show(activity!!.supportFragmentManager, "time_filter_dialog_fragment")
                }
            }
            ChipView.ChipType.CHIP_TYPE_BOOKING_MORE_FILTER -> {
                val fragment = BookingMoreFilterFragment.newInstance(viewModel!!.getNewBookingSpecId())
                fragment.show(activity!!.supportFragmentManager, "more_filter_dialog_fragment")
            }
            ChipView.ChipType.CHIP_TYPE_BOOKING_CLEAR_FILTER -> {
                if (activity is RoomListingActivity) {
                    (activity as RoomListingActivity).resetFilter(viewModel!!.getFragmentType())
                }
            }
        }
    }

    override fun onChipAddClicked(title: String) {
    }

    override fun onChipDeleteClicked(title: String) {
    }

    companion object {
        const val FILTER_TYPE = "filter_type"
        const val DEFAULT_DURATION = -1
        const val DEFAULT_CAPACITY = 1
        const val BOOKING_SCHEDULER_REQUEST_CODE = 1001
        const val REQUEST_CODE_DESK_BOOKING_ACTIVITY = 368

        @JvmStatic
        fun newInstance(
            bookingSpecId: Int,
            type: FilterType,
            resourceTypeId: Int?
        ): ResourceListingFragment {
            // Attach booking spec id
            val bundle = Bundle()
            // The view model reads these arguments in onActivityCreated. A resource type id is
            // stored only when it is positive, so null, zero and negative ids all leave the key
            // absent.
            bundle.putInt("booking_spec_id", bookingSpecId)
            bundle.putSerializable(FILTER_TYPE, type)
            if (resourceTypeId != null && resourceTypeId > 0) {
                bundle.putInt("resource_type_id", resourceTypeId)
            }
            val fragment = ResourceListingFragment()
            fragment.arguments = bundle

            return fragment
        }
    }
}
