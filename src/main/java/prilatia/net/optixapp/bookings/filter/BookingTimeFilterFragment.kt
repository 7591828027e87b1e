/*
 * Lets the user narrow a booking search by start time and by duration or end time, using two
 * NumberPickers filled from the venue's opening hours for the booking's weekday. onActivityCreated
 * builds the view model and asks it for filter settings, and showFilterSettings turns those hours
 * into minute-of-day ranges, fills both pickers and starts a first availability load. Each picker
 * keeps a parallel list of minute values plus a stored selected index. Every settled change
 * rebuilds the duration list around the chosen start, moves selectedDate and calls
 * loadWorkspacesAvailability again. filterResult puts the result count on the done button, which
 * passes the view model's filterInfo to RoomListingActivity.
 */
package prilatia.net.optixapp.bookings.filter

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import prilatia.net.optixapp.R
import prilatia.net.optixapp.ResourceFiltersQuery
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.bookings.BookingScheduler
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.bookings.activity.RoomListingActivity
import prilatia.net.optixapp.bookings.model.FilterSettings
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.type.WeekDay
import prilatia.net.optixapp.user.UserRepository
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.venue.VenueRepository

class BookingTimeFilterFragment : BookingFilterFragment(), NumberPicker.OnValueChangeListener, NumberPicker.OnScrollListener {

    @Inject
    lateinit var app: PrilatiaApplication

    @Inject
    lateinit var venueRepository: VenueRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var bookingsRepository: BookingsRepository

    private lateinit var viewModel: BookingFilterLifecycle.ViewModel

    private lateinit var startTimePicker: NumberPicker
    /**
     * Index into startTimePickerIntValues that was last used for loading, and not always the
     * picker's live value; 0 is the "Any" or "closed" slot.
     */
    private var startTimePickerSelectedIndex = 0
    private lateinit var durationPicker: NumberPicker
    /**
     * Same role for durationPickerIntValues; reloadListing treats 0 or less as "no duration".
     */
    private var durationPickerSelectedIndex = 0
    private lateinit var doneButton: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var durationTextView : TextView

    /**
     * Parallel to the start picker's labels: entry i is the minute of the day shown at picker
     * value i, with -1 for "Any" or "closed". Entries are only appended here, never cleared.
     */
    private var startTimePickerIntValues = ArrayList<Int>()
    /**
     * Parallel to the duration picker's labels: -1 for "Any" or "unavailable", otherwise a length
     * in minutes. setDurationFilterValues replaces the whole list on every rebuild.
     */
    private var durationPickerIntValues = ArrayList<Int>()
    /**
     * Start minute used by the previous setStartTimeMinute call; it stays null until the first
     * call, so the desk end-time shift is skipped that first time.
     */
    private var previousStartMinute: Int? = null
    /**
     * Holds the booking day and chosen start; setStartTimeMinute changes it in place through its
     * time property.
     */
    private var selectedDate = Date()
    /**
     * Set by showFilterSettings; when true, reloadPage does nothing and both pickers show a single
     * fixed label.
     */
    private var isClosed = false

    // check if scroll is at idle state
    private var isIdle = false

    companion object {
        @JvmStatic
        fun newInstance(bookingSpecId: Int) =
                BookingTimeFilterFragment().apply {
                    // BookingFilterViewModel reads this Bundle in onActivityCreated.
                    arguments = Bundle().apply {
                        putInt("booking_spec_id", bookingSpecId)
                    }
                }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here, before onActivityCreated reads the injected repositories.
        PrilatiaApplication.appComponent(activity).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_booking_time_filter, container, false)

        startTimePicker = view.findViewById(R.id.startTimePicker)
        setupStartTimePicker()

        durationPicker = view.findViewById(R.id.durationPicker)
        durationTextView = view.findTextView(R.id.durationTextView)
        setupDurationPicker()

        doneButton = view.findViewById(R.id.doneButton)
        doneButton.setOnClickListener {
            doneButtonPressed()
        }

        val clearButton = view.findViewById<Button>(R.id.clearButton)
        clearButton.setOnClickListener {
            clearAllFilters()
        }

        progressBar = view.findViewById(R.id.completion_progress_bar)

        view.findViewById<Button>(R.id.closeButton).setOnClickListener {
            dismiss()
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model needs the arguments and the injected repositories, and showFilterSettings
        // reads viewModel.bookingSpec, so it has to exist before the settings arrive.
        viewModel = BookingFilterViewModel(arguments, app, venueRepository, userRepository, bookingsRepository)
        viewModel.onViewAttached(this)

        // The L suffix makes the product a Long, so a seconds timestamp cannot overflow Int when
        // turned into milliseconds.
        val bookingSpecStartTimeInMillis = viewModel.bookingSpec.startTimeInSeconds * 1000L
        selectedDate = Date(bookingSpecStartTimeInMillis)

        viewModel.getFilterSettings()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the view model here pairs with onViewAttached in onActivityCreated.
        viewModel.onViewDetached()
    }

    override fun showFilterSettings(filters: FilterSettings) {
        val bookingSpec = viewModel.bookingSpec
        val timestampForFilterSelectionWeekDay = bookingSpec.startTimeInSeconds
        // Day numbers run 1 for Sunday through 7 for Saturday, as the pairs below match them; only
        // the entries for the booking's weekday are kept.
        val calenderDayOfWeek = AppUtil.getDayOfWeek(context, timestampForFilterSelectionWeekDay)
        val timeWithinWeekDay = ArrayList<ResourceFiltersQuery.Time_within_week_day?>()
        for (time_within_week_day in filters.timeWithinWeekDay) {
            if ((time_within_week_day.day_of_week() === WeekDay.SUNDAY && calenderDayOfWeek == 1)
                    || (time_within_week_day.day_of_week() === WeekDay.MONDAY && calenderDayOfWeek == 2)
                    || (time_within_week_day.day_of_week() === WeekDay.TUESDAY && calenderDayOfWeek == 3)
                    || (time_within_week_day.day_of_week() === WeekDay.WEDNESDAY && calenderDayOfWeek == 4)
                    || (time_within_week_day.day_of_week() === WeekDay.THURSDAY && calenderDayOfWeek == 5)
                    || (time_within_week_day.day_of_week() === WeekDay.FRIDAY && calenderDayOfWeek == 6)
                    || (time_within_week_day.day_of_week() === WeekDay.SATURDAY && calenderDayOfWeek == 7)
            ) {
                timeWithinWeekDay.add(time_within_week_day)
            }
        }

        // Now, moved back by the allowance; every open and close comparison below uses this value.
        val currentTimeInterval = AppUtil.getCurrentTimeInterval() - BookingScheduler.PAST_BOOKING_ALLOWANCE
        var venueOpenTimeInSeconds: Int
        var venueCloseTimeInSeconds: Int
        if (timeWithinWeekDay.size > 0) {
            val calendar = AppUtil.getCalendarInstance(context, bookingSpec.startTimeInSeconds, 0)
            // Opening time comes from the first kept entry and closing time from the last. Each
            // "HH:mm:ss" string is applied to the booking's day.
            val timeWithinWeekDayFirst = timeWithinWeekDay.firstOrNull()
            val startTimeStringData = timeWithinWeekDayFirst?.start_time() as String
            val startTimeStringDataSplit = startTimeStringData.split(":")
            calendar[Calendar.AM_PM] = Calendar.AM
            calendar[Calendar.HOUR_OF_DAY] = AppUtil.parseStringToInt(startTimeStringDataSplit.get(0))
            calendar[Calendar.MINUTE] = AppUtil.parseStringToInt(startTimeStringDataSplit.get(1))
            calendar[Calendar.SECOND] = AppUtil.parseStringToInt(startTimeStringDataSplit.get(2))
            val startTimeInMillis = calendar.timeInMillis
            venueOpenTimeInSeconds = (startTimeInMillis / 1000).toInt()
            val timeWithinWeekDayLast = timeWithinWeekDay.lastOrNull()
            val endTimeStringDate = timeWithinWeekDayLast?.end_time() as String
            val endTimeStringDataSplit = endTimeStringDate.split(":")
            calendar[Calendar.AM_PM] = Calendar.AM
            calendar[Calendar.HOUR_OF_DAY] = AppUtil.parseStringToInt(endTimeStringDataSplit.get(0))
            calendar[Calendar.MINUTE] = AppUtil.parseStringToInt(endTimeStringDataSplit.get(1))
            calendar[Calendar.SECOND] = AppUtil.parseStringToInt(endTimeStringDataSplit.get(2))
            val endTimeInMillis = calendar.timeInMillis
            venueCloseTimeInSeconds = (endTimeInMillis / 1000).toInt()
        }else{
            // With no hours for the weekday, both stay 0. The current interval is then above 0, so
            // isClosed becomes true and the pickers show "closed".
            venueOpenTimeInSeconds=0
            venueCloseTimeInSeconds=0
        }

        val venueOpenMinute:Int
        // When now lies strictly inside opening hours, the first offered start is the current
        // minute instead of the opening minute. With hours 09:00 to 17:00 and now at 10:20, the
        // list starts at 620 and steps 635, 650.
        if(currentTimeInterval>venueOpenTimeInSeconds && currentTimeInterval<venueCloseTimeInSeconds){
            venueOpenMinute = AppUtil.getDayMinutes(context, currentTimeInterval)
        }else{
            venueOpenMinute = AppUtil.getDayMinutes(context, venueOpenTimeInSeconds)
        }
        var venueClosingMinute = 0
        // A close that lands on midnight gives day minute 0, yet it is still later than opening,
        // so it becomes 1440 and the list reaches the end of the day.
        if ((AppUtil.getDayMinutes(context, venueCloseTimeInSeconds) == 0)
                && venueCloseTimeInSeconds > venueOpenTimeInSeconds
        ) {
            venueClosingMinute = 24 * 60
        } else {
            venueClosingMinute = AppUtil.getDayMinutes(context, venueCloseTimeInSeconds)
        }

        isClosed = venueCloseTimeInSeconds <= currentTimeInterval

        if (isClosed) {
            doneButton.text = getString(R.string.filter_time_show_no_room)
        }

        var dayMinutes = 0
        dayMinutes = AppUtil.getDayMinutes(context, bookingSpec.startTimeInSeconds)

        // The booking's own start is preselected only when it is later than the first offered
        // minute; otherwise -1 lets the picker fall back to "Any" or the first time.
        val initialStartMinute = if (venueOpenMinute >= dayMinutes) -1 else dayMinutes
        val durationInSeconds = bookingSpec.durationInSeconds
        // A null duration gives -1, and integer division truncates -1 / 60 to 0, so no 15-minute
        // step matches it.
        val openDurationMinutes = (durationInSeconds ?: -1) / 60
        // Both lists must be filled before setStartTimeMinute, which indexes into both of them.
        setStartTimeFilterValues(venueOpenMinute, venueClosingMinute, initialStartMinute, isClosed)
        setDurationFilterValues(venueOpenMinute, venueClosingMinute, openDurationMinutes, isClosed)

        val startTimeMinute = startTimePickerIntValues[startTimePickerSelectedIndex]
        // This rebuilds the duration picker around the selected start, not the opening minute, and
        // sets selectedDate to that start.
        setStartTimeMinute(startTimeMinute)

        // false keeps the spinner on the done button until filterResult arrives.
        reloadPage(false)
    }

    private fun setupDurationPicker() {
        durationPicker.wrapSelectorWheel = false
        durationPicker.setOnValueChangedListener(this)
        durationPicker.setOnScrollListener(this)

        AppUtil.setNumberPickerTextColor(durationPicker, R.color.black_secondary)

        val dividerColor = ResourcesCompat.getDrawable(resources, R.color.colorPrimary, null)
        // The cast throws if the color resource does not load as a ColorDrawable.
        AppUtil.setDividerColor(durationPicker, dividerColor as ColorDrawable)
    }

    private fun setupStartTimePicker() {
        startTimePicker.wrapSelectorWheel = false
        startTimePicker.setOnValueChangedListener(this)
        startTimePicker.setOnScrollListener(this)

        AppUtil.setNumberPickerTextColor(startTimePicker, R.color.black_secondary)

        val dividerColor = ResourcesCompat.getDrawable(resources, R.color.colorPrimary, null)
        AppUtil.setDividerColor(startTimePicker, dividerColor as ColorDrawable)
    }

    private fun setStartTimeFilterValues(venueOpenMinute: Int, venueClosingMinute: Int, initialStartMinute: Int, isClosed: Boolean) {
        var venueClosingMinute = venueClosingMinute
        // Slot 0 is "Any", so real times start at index 1.
        var index = if (isClosed) 0 else 1
        var selectedIndex = 0
        var minute: Int
        if (isClosed) {
            startTimePickerIntValues.add(-1)
            val venueClosed = arrayOf(getString(R.string.filter_time_closed))

            // Labels are cleared before min and max change, so the picker never pairs the old
            // labels with the new range.
            startTimePicker.displayedValues = null
            startTimePicker.minValue = 0
            startTimePicker.maxValue = 0
            startTimePicker.displayedValues = venueClosed

            startTimePickerSelectedIndex = 0
            return
        }

        //do not allow users to filter for the last 15 minutes
        venueClosingMinute -= 15

        val startTimeMinuteAndValues = ArrayList<String>()
        startTimeMinuteAndValues.add(getString(R.string.filter_time_any))
        startTimePickerIntValues.add(-1)
        //if the selected start minute is earlier than the venue open time, add it to the list as well
        if (initialStartMinute >= 0 && initialStartMinute < venueOpenMinute) {
            startTimeMinuteAndValues.add(AppUtil.timeString(context, initialStartMinute))
            startTimePickerIntValues.add(initialStartMinute)
            selectedIndex = index
            index += 1
        }
        minute = venueOpenMinute
        while (minute <= venueClosingMinute) {
            startTimeMinuteAndValues.add(AppUtil.timeString(context, minute))
            startTimePickerIntValues.add(minute)
            if (minute == initialStartMinute) {
                selectedIndex = index
            }
            index += 1
            minute += 15
        }
        //if the selected start minute is later than the last start time, add it to the list as well
        if (initialStartMinute >= 0 && initialStartMinute > venueClosingMinute) {
            startTimeMinuteAndValues.add(AppUtil.timeString(context, initialStartMinute))
            startTimePickerIntValues.add(initialStartMinute)
            selectedIndex = index
        }
        startTimePicker.displayedValues = null
        startTimePicker.minValue = 0
        startTimePicker.maxValue = startTimeMinuteAndValues.size - 1
        startTimePicker.displayedValues = startTimeMinuteAndValues.toTypedArray()

        //select the first time instead of "Any" when no default start time is used
        if (selectedIndex == 0 && viewModel.bookingSpec.defaultStartTime == false && startTimePickerIntValues.size > 1) {
            selectedIndex = 1
        }

        // The picker is only moved when the stored index differs, and the stored index is then
        // kept equal to it.
        if (startTimePickerSelectedIndex != selectedIndex) {
            startTimePicker.value = selectedIndex
        }
        startTimePickerSelectedIndex = selectedIndex
    }

    private fun setDurationFilterValues(venueOpenMinute: Int, venueClosingMinute: Int, openDurationMinutes: Int, isClosed: Boolean) {
        var selectedIndex = 0
        if (viewModel.bookingSpec.bookingType == Resource.BOOKING_TYPE_ROOM ||
                viewModel.bookingSpec.bookingType == Resource.BOOKING_TYPE_RESOURCE) {
            // Rooms and resources are labelled as durations; any other type is labelled as the end
            // clock time.
            durationTextView.setText(R.string.filter_duration)
        } else {
            durationTextView.setText(R.string.filter_endtime)
        }

        durationPickerIntValues = ArrayList()
        if (isClosed) {
            durationPickerIntValues.add(-1)
            val venueClosed = arrayOf(getString((R.string.filter_time_unavailable)))
            durationPicker.displayedValues = null
            durationPicker.minValue = 0
            durationPicker.maxValue = 0
            durationPicker.displayedValues = venueClosed

            durationPickerSelectedIndex = 0
            return
        }

        var duration = 15 // minutes
        var index = 1
        val timeMinuteAndValues = ArrayList<String>()
        timeMinuteAndValues.add(getString(R.string.filter_duration_any))
        durationPickerIntValues.add(-1)
        // venueOpenMinute is the chosen start when setStartTimeMinute calls this. With start 540
        // and closing 600 the steps are 15, 30, 45 and 60; for other types the labels read 555 to
        // 600 as clock times.
        while (venueOpenMinute + duration <= venueClosingMinute) {
            if (viewModel.bookingSpec.bookingType == Resource.BOOKING_TYPE_ROOM) {
                timeMinuteAndValues.add(AppUtil.durationString(context, duration))
            } else if (viewModel.bookingSpec.bookingType == Resource.BOOKING_TYPE_RESOURCE) {
                timeMinuteAndValues.add(AppUtil.durationString(context, duration))
            } else {
                timeMinuteAndValues.add(AppUtil.timeString(context, venueOpenMinute + duration))
            }
            durationPickerIntValues.add(duration)
            if (openDurationMinutes == duration) {
                selectedIndex = index
            }

            index += 1
            duration += 15
        }

        //if the selected duration ends after the closing time, add it to the list as well
        if (((openDurationMinutes >= 0) && (venueOpenMinute + openDurationMinutes > venueClosingMinute))) {
            if (viewModel.bookingSpec.bookingType == Resource.BOOKING_TYPE_ROOM) {
                timeMinuteAndValues.add(AppUtil.durationString(context, openDurationMinutes))
            } else if (viewModel.bookingSpec.bookingType == Resource.BOOKING_TYPE_RESOURCE) {
                timeMinuteAndValues.add(AppUtil.durationString(context, openDurationMinutes))
            } else {
                timeMinuteAndValues.add(AppUtil.timeString(context, venueOpenMinute + openDurationMinutes))
            }
            durationPickerIntValues.add(openDurationMinutes)
            selectedIndex = index
        }

        durationPicker.displayedValues = null
        // Range is 0 to size − 1, matching durationPickerIntValues index by index.
        durationPicker.maxValue = timeMinuteAndValues.size - 1
        durationPicker.minValue = 0
        durationPicker.displayedValues = timeMinuteAndValues.toTypedArray()

        if (durationPickerSelectedIndex != selectedIndex) {
            durationPicker.value = selectedIndex
        }
        durationPickerSelectedIndex = selectedIndex
    }

    //when results are not shown immediately, show a progress circle until they are loaded
    override fun reloadPage(showResultImmediately: Boolean) {
        // Closed days load nothing; showFilterSettings has already set the done button to its
        // no-room text.
        if (isClosed) return

        reloadListing(showResultImmediately)
        if (!showResultImmediately) showLoading(true, 0)
    }

    private fun reloadListing(showResultImmediately: Boolean) {
        //convert back to booking request data
        val date = (selectedDate.time / 1000).toInt()

        var durationMinutes = durationPickerSelectedIndex
        // The index is clamped to the list's last slot before reading; slot 0 or below means no
        // duration, sent as -1.
        durationMinutes = if (durationMinutes <= 0) -1 else durationPickerIntValues[Math.min(durationMinutes, durationPickerIntValues.size - 1)]

        // Missing capacity or quantity counts as 1.
        val capacity = viewModel.bookingSpec.capacity ?: 1
        val quantity = viewModel.bookingSpec.quantity ?: 1

        // Index 0 is "Any", so the view model is told to use its default start and, likewise, its
        // default end.
        val defaultStartTime = startTimePickerSelectedIndex == 0
        val defaultEndTime = durationPickerSelectedIndex == 0 || durationMinutes == -1

        viewModel.loadWorkspacesAvailability(date, capacity, quantity, durationMinutes, defaultStartTime, defaultEndTime, showResultImmediately)
    }

    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        // Ignores changes until showFilterSettings has filled the start list.
        if (startTimePickerIntValues.size == 0) return
        // While a drag or fling is running, isIdle is false, and the update waits for
        // onScrollStateChange to report idle.
        if (!isIdle) return

        updateScrollValue()
    }

    private fun updateScrollValue() {
        val startTimeMinuteIndex = startTimePicker.value
        startTimePickerSelectedIndex = startTimeMinuteIndex
        val startTimeMinute = startTimePickerIntValues[startTimeMinuteIndex]
        // Rebuilds the duration list and moves selectedDate using the old stored duration index,
        // before that index is replaced below.
        setStartTimeMinute(startTimeMinute)

        // Read after the rebuild. When only the duration picker moved, the rebuild picks the same
        // stored index and leaves the picker where the user put it, so this line takes up the
        // user's choice.
        durationPickerSelectedIndex = durationPicker.value
        reloadPage(false)
    }

    private fun setStartTimeMinute(minuteGiven: Int) {
        val calendar = AppUtil.getCalendarInstance(context)
        calendar.timeInMillis = selectedDate.time

        // Reset to midnight of the booking day, so minute is added from the start of that day.
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0

        var minute = minuteGiven

        // "Any" (-1) and midnight (0) both take the else branch.
        if (minute > 0) {
            selectedDate.time = calendar.timeInMillis + TimeUnit.MINUTES.toMillis(minute.toLong())
        } else {
            //if any is selected, then move back to the opening time
            if (startTimePickerIntValues.size > 1) {
                // "Any" means the first real start. If the list holds only -1 (closed), minute
                // stays -1, giving one minute before midnight.
                minute = startTimePickerIntValues[1]
            }
            selectedDate.time = calendar.timeInMillis + TimeUnit.MINUTES.toMillis(minute.toLong())
        }

        //the last start time plus 15 minutes is the closing minute
        val venueClosingMinute = startTimePickerIntValues[startTimePickerIntValues.size - 1] + 15
        // Clamps the stored index into 0 to size − 1 before reading, since the list may have just
        // been rebuilt shorter.
        var durationPickerValue = durationPickerIntValues[Math.max(Math.min(durationPickerSelectedIndex, durationPickerIntValues.size - 1), 0)]

        // Cuts the duration to fit before closing. A 16:00 start (960) with closing 1020 turns 120
        // into 60; -1 for "Any" passes through unchanged.
        durationPickerValue = Math.min(durationPickerValue, venueClosingMinute - minute)
        //on desk booking, shift the duration so the end time stays the same
        if (viewModel.bookingSpec.bookingType == Resource.BOOKING_TYPE_DESK && previousStartMinute != null) {
            // Keeps the same end after the clamp: a previous start of 540, a new start of 570 and
            // a duration of 120 give 90, so it still ends at 660.
            durationPickerValue += previousStartMinute!! - minute
        }

        setDurationFilterValues(minute, venueClosingMinute, durationPickerValue, isClosed)

        // Stored for the desk shift on the next call.
        previousStartMinute = minute
    }

    override fun onScrollStateChange(view: NumberPicker?, scrollState: Int) {
        isIdle = scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE
        // The settled value is applied once here; onValueChange then also applies it only while
        // idle.
        if (isIdle) updateScrollValue()
    }

    override fun filterResult(result: List<ResourceAvailability>) {
        showLoading(false, result.size)
    }

    private fun showLoading(loading: Boolean, itemCount: Int) {
        if (loading) {
            progressBar.visibility = View.VISIBLE
            // The empty label marks loading; doneButtonPressed ignores taps while it is empty.
            doneButton.text = ""
        } else {
            progressBar.visibility = View.GONE

            if (itemCount == 0) {
                doneButton.text = getString(R.string.filter_time_show_no_room)
            } else if (itemCount != 1) {
                doneButton.text = getString(R.string.filter_time_show_rooms, itemCount)
            } else {
                doneButton.text = getString(R.string.filter_time_show_room, itemCount)
            }
        }
    }

    private fun clearAllFilters() {
        startTimePicker.value = 0
        durationPicker.value = 0

        startTimePickerSelectedIndex = 0
        durationPickerSelectedIndex = 0

        val startTimeMinute = startTimePickerIntValues[0]
        // Index 0 holds -1, so the start moves back to the first real time and durations are
        // rebuilt from there.
        setStartTimeMinute(startTimeMinute)
        // true loads without the spinner, so the done button keeps its current text.
        reloadPage(true)
    }

    override fun doneButtonPressed(ignoreLoading: Boolean) {
        // Taps made while results are loading do nothing unless ignoreLoading is set.
        if (doneButton.text == "" && !ignoreLoading) return

        val filterInfo = viewModel.filterInfo
        if (filterInfo == null) {
            dismiss()
            return
        }

        dismiss()
        // The host must be RoomListingActivity; the as cast throws otherwise.
        val roomListingActivity = activity as RoomListingActivity
        roomListingActivity.filterTime(
                filterInfo.startTimestamp,
                filterInfo.durationMinutes,
                filterInfo.capacity,
                filterInfo.quantity,
                filterInfo.defaultStartTime,
                filterInfo.defaultEndTime)
    }
}
