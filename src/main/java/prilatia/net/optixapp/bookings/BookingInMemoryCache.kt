package prilatia.net.optixapp.bookings

import io.reactivex.Flowable
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.persistence.MemoryCache
import prilatia.net.optixapp.utilities.TimeSource

/**
 * The bookings kept in the app's memory cache: the availability found for a spec (30 s) and the
 * member's active bookings (60 s). A read completes empty when nothing fresh is kept, so that the
 * caller goes on to the network.
 */
class BookingInMemoryCache(private val memoryCache: MemoryCache, private val timeSource: TimeSource) {

    /**
     * spec is null for the active bookings entry.
     */
    private class Entry<T>(val value: T, val spec: BookingPlanner.BookingSpec?, timestamp: Long) : MemoryCache.TimelyObject(timestamp)

    /**
     * The spec is compared as well as the key, because the key holds only the spec's hashCode. Two
     * specs with the same hash share a key, and this check keeps one from getting the other's
     * availability. A stale or non-matching entry completes empty.
     */
    private fun <T> read(key: String, ttl: Long, spec: BookingPlanner.BookingSpec? = null): Flowable<T> =
            memoryCache.get<Entry<T>>(key)
                    .filter { it.isValid(timeSource.currentTimeMillis(), ttl) && it.spec == spec }
                    .map { it.value }
                    .toFlowable()

    private fun availabilityKey(spec: BookingPlanner.BookingSpec) = "bookings.availability." + spec.hashCode()

    /** Drops the active bookings. */
    fun invalidateActiveBooking() = memoryCache.put(ACTIVE, Entry(emptyList<BookingInfo>(), null, 0))

    /** Drops everything the memory cache holds, bookings and availability among it. */
    fun invalidateMemory() = memoryCache.invalidate()

    fun getResourceAvailability(spec: BookingPlanner.BookingSpec): Flowable<List<ResourceAvailability>> =
            read(availabilityKey(spec), AVAILABILITY_TTL, spec)

    /**
     * Copied, so later changes to the caller's list do not reach the cached entry.
     */
    fun saveAvailableResources(spec: BookingPlanner.BookingSpec, availability: List<ResourceAvailability>) =
            memoryCache.put(availabilityKey(spec), Entry(availability.toList(), spec, timeSource.currentTimeMillis()))

    fun getActiveBookings(): Flowable<List<BookingInfo>> = read(ACTIVE, ACTIVE_TTL)

    fun saveActiveBookings(bookings: List<BookingInfo>) = memoryCache.put(ACTIVE, Entry(bookings, null, timeSource.currentTimeMillis()))

    private companion object {
        const val ACTIVE = "bookings.active"
        // Milliseconds, compared against timeSource.currentTimeMillis().
        const val AVAILABILITY_TTL = 30_000L
        const val ACTIVE_TTL = 60_000L
    }
}
