/*
 * Lets the user pick one of the weekly time slots that fall on the booking's weekday and previews
 * how many rooms match before the choice is applied. After injection in onCreate,
 * onActivityCreated builds the view model from the fragment arguments, sets the booking date and
 * requests filter settings. The view model's answers come back through showFilterSettings, which
 * fills the slot list, and through filterResult, which shows the match count. Each selection or
 * clear goes through reloadPage to request availability again, and the done button passes the view
 * model's filterInfo to RoomListingActivity.filterTime.
 */
package prilatia.net.optixapp.bookings.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.bookings.BookingsRepository
import prilatia.net.optixapp.bookings.activity.RoomListingActivity
import prilatia.net.optixapp.bookings.convertTimeStringToTime
import prilatia.net.optixapp.bookings.model.FilterSettings
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.fragment.ResourceTypeFragment
import prilatia.net.optixapp.type.WeekDay
import prilatia.net.optixapp.user.UserRepository
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.venue.VenueRepository

class BookingTimeSlotFilterFragment : BookingFilterFragment() {

    @Inject
    lateinit var app: PrilatiaApplication
    @Inject
    lateinit var bookingsRepository: BookingsRepository
    @Inject
    lateinit var venueRepository: VenueRepository
    @Inject
    lateinit var userRepository: UserRepository

    private lateinit var viewModel: BookingFilterLifecycle.ViewModel

    private lateinit var recyclerView: RecyclerView
    private lateinit var doneButton: Button
    private lateinit var progressBar: ProgressBar

    private var isClosed = false
    /**
     * The chosen slot; null means no slot is chosen, so the search runs with default start and end
     * times from selectedDate.
     */
    private var selectedTimeSlot: ResourceTypeFragment.Time_within_week_day? = null

    // the date on which the filter is applied
    private var selectedDate = Date()

    /**
     * Shared with the list adapter as its backing list and read by clearAllFilters, so it is
     * filled only in showFilterSettings.
     */
    private val timeSlots = ArrayList<ResourceTypeFragment.Time_within_week_day>()

    companion object {

        // The id is stored under "booking_spec_id"; the arguments bundle is passed whole to
        // BookingFilterViewModel in onActivityCreated.
        @JvmStatic
        fun newInstance(bookingSpecId: Int) =
            BookingTimeSlotFilterFragment().apply {
                arguments = Bundle().apply {
                    putInt("booking_spec_id", bookingSpecId)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before onActivityCreated, which passes app and the repositories to
        // the view model.
        PrilatiaApplication.appComponent(activity).inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater.inflate(R.layout.fragment_booking_time_slot_filter, container, false)

        recyclerView = view.findViewById(R.id.listView)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.setHasFixedSize(true)

        doneButton = view.findViewById(R.id.doneButton)
        doneButton.setOnClickListener {
            doneButtonPressed()
        }

        view.findViewById<Button>(R.id.clearButton).setOnClickListener {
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
        viewModel = BookingFilterViewModel(
            arguments,
            app,
            venueRepository,
            userRepository,
            bookingsRepository
        )
        // The view is attached before getFilterSettings so that the results have somewhere to be
        // delivered.
        viewModel.onViewAttached(this)

        // startTimeInSeconds is in seconds; multiplying by 1000L gives Date its milliseconds as a
        // Long, so large values cannot overflow Int.
        selectedDate = Date(viewModel.bookingSpec.startTimeInSeconds * 1000L)

        viewModel.getFilterSettings()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view so that late results are not delivered to a destroyed fragment.
        viewModel.onViewDetached()
    }

    override fun showFilterSettings(filters: FilterSettings) {
        val booking = viewModel.bookingSpec

        val now = AppUtil.getCalendarInstance(app).timeInMillis / 1000 // current time in seconds; slots already over are skipped
        val calendar = AppUtil.getCalendarInstance(app, booking.startTimeInSeconds, 0)
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is the numbering
        // the WeekDay checks below rely on.
        val selectedDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)

        for (timeSlot in filters.timeSlots) {


            val timeWithinSelected = (timeSlot.day_of_week() == WeekDay.SUNDAY && selectedDayOfWeek == 1) ||
                    (timeSlot.day_of_week() == WeekDay.MONDAY && selectedDayOfWeek == 2) ||
                    (timeSlot.day_of_week() == WeekDay.TUESDAY && selectedDayOfWeek == 3) ||
                    (timeSlot.day_of_week() == WeekDay.WEDNESDAY && selectedDayOfWeek == 4) ||
                    (timeSlot.day_of_week() == WeekDay.THURSDAY && selectedDayOfWeek == 5) ||
                    (timeSlot.day_of_week() == WeekDay.FRIDAY && selectedDayOfWeek == 6) ||
                    (timeSlot.day_of_week() == WeekDay.SATURDAY && selectedDayOfWeek == 7)


            // Keeps a slot only if its end time on the booking's date is later than now in
            // seconds; for example, at 12:30 a slot ending at 12:00 that day is dropped.
            if (timeWithinSelected && (timeSlot.end_time() as String).convertTimeStringToTime(calendar) > now) {
                val slot = ResourceTypeFragment.Time_within_week_day(timeSlot.__typename(), timeSlot.name(), timeSlot.day_of_week(), timeSlot.start_time(), timeSlot.end_time())
                timeSlots.add(slot)
            }
        }

        // Only the first selected item is kept; a null or empty selection leaves the earlier
        // choice in place, but the listing is still reloaded.
        val adapter = TimeSlotListAdapter(context!!, timeSlots, object: TimeSlotClickListener {
            override fun onClick(selectedItems: List<ResourceTypeFragment.Time_within_week_day>?) {
                if (selectedItems != null && selectedItems.size > 0) {
                    selectedTimeSlot = selectedItems[0]
                }
                reloadPage()
            }
        }, false)
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
        reloadPage()
    }

    override fun reloadPage(showResultImmediately: Boolean) {
        if (isClosed) {
            return
        }
        reloadListing(showResultImmediately)

        // The spinner is shown after the request is issued, so a result delivered at once is
        // overwritten here by the loading state.
        if (!showResultImmediately) {
            showLoading(true, 0)
        }
    }

    private fun reloadListing(showResultImmediately: Boolean) {
        val startTime: Int
        val durationMinutes: Int
        val anyTime: Boolean
        val anyDuration: Boolean

        // With a slot, the start is the slot's start time on selectedDate, and the duration is its
        // length in minutes; for example, 09:00 to 10:30 gives 5400 / 60 = 90.
        if (selectedTimeSlot != null) {
            val calendar = AppUtil.getCalendarInstance(context, (selectedDate.time / 1000).toInt(), 0)
            startTime = (selectedTimeSlot?.start_time() as String).convertTimeStringToTime(calendar)
            durationMinutes = ((selectedTimeSlot?.end_time() as String).convertTimeStringToTime(calendar) - startTime) / 60
            anyTime = false
            anyDuration = false
        } else {
            startTime = (selectedDate.time / 1000).toInt()
            // -1 together with both default flags asks for any duration starting from
            // selectedDate.
            durationMinutes = -1
            anyTime = true
            anyDuration = true
        }

        viewModel.loadWorkspacesAvailability(
            startTimestamp = startTime,
            capacity = viewModel.bookingSpec.capacity ?: 1,
            quantity = viewModel.bookingSpec.quantity ?: 1,
            durationMinutes = durationMinutes,
            defaultStartTime = anyTime,
            defaultEndTime = anyDuration,
            showResultImmediately = showResultImmediately
        )
    }


    override fun filterResult(result: List<ResourceAvailability>) {
        showLoading(false, result.size)
    }

    private fun showLoading(show: Boolean, count: Int) {
        if (show) {
            progressBar.visibility = View.VISIBLE
            // An empty label marks the loading state, and doneButtonPressed ignores presses while
            // it holds.
            doneButton.text = ""
        } else {
            progressBar.visibility = View.GONE

            // The count picks the wording: no rooms, a single room, or a plural form that includes
            // the number.
            when (count) {
                0 -> doneButton.text = getString(R.string.filter_time_show_no_room)
                1 -> doneButton.text = getString(R.string.filter_time_show_room, count)
                else -> doneButton.text = getString(R.string.filter_time_show_rooms, count)
            }
        }
    }

    private fun clearAllFilters() {
        selectedTimeSlot = null

        // Moves selectedDate to the first listed slot's start time on the current date, so the
        // open search starts where the earliest remaining slot begins.
        if (timeSlots.isNotEmpty()) {
            val effectiveDate = AppUtil.getCalendarInstance(context, (selectedDate.time / 1000).toInt())
            val timeSlot = timeSlots.firstOrNull()
            selectedDate = Date((timeSlot?.start_time() as String).convertTimeStringToTime(effectiveDate) * 1000L)
        }

        val adapter = recyclerView.adapter
        if (adapter != null) {
            // The cast assumes the adapter set in showFilterSettings; clearing selectedPositions
            // removes every highlighted row.
            val slotsAdapter = adapter as TimeSlotListAdapter
            slotsAdapter.selectedPositions = ArrayList()
            adapter.notifyDataSetChanged()
        }
        // true skips the spinner, so the done button keeps its last label until filterResult
        // replaces it.
        reloadPage(true)
    }

    override fun doneButtonPressed(ignoreLoading: Boolean) {
        // While loading, presses are ignored unless the caller forces the action with
        // ignoreLoading.
        if (doneButton.text == "" && !ignoreLoading) {
            return
        }
        val filterInfo = viewModel.filterInfo
        // Without filter info the dialog just closes; otherwise it closes and the start, duration,
        // capacity, quantity and default flags are handed to the activity.
        if (filterInfo == null) {
            dismiss()
        } else {
            dismiss()
            (activity as RoomListingActivity).filterTime(filterInfo.startTimestamp, filterInfo.durationMinutes,
                    filterInfo.capacity, filterInfo.quantity, filterInfo.defaultStartTime, filterInfo.defaultEndTime)
        }
    }

    /**
     * The adapter reports the current selection through this interface, and showFilterSettings
     * uses only the first entry.
     */
    interface TimeSlotClickListener {
        fun onClick(selectedItems: List<ResourceTypeFragment.Time_within_week_day>?)
    }
}
