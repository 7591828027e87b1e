package prilatia.net.optixapp.bookings

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import org.robolectric.shadows.ShadowDialog
import prilatia.net.optixapp.R
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.bookings.activity.RoomListingActivity
import prilatia.net.optixapp.bookings.model.BookingPaymentMethod
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.bookings.resource.ResourceListingFragment
import prilatia.net.optixapp.dataModels.Allowance
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.injector.AppComponent
import prilatia.net.optixapp.type.AccountType

/** The venue's time zone (the stand-in's locations are in Toronto). */
internal val TORONTO: ZoneId = ZoneId.of("America/Toronto")

/** Epoch seconds of hour:minute on the first weekday at least daysAhead days from today, in Toronto. */
internal fun weekday(daysAhead: Long, hour: Int, minute: Int = 0): Int {
    var day = LocalDate.now(TORONTO).plusDays(daysAhead)
    // Values 6 and 7 are Saturday and Sunday, so a weekend moves to Monday.
    while (day.dayOfWeek.value > 5) day = day.plusDays(1)
    // atZone applies Toronto's offset on that day, summer time included.
    return day.atTime(hour, minute).atZone(TORONTO).toEpochSecond().toInt()
}

/** A workspace as the app's listings hold it. */
internal fun workspace(graph: AppComponent, resourceId: Int): ResourceAvailability = ResourceAvailability.convertResourceToAvailability(graph.app(),
    graph.venueRepository().getWorkspaces().blockingFirst().map { it.fragments().resourceFragment() }.first { it.resource_id() == "$resourceId" })

/** Books the workspace through the app's planner and BookingsRepository.createBooking, paid from the member's own account (no allowance). */
internal fun book(graph: AppComponent, resourceId: Int, start: Int, seconds: Int, title: String? = null, invitees: List<String>? = null, account: Int = 1): BookingInfo {
    val bookings = graph.bookingsRepository()
    // edit returns a new spec id, and that id, not the planned one, is what gets booked.
    val spec = bookings.planner.editor(bookings.planResourceBooking(start)).edit {
        selectedResource = workspace(graph, resourceId)
        durationInSeconds = seconds
        this.title = title
        participants = invitees
        // The default account 1 is the member's own account.
        paymentMethod = BookingPaymentMethod.of(Allowance(account, AccountType.MEMBER, "own account"))
    }
    return bookings.createBooking(spec).blockingFirst()
}

/** The listing's helpers, also for the home page's tiles: a tab tapped, a day picked, the shown page's rows. */
internal fun tab(listing: RoomListingActivity, index: Int) {
    // Index 2 is the DATE tab, as pickDate relies on.
    listing.findViewById<TabLayout>(R.id.listingTabLayout).getTabAt(index)!!.view.performClick()
    TestApp.idle()
}

/** Taps the DATE tab and sets the day of epoch seconds in its date picker. */
internal fun pickDate(listing: RoomListingActivity, seconds: Int) {
    tab(listing, 2)
    val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
    val day = Instant.ofEpochSecond(seconds.toLong()).atZone(TORONTO).toLocalDate()
    // DatePickerDialog counts months from 0, so January is 0.
    picker.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    TestApp.idle()
}

internal fun shown(listing: RoomListingActivity): ResourceListingFragment =
    listing.supportFragmentManager.fragments.filterIsInstance<ResourceListingFragment>().single { it.isVisible }

internal fun list(listing: RoomListingActivity): RecyclerView = shown(listing).requireView().findViewById(R.id.workspaceListView)

/** The titles of the listing's rows (cards, or list rows for list-style resources). */
internal fun rows(listing: RoomListingActivity): List<String> {
    TestApp.idle()
    val list = list(listing)
    // A hidden list reads as no rows.
    if (list.visibility != View.VISIBLE) return emptyList()
    // Only laid-out children are read, so rows off screen are left out, unlike boundRows.
    return (0 until list.childCount).map { list.getChildAt(it) }
        .map { (it.findViewById<TextView>(R.id.cardTitleTextView) ?: it.findViewById(R.id.workspaceTitleView)).text.toString() }
}
