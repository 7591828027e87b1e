/*
 * Keeps booking drafts in memory as BookingSpec values, each filed in a pool under an integer id
 * derived from the current time. A caller starts a draft with one of the new...Spec methods, reads
 * it back with getSpec, and changes it through an Editor. The editor's edit runs a block that sets
 * Editor fields, then save merges them over the stored spec and files the result under a new id,
 * leaving the old entry in place. The companion object converts minutes to seconds and works out a
 * booking's end time from its start, duration and default flags.
 */
package prilatia.net.optixapp.bookings

import android.content.Context
import android.util.SparseArray
import java.util.Random
import java.util.concurrent.TimeUnit
import prilatia.net.optixapp.bookings.model.BookingPaymentMethod
import prilatia.net.optixapp.bookings.model.BookingRecurrence
import prilatia.net.optixapp.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.bookings.model.RecurrenceConflictItem
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.dataModels.Allowance
import prilatia.net.optixapp.dataModels.BookingCost
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.fragment.ResourceTypeFragment
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.TimeSource

/**
 * Owns the pool; an id it hands out stays readable while this planner lives, since nothing here
 * removes entries.
 */
class BookingPlanner(private val timeSource: TimeSource) {

    /**
     * Maps pool ids to specs; both newSpec overloads and Editor.save write to it, and getSpec
     * reads it.
     */
    private val pool = SparseArray<BookingSpec>()

    /**
     * Files a spec with only start time and booking type set, every other field null, and returns
     * the id to pass to getSpec or editor.
     */
    private fun newSpec(startTime: Int, bookingType: String): Int {
        val id = generatePoolId()
        val spec = BookingSpec(startTime, bookingType)
        pool.put(id, spec)
        return id
    }

    /**
     * Same as the overload above, but also records the given resource type ids on the spec.
     */
    private fun newSpec(startTime: Int, bookingType: String, resourceTypeList: ArrayList<String>): Int {
        val id = generatePoolId()
        val spec = BookingSpec(startTime, bookingType, resourceTypeIds = resourceTypeList)
        pool.put(id, spec)
        return id
    }

    fun newRoomSpec(startTime: Int) = newSpec(startTime, Resource.BOOKING_TYPE_ROOM)
    fun newDeskSpec(startTime: Int) = newSpec(startTime, Resource.BOOKING_TYPE_DESK)
    fun newResourceSpec(startTime: Int, resourceTypeList: java.util.ArrayList<String>) = newSpec(startTime, Resource.BOOKING_TYPE_RESOURCE, resourceTypeList)
    /**
     * Without a list, resourceTypeIds stays null; the overload above stores the list.
     */
    fun newResourceSpec(startTime: Int) = newSpec(startTime, Resource.BOOKING_TYPE_RESOURCE)

    /**
     * Returns the stored spec for an id, or throws BookingSpecExpiredException when the pool has
     * no entry, as for an id that didn't come from this planner.
     */
    @Throws(BookingSpecExpiredException::class)
    fun getSpec(specId: Int) = pool.get(specId) ?: throw BookingSpecExpiredException(specId)

    /**
     * The editor stays tied to this id, and every edit reads that same spec, so two edits on one
     * editor don't build on each other's saved results.
     */
    fun editor(bookingSpecId: Int): Editor = Editor(this, bookingSpecId)

    private fun generatePoolId(): Int {
        // The id is the current time in seconds minus 0 to 99, or the next lower one that no spec
        // holds, so a new spec never overwrites another.
        var id = timeSource.currentTimeSeconds() - (Random().nextInt(100));
        // Example: if the draw gives 1000 and ids 1000 and 999 are taken, the loop stops at 998.
        while (pool.get(id) != null) id--
        return id
    }

    /**
     * One draft booking. Null means a value hasn't been set. bookingType is fixed at creation, and
     * Editor.save copies it over unchanged.
     */
    data class BookingSpec(
            val startTimeInSeconds: Int,
            val bookingType: String,
            val endTimeInSeconds: Int? = null,
            val durationInSeconds: Int? = null,
            val selectedResource: ResourceAvailability? = null,
            val capacity: Int? = null,
            val quantity: Int? = null,
            val paymentMethod: BookingPaymentMethod? = null,
            val costs: BookingCost? = null,
            val title: String? = null,
            val notes: String? = null,
            val participants: List<String>? = null,
            val defaultStartTime: Boolean? = null,
            val defaultEndTime: Boolean? = null,
            val skypeMeeting: Boolean? = null,
            val amenities: ArrayList<Int>? = null,
            val type: ArrayList<Int>? = null,
            val lowHourlyPrice: Int? = null,
            val highHourlyPrice: Int? = null,
            val searchTitle: String? = null,
            val onlyFavorite: Boolean? = null,
            val availableAllowance: List<Allowance>? = null,
            val recurrence: BookingRecurrence? = null,
            val selectedMultipleResources: List<ResourceAvailability>? = null,
            val conflicts: List<RecurrenceConflictItem>? = null,
            val bookingId: Int? = null,
            val resourceTypeIds: List<String>? = null,
            var selectedResourceType: ResourceTypeFragment? = null
    )

    class Editor(
            private val planner: BookingPlanner,
            private val specId: Int
    ) {
        // Each field starts null, meaning keep the stored value; setting one back to null can't
        // clear a stored value, because save falls back to the old one.
        var startTimeInSeconds: Int? = null
        var endTimeInSeconds: Int? = null
        var durationInSeconds: Int? = null
        var selectedResource: ResourceAvailability? = null
        var capacity: Int? = null
        var quantity: Int? = null
        var paymentMethod: BookingPaymentMethod? = null
        var costs: BookingCost? = null
        var title: String? = null
        var notes: String? = null
        var participants: List<String>? = null
        var defaultStartTime: Boolean? = null
        var defaultEndTime: Boolean? = null
        var skypeMeeting: Boolean? = null
        var amenities: ArrayList<Int>? = null
        var type: ArrayList<Int>? = null
        var lowHourlyPrice: Int? = null
        var highHourlyPrice: Int? = null
        var searchTitle: String? = null
        var onlyFavorite: Boolean? = null
        var availableAllowance: List<Allowance>? = null
        var recurrence: BookingRecurrence? = null
        var selectedMultipleResources: List<ResourceAvailability>? = null
        var conflicts: List<RecurrenceConflictItem>? = null
        var bookingId: Int? = null
        var resourceTypeIds: List<String>? = null
        var selectedResourceType: ResourceTypeFragment? = null

        // Runs the block with this editor as receiver so it can assign fields directly, then saves
        // and returns the id of the new spec.
        fun edit(func: Editor.() -> Unit): Int {
            func()
            return save()
        }

        // Stores the merged spec under a fresh pool id; unset fields keep the old spec's values.
        private fun save(): Int {
            // Read first, so an unknown id throws before a new pool id is taken or anything is
            // stored.
            val spec = planner.getSpec(specId)
            val newSpecId = planner.generatePoolId()

            // Fields merge one by one, editor value first. Duration is the one exception: setting
            // defaultEndTime to true without a duration drops the stored duration instead of
            // keeping it.
            val updatedSpec = BookingSpec(
                    startTimeInSeconds ?: spec.startTimeInSeconds,
                    spec.bookingType,
                    endTimeInSeconds ?: spec.endTimeInSeconds,
                    durationInSeconds ?: if (defaultEndTime == true) null else spec.durationInSeconds,
                    selectedResource ?: spec.selectedResource,
                    capacity ?: spec.capacity,
                    quantity ?: spec.quantity,
                    paymentMethod ?: spec.paymentMethod,
                    costs ?: spec.costs,
                    title ?: spec.title,
                    notes ?: spec.notes,
                    participants ?: spec.participants,
                    defaultStartTime ?: spec.defaultStartTime,
                    defaultEndTime ?: spec.defaultEndTime,
                    skypeMeeting ?: spec.skypeMeeting,
                    amenities ?: spec.amenities,
                    type ?: spec.type,
                    lowHourlyPrice ?: spec.lowHourlyPrice,
                    highHourlyPrice ?: spec.highHourlyPrice,
                    searchTitle ?: spec.searchTitle,
                    onlyFavorite ?: spec.onlyFavorite,
                    availableAllowance ?: spec.availableAllowance,
                    recurrence ?: spec.recurrence,
                    selectedMultipleResources ?: spec.selectedMultipleResources,
                    conflicts ?: spec.conflicts,
                    bookingId ?: spec.bookingId,
                    resourceTypeIds ?: spec.resourceTypeIds,
                    selectedResourceType ?: spec.selectedResourceType
            )

            // The old spec stays under specId, so both the old and new ids remain readable.
            planner.pool.put(newSpecId, updatedSpec)

            return newSpecId
        }

    }

    companion object {

        /**
         * Positive minutes give seconds, for example 30 gives 1800; zero or a negative count gives
         * null.
         */
        fun durationMinuteToSeconds(durationInMinute: Int): Int? =
                if (durationInMinute > 0) {
                    durationInMinute * 60
                } else {
                    null
                }

        fun calculateEndTime(
                context: Context,
                bookingType: String,
                startTimeInSeconds: Int,
                durationInSeconds: Int?,
                defaultStartTime: Boolean?,
                defaultEndTime: Boolean?
        ): Int {
            // This calendar's time, converted to whole seconds, is the end time in the default
            // cases below.
            val calendar = AppUtil.getCalendarInstance(context, startTimeInSeconds, 1440)

            // A default end time takes priority for every booking type. After that, rooms and
            // resources with a default start time also take the calendar value.
            return if (defaultEndTime == true) {
                TimeUnit.MILLISECONDS.toSeconds(calendar.timeInMillis).toInt()
            } else if (bookingType == Resource.BOOKING_TYPE_ROOM || bookingType == Resource.BOOKING_TYPE_RESOURCE) {
                if (defaultStartTime == true) {
                    TimeUnit.MILLISECONDS.toSeconds(calendar.timeInMillis).toInt()
                } else {
                    // Otherwise the end is start plus duration, for example 36000 + 3600 = 39600.
                    // A null duration gives the start time itself.
                    startTimeInSeconds + (durationInSeconds ?: 0)
                }
            } else {
                // Desks and any other type ignore defaultStartTime and use the same sum.
                startTimeInSeconds + (durationInSeconds ?: 0)
            }
        }
    }
}
