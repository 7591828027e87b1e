package prilatia.net.optixapp.bookings.filter

import prilatia.net.optixapp.bookings.BookingPlanner

/**
 * The spec edit of a filter pass: its start, end and duration (-1 minutes: none), capacity, quantity and the
 * more-filters' values; a null value leaves the spec's own.
 */
internal fun bookingFilterEdit(
        startTimeInSeconds: Int,
        endTimeInSeconds: Int,
        durationMinutes: Int,
        capacity: Int,
        quantity: Int,
        defaultStartTime: Boolean,
        defaultEndTime: Boolean,
        amenities: ArrayList<Int>?,
        types: ArrayList<Int>?,
        lowHourlyPrice: Int?,
        highHourlyPrice: Int?,
        searchTitle: String?,
        onlyFavorite: Boolean?
): BookingPlanner.Editor.() -> Unit = {
    this.startTimeInSeconds = startTimeInSeconds
    this.endTimeInSeconds = endTimeInSeconds
    this.durationInSeconds = BookingPlanner.durationMinuteToSeconds(durationMinutes)
    this.capacity = capacity
    this.quantity = quantity
    this.defaultStartTime = defaultStartTime
    this.defaultEndTime = defaultEndTime
    this.amenities = amenities
    this.type = types
    this.lowHourlyPrice = lowHourlyPrice
    this.highHourlyPrice = highHourlyPrice
    this.searchTitle = searchTitle
    this.onlyFavorite = onlyFavorite
}
