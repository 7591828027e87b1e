/*
 * Hosts one ResourceListingFragment for each FilterType tab and keeps only the selected one
 * visible. Tabs are built in FilterType order, so a tab's index is its ordinal. Selecting a tab
 * calls showListing, which adds the fragment under a per-type tag on first use and hands it its
 * start time from startOf; the DATE tab first needs a day from pickDate. The filter sheets call
 * filterTime, filterMore and resetFilter, which reach the listing through its tag. selectedType
 * and chosenDate survive recreation through the saved state, but started does not.
 */
package prilatia.net.optixapp.bookings.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle

import com.google.android.material.tabs.TabLayout

import java.util.Calendar

import prilatia.net.optixapp.R
import prilatia.net.optixapp.bookings.BookingScheduler
import prilatia.net.optixapp.bookings.active.ActiveBookingActivity
import prilatia.net.optixapp.bookings.resource.ResourceListingFragment
import prilatia.net.optixapp.bookings.resource.ResourceListingFragment.FilterType
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.venue.venueLocation.VenueLocation

/**
 * The rooms, desks or resources free for a planned booking (extras "booking_spec_id", "title", "booking_type"),
 * one ResourceListingFragment a tab (TODAY, TOMORROW, a DATE picked), and the host of the listing's filter sheets.
 */
class RoomListingActivity : ActiveBookingActivity() {

    private lateinit var tabLayout: TabLayout
    private var bookingSpecId = -1
    private var bookingType: String = Resource.BOOKING_TYPE_ROOM
    private var selectedType = FilterType.TODAY

    /** Epoch seconds of the day picked for the DATE tab; -1 before one is picked. */
    private var chosenDate = -1

    /** The tabs whose listing has been given its start in this instance. */
    private val started = HashSet<FilterType>()
    /**
     * Set by onNewIntent and acted on in the next onResume, which resets every started listing.
     */
    private var resetFiltersOnResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so it is already in place while the base class's onCreate
        // runs.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_listing)
        setCoordinatorLayoutResId(R.id.roomListingCoordinator)

        bookingSpecId = intent.getIntExtra("booking_spec_id", -1)
        bookingType = intent.getStringExtra("booking_type") ?: Resource.BOOKING_TYPE_ROOM
        setupDefaultToolbar(intent.getStringExtra("title") ?: getString(defaultTitle()))

        if (savedInstanceState != null) {
            // Fragments come back through the fragment manager under their tags; only the tab
            // choice and the picked day are restored here.
            selectedType = savedInstanceState.getSerializable(SELECTED_TAB) as? FilterType ?: FilterType.TODAY
            chosenDate = savedInstanceState.getInt(CHOSEN_DATE, -1)
        }

        tabLayout = findViewById(R.id.listingTabLayout)
        for (type in FilterType.values()) {
            // The saved tab is selected while the tabs are added, before the listener exists, so
            // no callback fires; onPostCreate then shows its listing.
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle(type)).setTag(type), type == selectedType)
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val type = tab.tag as FilterType
                // Tapping DATE before any day is picked opens the picker instead, and selectedType
                // stays unchanged until a day is chosen.
                if (type == FilterType.DATE && chosenDate == -1) {
                    pickDate()
                } else {
                    selectedType = type
                    showListing(type)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {
                // Tapping the DATE tab again lets the member change the day.
                if (tab.tag == FilterType.DATE) pickDate()
            }
        })
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Runs after onCreate has built the tabs and restored selectedType.
        showListing(selectedType)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.getBooleanExtra(RESET_ROOM_LISTING_FILTER_ON_RESUME_INTENT_NAME, false)) {
            resetFiltersOnResume = true
        }
    }

    override fun onResume() {
        super.onResume()
        if (resetFiltersOnResume) {
            resetFiltersOnResume = false
            // Only tabs already started are reset; a tab not yet shown gets its default start on
            // its first showing anyway.
            started.toList().forEach { resetFilter(it) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(SELECTED_TAB, selectedType)
        outState.putInt(CHOSEN_DATE, chosenDate)
    }

    /** The time filter sheets' result, for the listing on screen. */
    fun filterTime(startTimestamp: Int, durationMinutes: Int, capacity: Int, quantity: Int, defaultStartTime: Boolean, defaultEndTime: Boolean) {
        // Applies to the visible listing only, and does nothing when that listing has not been
        // added yet.
        listing(selectedType)?.setFilter(startTimestamp, durationMinutes, capacity, quantity, true, defaultStartTime, defaultEndTime)
    }

    /** The more-filters sheet's result, for the listing on screen. */
    fun filterMore(
        capacity: Int, quantity: Int, amenities: ArrayList<Int>?, types: ArrayList<Int>?, lowHourlyPrice: Int?,
        highHourlyPrice: Int?, defaultPriceRange: Boolean, searchTitle: String?, onlyFavorite: Boolean?
    ) {
        listing(selectedType)?.setFilter(
            capacity, quantity, amenities, types, lowHourlyPrice, highHourlyPrice, defaultPriceRange, searchTitle, onlyFavorite, true
        )
    }

    /** Returns the tab's listing to its default filters and loads it again. */
    fun resetFilter(type: FilterType) {
        val fragment = listing(type) ?: return
        fragment.resetValues()
        // resetValues runs first, then the tab's default start from startOf is set with a reload.
        fragment.setFilter(startOf(type), true)
    }

    private fun listing(type: FilterType): ResourceListingFragment? =
        supportFragmentManager.findFragmentByTag(tag(type)) as? ResourceListingFragment

    /** Shows the tab's listing, made and started on its first showing. */
    private fun showListing(type: FilterType) {
        val transaction = supportFragmentManager.beginTransaction()
        // Every other tab's listing that exists is hidden in the same transaction, so exactly one
        // listing is visible.
        FilterType.values().filter { it != type }.mapNotNull { listing(it) }.forEach { transaction.hide(it) }
        var fragment = listing(type)
        if (fragment == null) {
            fragment = ResourceListingFragment.newInstance(bookingSpecId, type, null)
            transaction.add(R.id.listingFragmentContainer, fragment, tag(type))
        } else {
            transaction.show(fragment)
        }
        // commitNow runs the transaction at once, so a newly added fragment is attached before
        // setFilter reaches it.
        transaction.commitNow()
        // started.add is true only on the tab's first showing in this instance, so later switches
        // keep the listing's current filters.
        if (started.add(type)) fragment.setFilter(startOf(type), false)
    }

    private fun pickDate() {
        // Opens on the picked day, or on tomorrow's start when no day has been picked.
        val shown = AppUtil.getCalendarInstance(this, if (chosenDate > 0) chosenDate else startOf(FilterType.TOMORROW))
        val dialog = DatePickerDialog(this, { _, year, month, day ->
            val picked = AppUtil.getCalendarInstance(this)
            // The picked day is stored as its noon, in the calendar that AppUtil returns for this
            // context.
            picked.set(year, month, day, 12, 0, 0)
            chosenDate = (picked.timeInMillis / 1000).toInt()
            tabLayout.getTabAt(FilterType.DATE.ordinal)?.text = tabTitle(FilterType.DATE)
            selectedType = FilterType.DATE
            val shownBefore = started.contains(FilterType.DATE)
            showListing(FilterType.DATE)
            // A DATE listing that was started before keeps its filters in showListing, so it is
            // pointed at the new day's start here.
            if (shownBefore) listing(FilterType.DATE)?.setFilter(startOf(FilterType.DATE), true)
        }, shown[Calendar.YEAR], shown[Calendar.MONTH], shown[Calendar.DAY_OF_MONTH])
        // Days before today cannot be picked.
        dialog.datePicker.minDate = System.currentTimeMillis() - 1000
        dialog.setOnCancelListener {
            // Cancelling after tapping DATE with no day picked leaves the strip on DATE, so the
            // tab of the listing still shown is selected again.
            if (selectedType != FilterType.DATE) tabLayout.getTabAt(selectedType.ordinal)?.select()
        }
        dialog.show()
    }

    /** Today: the planner's first start; another day: the venue's opening that day, or midnight when it has none. */
    private fun startOf(type: FilterType): Int = when (type) {
        // The boolean is false only for desk bookings.
        FilterType.TODAY -> BookingScheduler.calculateFirstPossibleStartTimestampForToday(
            appComponent.app(), bookingType != Resource.BOOKING_TYPE_DESK
        )
        // Tomorrow is now plus one calendar day, then moved to that day's opening.
        FilterType.TOMORROW -> openingOf((AppUtil.getCalendarInstance(this).apply { add(Calendar.DAY_OF_YEAR, 1) }.timeInMillis / 1000).toInt())
        FilterType.DATE -> openingOf(chosenDate)
    }

    private fun openingOf(daySeconds: Int): Int {
        val hours = VenueLocation.getSelectedVenueLocation(this)?.operationHours?.get(AppUtil.getDayOfWeek(this, daySeconds))
        // With openingAtDayMinutes of 540, the result is 9:00 on the given day; a venue without
        // hours for that weekday gives 0 minutes.
        return (AppUtil.getCalendarInstance(this, daySeconds, hours?.openingAtDayMinutes ?: 0).timeInMillis / 1000).toInt()
    }

    private fun tabTitle(type: FilterType): String = when (type) {
        FilterType.TODAY -> getString(R.string.listing_tab_today)
        FilterType.TOMORROW -> getString(R.string.listing_tab_tomorrow)
        // Until a day is picked, the DATE tab keeps its generic label; after that it shows the day
        // in the venue's time zone.
        FilterType.DATE -> if (chosenDate == -1) getString(R.string.listing_tab_date) else
            AppUtil.dateStringEEEMMMd(this, chosenDate, AppUtil.getSelectedVenueLocationTimezone(this))
    }

    /**
     * Any booking type other than desk or resource gets the rooms title.
     */
    private fun defaultTitle(): Int = when (bookingType) {
        Resource.BOOKING_TYPE_DESK -> R.string.listing_title_desks
        Resource.BOOKING_TYPE_RESOURCE -> R.string.listing_title_resources
        else -> R.string.listing_title_rooms
    }

    /**
     * One tag per type, such as listing_TODAY, lets listing find the fragment again, including
     * after recreation.
     */
    private fun tag(type: FilterType) = "listing_$type"

    companion object {
        /** A boolean extra on the intent that brings the member back after a booking: the listing's filters are reset. */
        const val RESET_ROOM_LISTING_FILTER_ON_RESUME_INTENT_NAME = "reset_room_listing_filter_on_resume"
        private const val SELECTED_TAB = "selected_tab"
        private const val CHOSEN_DATE = "chosen_date"
    }
}
