/*
 * Reactive helpers for booking screens narrow booking and availability lists by day, start time or
 * workspace presence, and wrap availabilities as list items. Further helpers look up a spec's
 * first workspace and convert clock strings to epoch seconds.
 */
package prilatia.net.optixapp.bookings

import io.reactivex.Flowable
import io.reactivex.Single
import java.util.Calendar
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.TimeSource
import prilatia.net.optixapp.utilities.invalidArg
import prilatia.net.optixapp.venue.VenueRepository

//BookingEngine specific mappers, transformers

fun List<BookingInfo>.onlyForToday(app: PrilatiaApplication): List<BookingInfo> =
    this.filter { info -> AppUtil.isToday(app, info.checkinTime) }

fun Flowable<List<BookingInfo>>.onlyTodayBookings(app: PrilatiaApplication): Flowable<List<BookingInfo>> =
    map { bookings -> bookings.onlyForToday(app) }

fun List<BookingInfo>.notStarted(timeSource: TimeSource): List<BookingInfo> =
    this.filter { i ->
        val checkInTime = i.checkinTime
        // The check is strictly later than now, so a booking whose check-in equals the current
        // second counts as started and is dropped.
        checkInTime > timeSource.currentTimeSeconds()
    }

fun Flowable<List<BookingInfo>>.onlyNotStartedBookings(timeSource: TimeSource): Flowable<List<BookingInfo>> =
    map { bookings -> bookings.notStarted(timeSource) }

fun Flowable<List<ResourceAvailability>>.asListItems(): Flowable<List<AvailableResourceListItem>> =
    this.map {
        dataList ->
        dataList.map { AvailableResourceListItem(it) }.toList()
    }

/**
 * Only a null workspaces value removes an entry; an entry with an empty list stays.
 */
fun Flowable<List<ResourceAvailability>>.filterOutEmptyBookingGroups(): Flowable<List<ResourceAvailability>> =
    this.map { list -> list.filter { it.workspaces != null } }

fun Flowable<List<ResourceAvailability>>.filterOutNotAvailableResources(startTimeStamp:Int,defaultStartTime:Boolean): Flowable<List<ResourceAvailability>> {
    return this.map{available->
        if(!defaultStartTime) {
            available.filter {
                val timestamp = it.times.startTimeInSeconds
                // Keeps resources that open by the requested start: with startTimeStamp 1000, a
                // start of 900 passes and 1100 is dropped. With defaultStartTime the list passes
                // unchanged.
                timestamp <= startTimeStamp
            }
        }else{
            available
        }
    }
}


/**
 * Fails with the invalidArg error when the selected resource has no workspaces. A null workspaceId
 * is looked up as -1, and an empty repository result throws from getOrThrow.
 */
fun getFirstWorkspaceFromBookingSpec(spec: BookingPlanner.BookingSpec, venueRepo: VenueRepository): Single<Resource> {
    return Single.just(spec)
            .map { it.selectedResource?.workspaces?.firstOrNull() ?: invalidArg("Booking spec has no workspaces selected.") }
            .flatMap { venueRepo.getWorkspaceById(it.workspaceId ?: -1).firstOrError() }
            .map { optional -> optional.getOrThrow() }
}

fun String.convertTimeStringToTime(calendar: Calendar):Int{
    // Expects at least three colon-separated parts, e.g. "09:30:15" sets 9, 30 and 15; fewer parts
    // throw an index error.
    var times = this.split(":")
    // Forcing AM makes the HOUR field count from midnight. The calendar passed in is changed in
    // place and keeps its own date.
    calendar.set(Calendar.AM_PM,Calendar.AM)
    calendar.set(Calendar.HOUR,AppUtil.parseStringToInt(times[0]))
    calendar.set(Calendar.MINUTE,AppUtil.parseStringToInt(times[1]))
    calendar.set(Calendar.SECOND,AppUtil.parseStringToInt(times[2]))
    val timeInMillis = calendar.timeInMillis
    val timeInSeconds = timeInMillis/1000
    return timeInSeconds.toInt()
}

/** The availability for a planned booking at the selected venue location, cache first unless ignoreCache. */
fun BookingsRepository.getResourceAvailability(venueRepo: VenueRepository, bookingSpecId: Int, ignoreCache: Boolean): Flowable<List<ResourceAvailability>> =
    venueRepo.getSelectedLocationId().take(1).flatMap { getResourceAvailability(it, bookingSpecId, ignoreCache) }
