package prilatia.net.optixapp.bookings

import java.time.LocalDate
import java.time.ZoneId
import prilatia.net.optixapp.bookings.model.BookingPaymentMethod
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.dataModels.Allowance
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.injector.AppComponent
import prilatia.net.optixapp.type.AccountType

/** The venue's time zone (the stand-in's locations are in Toronto). */
internal val TORONTO: ZoneId = ZoneId.of("America/Toronto")

/** Epoch seconds of hour:minute on the first weekday at least daysAhead days from today, in Toronto. */
internal fun weekday(daysAhead: Long, hour: Int, minute: Int = 0): Int {
    var day = LocalDate.now(TORONTO).plusDays(daysAhead)
    while (day.dayOfWeek.value > 5) day = day.plusDays(1)
    return day.atTime(hour, minute).atZone(TORONTO).toEpochSecond().toInt()
}

/** A workspace as the app's listings hold it. */
internal fun workspace(graph: AppComponent, resourceId: Int): ResourceAvailability = ResourceAvailability.convertResourceToAvailability(graph.app(),
    graph.venueRepository().getWorkspaces().blockingFirst().map { it.fragments().resourceFragment() }.first { it.resource_id() == "$resourceId" })

/** Books the workspace through the app's planner and BookingsRepository.createBooking, paid from the member's own account (no allowance). */
internal fun book(graph: AppComponent, resourceId: Int, start: Int, seconds: Int, title: String? = null, invitees: List<String>? = null, account: Int = 1): BookingInfo {
    val bookings = graph.bookingsRepository()
    val spec = bookings.planner.editor(bookings.planResourceBooking(start)).edit {
        selectedResource = workspace(graph, resourceId)
        durationInSeconds = seconds
        this.title = title
        participants = invitees
        paymentMethod = BookingPaymentMethod.of(Allowance(account, AccountType.MEMBER, "own account"))
    }
    return bookings.createBooking(spec).blockingFirst()
}
