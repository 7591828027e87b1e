/*
 * Shows the user's bookings page by page from `bookingsRepository().getBookingList`, filtered by
 * the booking type in the intent and by the selected tab. Each page is appended to
 * `BookingsAdapter`. The `loading` and `complete` flags guard `loadPage`, so the repeated
 * end-of-list scroll events cause at most one request at a time and none after the last page.
 * `reload` clears the `CompositeDisposable` and resets the counters and list before fetching
 * again.
 */
package prilatia.net.optixapp.bookings.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import io.reactivex.disposables.CompositeDisposable
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.bookings.BookingsRepository.BookingTimeType
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.type.BookingAsType
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.venueLocation.VenueLocation

/** The member's bookings of one type, upcoming or past, a page at a time (the next once the list is scrolled to its end); a row opens the booking. */
class MyBookingsActivity : GenericActivity() {
    private val adapter = BookingsAdapter()
    private val disposable = CompositeDisposable()
    /**
     * `Active` backs the upcoming tab and `Past` backs the past tab.
     */
    private var timeType = BookingTimeType.Active
    /**
     * Count of pages loaded; the next request asks for `pages + 1`, so page numbers start at 1.
     */
    private var pages = 0
    private var loading = false
    /**
     * Set once a page comes back shorter than `PAGE_SIZE`.
     */
    private var complete = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_bookings)
        setupDefaultToolbar(R.string.my_bookings_title)
        findViewById<RecyclerView>(R.id.my_bookings_list).apply {
            layoutManager = LinearLayoutManager(this@MyBookingsActivity)
            adapter = this@MyBookingsActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // `canScrollVertically(1)` is false at the bottom; this fires on every scroll
                    // there, and the guards in `loadPage` absorb the repeats.
                    if (!recyclerView.canScrollVertically(1)) loadPage()
                }
            })
        }
        findViewById<TabLayout>(R.id.my_bookings_tabs).apply {
            addTab(newTab().setText(R.string.my_bookings_upcoming))
            addTab(newTab().setText(R.string.my_bookings_past))
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) = reload(if (tab.position == 0) BookingTimeType.Active else BookingTimeType.Past)
                override fun onTabUnselected(tab: TabLayout.Tab) {}
                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        }
        loadPage()
    }

    /** Back from a booking, which may have been cancelled or changed there. */
    override fun onRestart() {
        super.onRestart()
        // Reloads the tab that is currently shown.
        reload(timeType)
    }

    override fun onDestroy() {
        // Drops any pending request so that its callback does not touch a destroyed activity.
        disposable.clear()
        super.onDestroy()
    }

    private fun reload(type: BookingTimeType) {
        // Disposed before the reset, so a late response for the old tab is not appended to the new
        // list.
        disposable.clear()
        timeType = type
        pages = 0
        loading = false
        complete = false
        adapter.bookings.clear()
        adapter.notifyDataSetChanged()
        loadPage()
    }

    /**
     * Any value other than the room or desk constants, or a missing extra, maps to `UNKNOWN`.
     */
    private fun bookedAs() = when (intent.getStringExtra(EXTRA_BOOKING_TYPE)) {
        Resource.BOOKING_TYPE_ROOM -> BookingAsType.ROOM
        Resource.BOOKING_TYPE_DESK -> BookingAsType.DESK
        else -> BookingAsType.UNKNOWN
    }

    private fun loadPage() {
        if (loading || complete) return
        loading = true
        val userId = APIAuthService.getUserId(this)
        // The repository's page is mapped to `BookingInfo` rows for the current user, off the main
        // thread.
        disposable.add(appComponent.bookingsRepository().getBookingList(PAGE_SIZE, pages + 1, userId, bookedAs(), timeType)
                .map { page -> page.data().map { BookingInfo(it, userId) } }
                .withDefaultThreading()
                .subscribe({ bookings ->
                    pages++
                    loading = false
                    // A short page ends paging: 20 items means there may be more, while 7 means
                    // done. A full final page leads to one more request, which returns empty and
                    // sets this flag.
                    complete = bookings.size < PAGE_SIZE
                    // Inserts only the new range, starting at the old size.
                    val from = adapter.bookings.size
                    adapter.bookings.addAll(bookings)
                    adapter.notifyItemRangeInserted(from, bookings.size)
                    // The empty view shows only when nothing at all has been loaded.
                    findViewById<View>(R.id.my_bookings_empty).visibility = if (adapter.bookings.isEmpty()) View.VISIBLE else View.GONE
                }, {
                    // Clears only `loading`, so a later scroll retries the same page number.
                    loading = false
                    ApiErrorDialogUtil.showSimpleFromException(this, it)
                }))
    }

    private inner class BookingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val bookings = ArrayList<BookingInfo>()

        override fun getItemCount() = bookings.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_title_subtitle, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val info = bookings[position]
            val context = this@MyBookingsActivity
            // Blank titles are treated as missing, so the workspace name becomes the title.
            val title = info.bookingTitle?.takeUnless { it.isBlank() }
            // The date is shown in the venue location's time zone.
            val zone = AppUtil.getVenueLocationTimezone(context, VenueLocation.getVenueLocation(info.locationId))
            holder.itemView.findViewById<TextView>(R.id.titleTextView).text = title ?: info.wsName
            // The workspace name joins the subtitle only when a title took the first line; then
            // come the date and the booking time, joined by " · ".
            holder.itemView.findViewById<TextView>(R.id.subtitleTextView).text = listOfNotNull(title?.let { info.wsName },
                    AppUtil.dateStringMMMD_YYYY(context, info.checkinTime, zone), info.getBookingTimeString(context)).joinToString(" · ")
            holder.itemView.setOnClickListener { OptixNavUtils.Bookings.showBooking(context, info, false) }
        }
    }

    companion object {
        private const val EXTRA_BOOKING_TYPE = "booking_type"
        private const val PAGE_SIZE = 20

        /** The bookings of bookingType (Resource.BOOKING_TYPE_ROOM, _DESK or _RESOURCE). */
        @JvmStatic
        fun getStartingIntent(context: Context, bookingType: String): Intent =
            Intent(context, MyBookingsActivity::class.java).putExtra(EXTRA_BOOKING_TYPE, bookingType)
    }
}
