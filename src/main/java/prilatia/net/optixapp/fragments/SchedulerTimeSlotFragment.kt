/*
 * Shows the bookable time slots for one step of the booking flow in BookingSchedulerActivity. The
 * advance-booking limits are stored in the arguments, and onCreateView builds the list and an
 * adapter whose click callback saves the first selected slot in the activity and shows or hides
 * its button layout. The host then calls setTimeSlot, which drops slots outside the minimum and
 * maximum advance windows and switches between the list and a child message fragment's no-slot
 * warning. setTimeSlot needs onCreateView to have run first, because it uses the lateinit views
 * and adapter.
 */
package prilatia.net.optixapp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.bookings.BookingScheduler
import prilatia.net.optixapp.bookings.activity.BookingSchedulerActivity
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.type.TimeUnit
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.widgets.WarningMessageLayout

/**
 * The advance limits are kept in the Bundle arguments, so they are restored when the system
 * recreates the fragment from saved state through the no-argument constructor.
 */
class SchedulerTimeSlotFragment() : Fragment() {
    /**
     * These keys must match the ones the getters below read.
     */
    constructor(minAdvanceBooking: Int, maxAdvanceBooking: Int, minAdvanceBookingUnit: TimeUnit, maxAdvanceBookingUnit: TimeUnit) : this() {
        arguments = Bundle().apply {
            putInt("minAdvanceBooking", minAdvanceBooking)
            putInt("maxAdvanceBooking", maxAdvanceBooking)
            putSerializable("minAdvanceBookingUnit", minAdvanceBookingUnit)
            putSerializable("maxAdvanceBookingUnit", maxAdvanceBookingUnit)
        }
    }
    /**
     * The getters read the Bundle on each access; they throw if the fragment was created without
     * these arguments.
     */
    val minAdvanceBooking get() = arguments!!.getInt("minAdvanceBooking")
    val maxAdvanceBooking get() = arguments!!.getInt("maxAdvanceBooking")
    /**
     * The unit decides how the matching limit is compared: SECOND compares seconds from the
     * reference time, DAY compares a day count.
     */
    val minAdvanceBookingUnit get() = arguments!!.getSerializable("minAdvanceBookingUnit") as TimeUnit
    val maxAdvanceBookingUnit get() = arguments!!.getSerializable("maxAdvanceBookingUnit") as TimeUnit

    private lateinit var titleTextView: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: TimeSlotListAdapter

    companion object {
        /**
         * Delegates to the four-argument constructor.
         */
        @JvmStatic
        fun newInstance(minAdvanceBooking: Int, maxAdvanceBooking: Int, minAdvanceBookingUnit: TimeUnit, maxAdvanceBookingUnit: TimeUnit) = SchedulerTimeSlotFragment(minAdvanceBooking, maxAdvanceBooking, minAdvanceBookingUnit, maxAdvanceBookingUnit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_time_slot_list, container, false)

        titleTextView = view.findViewById(R.id.titleTextView)
        recyclerView = view.findViewById(R.id.listView)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false

        // A non-empty selection saves its first entry and shows the button layout; null or empty
        // hides it. These casts need a BookingSchedulerActivity host.
        adapter = TimeSlotListAdapter(requireContext(), object : TimeSlotClickListener{
            override fun onClick(timeSlots: List<ResourceAvailability.Times>?) {
                if(timeSlots != null && timeSlots.size > 0) {
                    (activity as BookingSchedulerActivity).saveTimeSlotTime(timeSlots.get(0))
                    (activity as BookingSchedulerActivity).animateButtonLayout(true, true)
                } else {
                    (activity as BookingSchedulerActivity).animateButtonLayout(false, true)
                }
            }
        }, false)
        recyclerView.adapter = adapter
        adapter.notifyDataSetChanged()
        // Starts with the button layout hidden, animated only when the activity asks for it;
        // setTimeSlot repeats this after each new list.
        val currentActivity = activity
        if(currentActivity is BookingSchedulerActivity) {
            if (currentActivity.shouldAnimateButton()) {
                currentActivity.animateButtonLayout(false, true)
            } else {
                currentActivity.animateButtonLayout(false, false)
            }
        }
        return view
    }

    fun setTimeSlot(timeSlots: List<ResourceAvailability.Times>) {
        // The layout must hold a child FullsizeMessageFragment with this id, or the cast throws.
        val currentMessageFragment = childFragmentManager.findFragmentById(R.id.fullsize_message_fragment) as FullsizeMessageFragment


        // Moving the reference time back by PAST_BOOKING_ALLOWANCE lets a slot that began up to
        // that many seconds ago still give a difference of zero or more.
        val currentTime = AppUtil.getCurrentTimeInterval() - BookingScheduler.PAST_BOOKING_ALLOWANCE

        // Example: with a minimum of 3600 SECOND and a maximum of 30 DAY, a slot 1800 seconds
        // after the reference time is dropped, while one 7200 seconds after it is kept if its day
        // count is at most 30. Values equal to a limit pass, and a unit other than SECOND or DAY
        // sets no limit for that side.
        val validTimeSlots = timeSlots.filter {
            // The day count is computed for every slot, even when both units are SECOND.
            val daysUntilBooking = AppUtil.daysBetweenDates(context, currentTime, it.startTimeInSeconds.toInt())

            // Making sure booking time does not exceed max/min time allowed to book
            // if it does, we just hide it from the UI
            !((minAdvanceBookingUnit == TimeUnit.SECOND && it.startTimeInSeconds - currentTime < minAdvanceBooking) ||
                    (minAdvanceBookingUnit == TimeUnit.DAY && daysUntilBooking < minAdvanceBooking) ||
                    (maxAdvanceBookingUnit == TimeUnit.SECOND && it.startTimeInSeconds - currentTime > maxAdvanceBooking) ||
                    (maxAdvanceBookingUnit == TimeUnit.DAY && daysUntilBooking > maxAdvanceBooking)
                    )
        }

        // With nothing left, the warning replaces both the title and the list.
        if (validTimeSlots.isEmpty()) {
            currentMessageFragment?.view?.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            titleTextView.visibility = View.GONE


            currentMessageFragment.setType(WarningMessageLayout.MessageType.NO_TIME_SLOT)
        } else {
            currentMessageFragment?.view?.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            titleTextView.visibility = View.VISIBLE

            // For example, 3 slots give "3 time slots available" and 1 gives the singular text.
            titleTextView.text =
                    if (validTimeSlots.size > 1) "${validTimeSlots.size} time slots available" else "1 time slot available"
            // The adapter gets only the filtered slots.
            adapter.setTimeSlots(validTimeSlots)
        }
        val currentActivity = activity
        if(currentActivity is BookingSchedulerActivity) {
            if (currentActivity.shouldAnimateButton()) {
                currentActivity.animateButtonLayout(false, true)
            } else {
                currentActivity.animateButtonLayout(false, false)
            }
        }
    }

    /**
     * Receives the current selection, which may be null or empty when nothing is selected.
     */
    interface TimeSlotClickListener{
        fun onClick(timeSlots: List<ResourceAvailability.Times>?)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }
    override fun onResume() {
        super.onResume()

    }
    override fun onDestroy() {
        super.onDestroy()
    }
}
