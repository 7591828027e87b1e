/*
 * Turns home-screen query entries into workspace items for availability display, one item per
 * entry and in input order. For each entry it reads the resource fragment and converts each list
 * of second-based intervals into Date pairs through one shared Calendar. It collects image URLs,
 * derives an all-day flag from the booking policy and service hours, and packs the result into a
 * ResourceAvailability.
 */
package prilatia.net.optixapp.homepage.data.sections

import android.content.Context
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.TimeUnit
import prilatia.net.optixapp.HomeScreenQuery
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.dataModels.Image
import prilatia.net.optixapp.homepage.model.WorkspaceItem
import prilatia.net.optixapp.utilities.AppUtil

/**
 * Each entry yields a one-element list, so flatMap returns exactly as many items as the input has,
 * and an empty input gives an empty list.
 */
fun List<HomeScreenQuery.Item2>.toAvailabilityList(
    context: Context
): List<WorkspaceItem> =
    this.flatMap { item ->
        val fragment = item.resource_availability()?.resource()?.fragments()?.resourceFragment()
        // Only the first available interval becomes the item's headline times. It is null when the
        // list is null or empty, which leaves _times null.
        val dayAvailability =
            item.resource_availability()?.available_time_intervals()?.firstOrNull()
        // One Calendar is mutated for every conversion below. apply returns the same instance and
        // .time is read at once, so each Date holds the millis set just before it.
        val calendar = AppUtil.getCalendarInstance(context)

        val timestamps: ResourceAvailability.Times? = dayAvailability?.let {
            // Timestamps arrive in seconds, and multiplying by the Long 1000L gives milliseconds.
            // For example, 1,700,000,000 becomes 1,700,000,000,000.
            ResourceAvailability.Times(
                calendar.apply { timeInMillis = dayAvailability.start_timestamp() * 1000L }.time,
                calendar.apply { timeInMillis = dayAvailability.end_timestamp() * 1000L }.time
            )
        }
        val images = ArrayList<Image>()
        // Each image contributes one URL, repeated into all five Image slots. A null image list
        // leaves the list empty.
        fragment?.images()?.let {
            for (image in it) {
                images.add(
                    Image(
                        image.fragments().imageFragment().url(),
                        image.fragments().imageFragment().url(),
                        image.fragments().imageFragment().url(),
                        image.fragments().imageFragment().url(),
                        image.fragments().imageFragment().url(),
                    )
                )
            }
        }
        // These intervals become allTimes, while the separately mapped buffer list is not used in
        // the result.
        val availableTimeintervals: List<ResourceAvailability.Times> =
            item.resource_availability()?.available_time_intervals()?.map { interval ->
                ResourceAvailability.Times(calendar.apply {
                    timeInMillis = interval.start_timestamp() * 1000L
                }.time, calendar.apply {
                    timeInMillis = interval.end_timestamp() * 1000L
                }.time)
            }.orEmpty()
        // Booked intervals also keep account_name and owner_name for each interval. A null list
        // becomes empty through orEmpty.
        val booked: List<ResourceAvailability.Times> =
            item.resource_availability()?.booked()?.map { interval ->
                ResourceAvailability.Times(calendar.apply {
                    timeInMillis = interval.start_timestamp() * 1000L
                }.time, calendar.apply {
                    timeInMillis = interval.end_timestamp() * 1000L
                }.time, interval.account_name(), interval.owner_name())
            }.orEmpty()
        val buffer: List<ResourceAvailability.Times> =
            item.resource_availability()?.buffer()?.map { interval ->
                ResourceAvailability.Times(calendar.apply {
                    timeInMillis = interval.start_timestamp() * 1000L
                }.time, calendar.apply {
                    timeInMillis = interval.end_timestamp() * 1000L
                }.time)
            }.orEmpty()

        val serviceHours: List<ResourceAvailability.Times> =
            item.resource_availability()?.service_hours()?.map { interval ->
                ResourceAvailability.Times(calendar.apply {
                    timeInMillis = interval.start_timestamp() * 1000L
                }.time, calendar.apply {
                    timeInMillis = interval.end_timestamp() * 1000L
                }.time)
            }.orEmpty()

        // Slots keep their name through slotName, and an absent list becomes empty.
        val timeSlots: List<ResourceAvailability.Times> =
            item.resource_availability()?.available_time_slots()?.map { interval ->
                ResourceAvailability.Times(calendar.apply {
                    timeInMillis = interval.start_timestamp() * 1000L
                }.time, calendar.apply {
                    timeInMillis = interval.end_timestamp() * 1000L
                }.time, slotName = interval.name())
            }.orEmpty()

        // Starts from the policy flag, which may be null. The loop below can only raise it to
        // true, never lower it.
        var isAvailble = fragment?.booking_policy()?.is_bookable_outside_service_hours()
        // A service window spanning a whole day counts as bookable outside service hours
        serviceHours.forEach {
            // Only a window of exactly 86,400 seconds qualifies, such as start 0 and end 86,400. A
            // window one second shorter leaves the policy value as it was.
            if ((it.endTimeInSeconds - it.startTimeInSeconds) == TimeUnit.DAYS.toSeconds(1L))
                isAvailble = true
        }

        // All intervals go to allTimes, and name fills both _name and _title.
        // availableWorkspacesCount is fixed at 1, with no nested workspaces.
        return@flatMap listOf(
            WorkspaceItem(
                workspace = ResourceAvailability(
                    _wsId = AppUtil.parseStringToInt(fragment?.resource_id()),
                    locationId = AppUtil.parseStringToInt(fragment?.location()?.location_id()),
                    _name = fragment?.name(),
                    _title = fragment?.name(),
                    _times = timestamps,
                    booked = booked,
                    allTimes = ArrayList(availableTimeintervals),
                    _images = images,
                    availableWorkspacesCount = 1,
                    _workspaces = null,
                    allowInvitee = fragment?.booking_policy()?.can_have_invitees(),
                    minimumBooking = fragment?.booking_policy()?.min_booking_duration_sec(),
                    maximumBooking = fragment?.booking_policy()?.max_booking_duration_sec(),
                    availableAllDay = isAvailble,
                    minAdvanceBooking = fragment?.booking_policy()?.min_advance_booking_time(),
                    maxAdvanceBooking = fragment?.booking_policy()?.max_advance_booking_time(),
                    minAdvanceBookingUnit = fragment?.booking_policy()?.min_advance_booking_unit(),
                    maxAdvanceBookingUnit = fragment?.booking_policy()?.max_advance_booking_unit(),
                    availableTimeSlots = timeSlots,
                    capacity = fragment?.capacity(),
                    description = fragment?.description(),
                    enableRecurringBookings = fragment?.booking_policy()
                        ?.can_have_repeat_bookings(),
                    typeGroup = fragment?.type_group(),
                    selectedType = fragment?.type()?.fragments()?.resourceTypeFragment()!!,
                    isFavorite = fragment.is_favorite() ?: false
                )
            )
        )
    }
/**
 * Reads the receiver as epoch seconds. The 1000L literal widens the product to Long, so values
 * above about 2.1 million seconds don't overflow Int.
 */
private fun Int.toDate(): Date {
    return Date(this * 1000L) // Convert seconds to milliseconds
}
