/*
 * Groups the chosen resource filters into one data class value: capacity, quantity and hourly
 * price lists, amenities, time slots and weekday time windows.
 */
package prilatia.net.optixapp.bookings.model

import prilatia.net.optixapp.ResourceFiltersQuery
import prilatia.net.optixapp.dataModels.Amenity

data class FilterSettings (
    val capacity: List<Int>,
    val quantity: List<Int>,
    val priceHour: List<Double>,
    val amenities: List<Amenity>,
    val timeSlots: List<ResourceFiltersQuery.Time_slot>,
    val timeWithinWeekDay: List<ResourceFiltersQuery.Time_within_week_day>
)
