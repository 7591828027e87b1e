/*
 * Lets the user pick a booking time and hand it to a `BookingSchedulerViewModel` built from the
 * intent extras and the app's repositories. The view model drives the activity through callbacks:
 * `initiateScheduler` stores limits and a suggested span, `showAvailableTimeSlotsForBooking`
 * builds quarter-hour rows, and `initiateTimeSlot` switches to a `SchedulerTimeSlotFragment`. Taps
 * on rows set `startMinute` and `endMinute` as minutes of the shown day, and `epochSeconds` turns
 * them into `selectedStartTime` and `selectedEndTime`. Next sends those to `validateRoomBooking`,
 * and `onRoomBookingValidated` opens the confirmation. `initiateScheduler` has to run before the
 * first row build for its suggested span to be preselected.
 */
package prilatia.net.optixapp.bookings.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import java.util.Calendar
import java.util.TimeZone
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.bookings.activity.comfirmation.ResourceBookingConfirmationActivity
import prilatia.net.optixapp.bookings.model.BookingCosts
import prilatia.net.optixapp.bookings.model.BookingPaymentMethod
import prilatia.net.optixapp.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.dataModels.SchedulerItemInfo
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException
import prilatia.net.optixapp.fragments.SchedulerTimeSlotFragment
import prilatia.net.optixapp.type.TimeUnit
import prilatia.net.optixapp.utilities.ApiErrorDialogButton
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.bind
import prilatia.net.optixapp.utilities.handleBookingSpecError
import prilatia.net.optixapp.utilities.loadCenterCrop
import prilatia.net.optixapp.widgets.DoneButtonLayout
import prilatia.net.optixapp.widgets.WarningMessageLayout

/**
 * The time of a room or resource booking: a day as quarter-hour rows, free or taken, where a tap on
 * a start row and one on an end row choose the time; or the resource's time slots. Next validates
 * the time and opens the confirmation.
 */
open class BookingSchedulerActivity : GenericActivity(), BookingSchedulerLifecycle.View {

    /**
     * Assigned in `onCreate`, attached in `onPostCreate` and detached in `onDestroy`, so no
     * callback can arrive before the views exist.
     */
    private lateinit var viewModel: BookingSchedulerLifecycle.ViewModel
    /**
     * Protected so subclasses can drive the bottom bar; its buttons start disabled in `onCreate`
     * and `selectionDidChange` enables them.
     */
    protected val nextLayout by bind<DoneButtonLayout>(R.id.scheduler_next_layout)
    private val rowsLayout by bind<LinearLayout>(R.id.scheduler_rows)
    private val rowsScroll by bind<View>(R.id.scheduler_rows_scroll)
    private val timeSlotContainer by bind<View>(R.id.scheduler_time_slot_container)
    private val dateTextView by bind<TextView>(R.id.scheduler_date)
    private val warningLayout by bind<WarningMessageLayout>(R.id.scheduler_warning)
    private val warningTextView by bind<TextView>(R.id.scheduler_warning_text)

    /** The chosen start and end (epoch seconds), and the workspace's limits. */
    var selectedStartTime = 0
    var selectedEndTime = 0
    var minimumBookingInMinutes = 0
    var maximumBookingInMinutes = 0
    /**
     * Copied in `initiateScheduler`; the advance values and units are handed to the time-slot
     * fragment only when that fragment is first created.
     */
    var minAdvanceBooking = 0
    var maxAdvanceBooking = 0
    /**
     * Stays `$UNKNOWN` until `initiateScheduler` supplies the real unit.
     */
    var minAdvanceBookingUnit: TimeUnit = TimeUnit.`$UNKNOWN`
    var maxAdvanceBookingUnit: TimeUnit = TimeUnit.`$UNKNOWN`

    /** A moment of the day shown (epoch seconds), and the day's taken blocks. */
    private var dayTime = 0
    /**
     * Replaced by the view model's zone in `initiateScheduler` and by the zone passed to
     * `showAvailableTimeSlotsForBooking`; every conversion between day minutes and epoch seconds
     * uses it.
     */
    private var timeZone: TimeZone = TimeZone.getDefault()
    /**
     * Each block's `startMinute` and `endMinute` are compared with row minutes in `takenBlock`.
     */
    private var takenBlocks: List<SchedulerItemInfo> = emptyList()
    /**
     * Day minute of the first chosen row, or -1 when nothing is chosen.
     */
    private var startMinute = -1
    /**
     * Exclusive end of the selection, which is the tapped end row plus `QUARTER`; -1 while only a
     * start is chosen.
     */
    private var endMinute = -1
    /**
     * The incoming booking's span in day minutes; set only when that span falls within one day,
     * and consumed by the first row build.
     */
    private var suggestedStart = -1
    private var suggestedEnd = -1
    /**
     * True after `initiateTimeSlot`; it lets Next validate without a row selection.
     */
    private var timeSlotMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set ahead of `super.onCreate`, so it already holds when the base class's `onCreate`
        // runs.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booking_scheduler)
        setupDefaultToolbar(R.string.scheduler_title)
        val graph = appComponent
        // `intent.extras` carries the `booking_spec_id` that `getStartingIntent` puts.
        viewModel = BookingSchedulerViewModel(intent.extras, graph.app(), graph.bookingsRepository(), graph.venueRepository(),
                graph.teamRepository(), graph.plansRepository())
        // Disabled until a full selection exists.
        nextLayout.enableButtons(false, false)
        nextLayout.setPrimaryButtonClickListener(View.OnClickListener { nextPressed() })
        // Moves the shown day by one calendar day in the workspace's time zone.
        findViewById<View>(R.id.scheduler_previous_day).setOnClickListener { changeDay(-1) }
        findViewById<View>(R.id.scheduler_next_day).setOnClickListener { changeDay(1) }
    }

    /** Attached once the subclass's onCreate has run, so its views are ready for the first callbacks. */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        viewModel.onViewAttached(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.onViewDetached()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.action_menu_booking_scheduler, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_button_room_details) {
            viewModel.onWorkspaceDetailClicked()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** Leaves the bottom bar to its description; the subclass saves through its own button. */
    fun onlyShowDescription() {
        nextLayout.getChildAt(1).visibility = View.GONE
    }

    override fun showRefreshing(refreshing: Boolean, enable: Boolean) {
        // Both flags passed in are not used; the loading screen is always shown or hidden with
        // `false`.
        if (refreshing) showLoadingScreen(false) else hideLoadingScreen(false)
    }

    override fun initiateScheduler(startTimeInSecond: Int, endTimeInSeconds: Int, minimumBookingInMinutes: Int, maximumBookingInMinutes: Int,
                                   minAdvanceBooking: Int, maxAdvanceBooking: Int, minAdvanceBookingUnit: TimeUnit, maxAdvanceBookingUnit: TimeUnit,
                                   availableAllday: Boolean, freeHand: Boolean) {
        this.minimumBookingInMinutes = minimumBookingInMinutes
        this.maximumBookingInMinutes = maximumBookingInMinutes
        this.minAdvanceBooking = minAdvanceBooking
        this.maxAdvanceBooking = maxAdvanceBooking
        this.minAdvanceBookingUnit = minAdvanceBookingUnit
        this.maxAdvanceBookingUnit = maxAdvanceBookingUnit
        timeZone = viewModel.timeZone
        dayTime = startTimeInSecond
        selectedStartTime = startTimeInSecond
        selectedEndTime = endTimeInSeconds
        // Uses `endTimeInSeconds - 1`, so a booking ending exactly at midnight still counts as one
        // day. For example, 10:00–11:30 gives `suggestedStart` 600 and `suggestedEnd` 600 + 5400 /
        // 60 = 690.
        if (endTimeInSeconds > startTimeInSecond && AppUtil.daysBetweenDates(this, startTimeInSecond, endTimeInSeconds - 1) == 0) {
            suggestedStart = AppUtil.getDayMinutes(this, startTimeInSecond, timeZone)
            suggestedEnd = suggestedStart + (endTimeInSeconds - startTimeInSecond) / 60
        }
        showDate()
    }

    override fun initiateResourceViewPager(resourceAvailability: ResourceAvailability, resourcesList: List<ResourceAvailability>?) {
        // Falls back to a one-page list with `resourceAvailability` when `resourcesList` is null
        // or empty.
        val resources = ArrayList(resourcesList?.takeIf { it.isNotEmpty() } ?: listOf(resourceAvailability))
        findViewById<ViewPager>(R.id.scheduler_resource_pager).adapter = ResourceAdapter(this, resources)
        supportActionBar?.title = resourceAvailability.title
    }

    override fun showAvailableTimeSlotsForBooking(startDayMinute: Int, endDayMinute: Int, timeZone: TimeZone, items: List<SchedulerItemInfo>) {
        this.timeZone = timeZone
        // Leaving time-slot mode means Next again needs `endMinute` to be set.
        timeSlotMode = false
        takenBlocks = items
        rowsScroll.visibility = View.VISIBLE
        timeSlotContainer.visibility = View.GONE
        nextLayout.visibility = View.VISIBLE
        // Clears the previous day's rows so that a reload does not stack new rows under the old
        // ones.
        rowsLayout.removeAllViews()
        // Rounds down to a quarter hour: 605 becomes 600. With 540 and `endDayMinute` 1080, this
        // builds 36 rows, from 9:00 to 17:45.
        val first = startDayMinute - startDayMinute % QUARTER
        val padding = AppUtil.dpToPixel(12f)
        for (minute in first until endDayMinute step QUARTER) {
            val row = TextView(this)
            // The tag holds the row's minute, which `refreshRows` reads back.
            row.tag = minute
            row.setPadding(padding, padding, padding, padding)
            row.setOnClickListener { rowTapped(minute) }
            rowsLayout.addView(row, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        }
        // The suggestion is read once and cleared, so rebuilding for another day does not reapply
        // it. It applies only if its start is at or after the first row and its end is after the
        // start and no later than `endDayMinute`. For example, 600..690 fits rows 540..1080, but
        // 600..1110 does not.
        val suggested = suggestedStart
        suggestedStart = -1
        if (suggested >= first && suggestedEnd in suggested + 1..endDayMinute) {
            startMinute = suggested
            endMinute = suggestedEnd
            selectionChanged()
        } else {
            refreshRows()
        }
    }

    override fun initiateTimeSlot(timeSlots: List<ResourceAvailability.Times>) {
        timeSlotMode = true
        rowsScroll.visibility = View.GONE
        timeSlotContainer.visibility = View.VISIBLE
        // Reuses a fragment already in the container, if there is one. Otherwise it adds a new one
        // with `commitNow`, so the fragment is attached before `setTimeSlot` is called.
        val fragment = supportFragmentManager.findFragmentById(R.id.scheduler_time_slot_container) as SchedulerTimeSlotFragment?
                ?: SchedulerTimeSlotFragment.newInstance(minAdvanceBooking, maxAdvanceBooking, minAdvanceBookingUnit, maxAdvanceBookingUnit).also {
                    supportFragmentManager.beginTransaction().replace(R.id.scheduler_time_slot_container, it).commitNow()
                }
        fragment.setTimeSlot(timeSlots)
    }

    fun saveTimeSlotTime(times: ResourceAvailability.Times) {
        // Slot times arrive as `Long` epoch seconds and are narrowed to `Int` like the other
        // stored times.
        selectedStartTime = times.startTimeInSeconds.toInt()
        selectedEndTime = times.endTimeInSeconds.toInt()
        showSelection(AppUtil.getDayMinutes(this, selectedStartTime, timeZone), AppUtil.getDayMinutesWithHour0As24(this, selectedEndTime, timeZone))
    }

    /**
     * True only while the bottom bar is actually on screen.
     */
    fun shouldAnimateButton(): Boolean = nextLayout.isShown

    fun animateButtonLayout(show: Boolean, animate: Boolean) {
        nextLayout.visibility = if (show) View.VISIBLE else View.GONE
        nextLayout.enableButtons(show, animate)
    }

    /** Turns the chosen rows into selectedStartTime and selectedEndTime. */
    fun saveSelectedTime() {
        // Does nothing until both ends are chosen, so any earlier stored times stay in place.
        if (startMinute < 0 || endMinute < 0) return
        // Both minutes are resolved on the date of `dayTime`.
        selectedStartTime = epochSeconds(startMinute)
        selectedEndTime = epochSeconds(endMinute)
    }

    /**
     * Open hook for subclasses; `startTime` and `endTime` are minutes of the day, which
     * `showSelection` formats as times.
     */
    open fun selectionDidChange(startTime: Int, endTime: Int, selectionOk: Boolean) {
        showSelection(startTime, endTime)
        nextLayout.enableButtons(true, false)
    }

    override fun hideSchedulerWarning() {
        warningLayout.visibility = View.GONE
        warningTextView.visibility = View.GONE
    }

    override fun showSchedulerWarning(messageType: WarningMessageLayout.MessageType, extraString: String) {
        warningLayout.setMessageType(messageType)
        warningLayout.visibility = View.VISIBLE
        // Text appears only for the two advance-limit types, and only with a non-empty
        // `extraString`; any other case leaves the text empty, and the next step hides the view.
        warningTextView.text = when {
            extraString.isEmpty() -> ""
            messageType == WarningMessageLayout.MessageType.MAX_ADVANCED_VENUE_OFF_DAY_LIMIT ->
                getString(R.string.activitybookingscheduleractivity_maxAdvanceBookingTimeNeeded, extraString)
            messageType == WarningMessageLayout.MessageType.MIN_ADVANCED_VENUE_OFF_DAY_LIMIT ->
                getString(R.string.activitybookingscheduleractivity_minAdvanceBookingTimeNeeded, extraString)
            else -> ""
        }
        warningTextView.visibility = if (warningTextView.text.isEmpty()) View.GONE else View.VISIBLE
        // Hides both the rows and the slots and disables the buttons, so no time can be picked
        // while a warning shows.
        rowsScroll.visibility = View.GONE
        timeSlotContainer.visibility = View.GONE
        nextLayout.enableButtons(false, false)
    }

    override fun showAvailabilityError(error: Throwable) = showError(error)

    override fun onInitializationError(error: Throwable) = showError(error)

    override fun onBookingValidationError(error: Throwable) = showError(error)

    override fun onRoomBookingValidated(bookingSpecId: Int) {
        // Uses the same extra key as `getStartingIntent`.
        startActivity(Intent(this, ResourceBookingConfirmationActivity::class.java).putExtra("booking_spec_id", bookingSpecId))
    }

    override fun showWorkspaceDetail(workspace: Resource) {
        // `ROOM_INFO_RESULT_CODE` is passed as the request code for the room details.
        OptixNavUtils.Bookings.openRoomDetails(this, workspace.wsId, RoomDetailsActivity.ROOM_INFO_RESULT_CODE)
    }

    override fun showCreateBookingDialog(checkInTimestamp: Int, checkOutTimestamp: Int, costs: BookingCosts, paymentMethod: BookingPaymentMethod?) {
        // Goes straight to `createBooking` with the times and costs; the result returns through
        // `onBookingCreated`.
        viewModel.createBooking(checkInTimestamp, checkOutTimestamp, costs)
    }

    override fun onBookingCreated(createdBooking: BookingInfo) {
        OptixNavUtils.Bookings.showBooking(this, createdBooking, true)
        // Finishing means that Back from the shown booking does not return to this scheduler.
        finish()
    }

    /** Shows the server's own message for a refused request. */
    private fun showError(error: Throwable) {
        // An expired booking spec goes to `handleBookingSpecError`. An `ApiRequestException` shows
        // its `errorMessage` and `detail` with a single OK button that does nothing. Any other
        // error gets the simple dialog.
        when (error) {
            is BookingSpecExpiredException -> handleBookingSpecError(error)
            is ApiRequestException -> ApiErrorDialogUtil(this, 999, error.errorMessage, error.detail, null,
                    ApiErrorDialogButton(getString(R.string.apiError_OK)) { }, null, null)
            else -> ApiErrorDialogUtil.showSimpleFromException(this, error)
        }
    }

    private fun nextPressed() {
        // In row mode, this needs a chosen end, and the times come from `saveSelectedTime`; in
        // slot mode, they come from `saveTimeSlotTime`.
        if (timeSlotMode || endMinute >= 0) viewModel.validateRoomBooking(selectedStartTime, selectedEndTime)
    }

    private fun changeDay(days: Int) {
        // Builds the calendar from `dayTime` with a 0 minute offset in the current zone, and lets
        // `Calendar` roll over months and years.
        val calendar = AppUtil.getCalendarInstance(this, dayTime, 0, timeZone)
        calendar.add(Calendar.DAY_OF_MONTH, days)
        val newDay = (calendar.timeInMillis / 1000).toInt()
        // Ignores days before today: a negative day count from now means the day is in the past.
        if (AppUtil.daysBetweenDates(this, AppUtil.getCurrentTimeInterval(), newDay) < 0) return
        dayTime = newDay
        // The old selection's minutes belong to the previous day, so it is cleared.
        startMinute = -1
        endMinute = -1
        nextLayout.enableButtons(false, false)
        nextLayout.enableDescription(false)
        showDate()
        // Tells the view model the new start, then reloads; the rows are rebuilt when
        // `showAvailableTimeSlotsForBooking` comes back.
        viewModel.changeWorkspaceScheduleStartTime(newDay)
        viewModel.loadScheduleForWorkspace(newDay)
    }

    private fun rowTapped(minute: Int) {
        // Taps on taken rows are ignored.
        if (isTaken(minute)) return
        // A first tap, or a tap after a complete selection, starts over. Otherwise the tap sets
        // the end to that row's end: tapping 600 then 660 gives 600..675, which is 10:00–11:15.
        if (startMinute < 0 || endMinute >= 0) {
            startMinute = minute
            endMinute = -1
        } else {
            endMinute = minute + QUARTER
        }
        selectionChanged()
    }

    private fun selectionChanged() {
        refreshRows()
        // With only a start chosen, that row is highlighted and the buttons stay off.
        if (endMinute < 0) {
            nextLayout.enableButtons(false, false)
            return
        }
        saveSelectedTime()
        // The selection is valid when it ends after its start and none of its rows is taken. For
        // 600..675, that checks rows 600, 615, 630, 645 and 660.
        val selectionOk = endMinute > startMinute && (startMinute until endMinute step QUARTER).none { isTaken(it) }
        selectionDidChange(startMinute, endMinute, selectionOk)
    }

    private fun refreshRows() {
        // `low` and `high` are the first and last highlighted rows; the last row is `endMinute -
        // QUARTER`. When the end was tapped above the start (start 660, end 615), this still gives
        // 600..660.
        val low = if (endMinute < 0) startMinute else Math.min(startMinute, endMinute - QUARTER)
        val high = if (endMinute < 0) startMinute else Math.max(startMinute, endMinute - QUARTER)
        for (i in 0 until rowsLayout.childCount) {
            val row = rowsLayout.getChildAt(i) as TextView
            val minute = row.tag as Int
            val block = takenBlock(minute)
            val status = when {
                block == null -> getString(R.string.scheduler_row_free)
                block.title.isNullOrBlank() -> getString(R.string.scheduler_row_unavailable)
                else -> getString(R.string.scheduler_row_booked, block.title)
            }
            row.text = getString(R.string.scheduler_row, AppUtil.timeString(this, minute), status)
            // With `startMinute` at -1, no row is highlighted.
            val selected = startMinute >= 0 && minute in low..high
            row.isSelected = selected
            // Selected rows use the primary color, taken rows the default color, and free rows
            // white.
            row.setBackgroundColor(ContextCompat.getColor(this, when {
                selected -> R.color.colorPrimary
                block != null -> R.color.android_default
                else -> R.color.white
            }))
            row.setTextColor(ContextCompat.getColor(this, if (selected) R.color.white else R.color.black))
        }
    }

    /**
     * A block covers a row when it starts before the row ends and ends after the row starts. For
     * block 630..690, rows 630, 645, 660 and 675 match, while 615 and 690 do not. The first match
     * supplies the title.
     */
    private fun takenBlock(minute: Int) = takenBlocks.firstOrNull { it.startMinute < minute + QUARTER && it.endMinute > minute }

    private fun isTaken(minute: Int) = takenBlock(minute) != null

    private fun showSelection(startTime: Int, endTime: Int) {
        nextLayout.setDescriptionColour(ContextCompat.getColor(this, R.color.black_secondary))
        nextLayout.setDescriptionText(getString(R.string.scheduler_selection, AppUtil.timeString(this, startTime), AppUtil.timeString(this, endTime)))
        nextLayout.enableDescription(true)
    }

    private fun showDate() {
        dateTextView.text = AppUtil.dateStringMMMD_YYYY(this, dayTime, timeZone)
    }

    /**
     * Passes the day minute to `AppUtil.getCalendarInstance` along with `dayTime` and the zone,
     * and truncates the milliseconds to whole seconds.
     */
    private fun epochSeconds(dayMinute: Int) = (AppUtil.getCalendarInstance(this, dayTime, dayMinute, timeZone).timeInMillis / 1000).toInt()

    /** A page a resource being booked: its image and name. */
    class ResourceAdapter(private val context: Context, private val resources: ArrayList<ResourceAvailability>) : PagerAdapter() {
        override fun getCount() = resources.size

        // `instantiateItem` returns the page view itself, so a plain equality check matches views
        // to pages.
        override fun isViewFromObject(view: View, `object`: Any) = view == `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Inflated without attaching, then added to the container explicitly.
            val page = LayoutInflater.from(context).inflate(R.layout.item_scheduler_resource, container, false)
            val resource = resources[position]
            page.findViewById<TextView>(R.id.scheduler_resource_title).text = resource.title
            val url = resource.image?.medium
            // Loads an image only for `http` or `https` URLs; otherwise the image view stays as
            // inflated.
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                page.findViewById<ImageView>(R.id.scheduler_resource_image).loadCenterCrop(url)
            }
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    companion object {
        /**
         * Length of one row in minutes; row starts, the end offset and the overlap test all use
         * it.
         */
        private const val QUARTER = 15

        @JvmStatic
        fun getStartingIntent(context: Context, bookingSpecId: Int): Intent =
                Intent(context, BookingSchedulerActivity::class.java).putExtra("booking_spec_id", bookingSpecId)
    }
}
