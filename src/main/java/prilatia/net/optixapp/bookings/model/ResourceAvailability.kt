/*
 * Models one bookable resource's availability and booking rules, built from query results by the
 * companion converters. convertResourceAvailabilityQueryList turns each query resource into an
 * instance holding its free intervals, booked intervals, named slots and policy values.
 * convertResourceToAvailability builds an instance with no time data at all. The computed
 * properties read either the instance's own underscore fields or, when isGroup is true, those of
 * its first nested workspace, so isGroup must be set before title, workspaceId, image, images or
 * workspaces are read. Times holds one start/end pair and formats availability text against the
 * current calendar time.
 */
package prilatia.net.optixapp.bookings.model

import android.content.Context
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type
import java.text.DateFormat
import java.util.Date
import prilatia.net.optixapp.R
import prilatia.net.optixapp.ResourceAvailabilityGroupQuery
import prilatia.net.optixapp.dataModels.Image
import prilatia.net.optixapp.fragment.ResourceFragment
import prilatia.net.optixapp.fragment.ResourceTypeFragment
import prilatia.net.optixapp.fragment.ResourceTypeGroupFragment
import prilatia.net.optixapp.type.TimeUnit
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.invalidArg

/**
 * Underscore fields are raw values that the getters below choose between based on isGroup. Fields
 * declared var are changed after construction through the renamed setter functions.
 */
data class ResourceAvailability(
        private val _wsId: Int?,
        val locationId: Int?,
        var _name: String?,
        private val _title: String?,
        var _times: Times?,
        var allTimes: ArrayList<Times> = ArrayList(),
        private val _images: List<Image>?,
        var availableWorkspacesCount: Int?,
        var _workspaces: List<ResourceAvailability>?,
        val allowInvitee: Boolean?,
        val minimumBooking: Int?,
        val maximumBooking: Int?,
        val availableAllDay: Boolean?,
        val minAdvanceBooking: Int?,
        val maxAdvanceBooking: Int?,
        val minAdvanceBookingUnit: TimeUnit?,
        val maxAdvanceBookingUnit: TimeUnit?,
        var availableTimeSlots: List<Times>?,
        val capacity: Int?,
        val description: String?,
        var isGroup: Boolean = false,
        var isParentGroup: Boolean = false,
        val enableRecurringBookings: Boolean? = false,
        val typeGroup: ResourceFragment.Type_group?,
        val booked: List<Times>,
        val selectedType: ResourceTypeFragment,
        val isFavorite: Boolean
) {

    /**
     * Only start and end are marked for Gson; accountName and ownerName are filled for booked
     * intervals and slotName for named slots, and stay null otherwise.
     */
    data class Times(@Expose
                     @SerializedName("start")
                     val start: Date
                     , @Expose
                     @SerializedName("end")
                     val end: Date
                     , val accountName: String? = null
                     , val ownerName: String? = null
                     , val slotName: String? = null) {

        /**
         * Whole seconds since the epoch; the integer division drops the milliseconds.
         */
        val startTimeInSeconds get() = start.time / 1000

        val endTimeInSeconds get() = end.time / 1000

        /**
         * Returns true once the current calendar time is past start, whether or not end has
         * already passed.
         */
        fun isAvailable(context: Context): Boolean {
            val calendar = AppUtil.getCalendarInstance(context)
            return calendar.timeInMillis > start.time
        }

        /**
         * A slot that has started shows how long it stays free, and anything over 120 minutes is
         * shown without a duration. A slot still ahead shows its start time of day instead.
         * Example: 09:00-10:30 viewed at 09:10 gives 80 minutes, so the "available until" text is
         * used.
         */
        fun getAvailableString(context: Context): String {
            var text = ""
            // The calendar comes from AppUtil with the context, so "now" is whatever time that
            // calendar reports.
            var calendar = AppUtil.getCalendarInstance(context)
            if (calendar.timeInMillis > start.time) {
                // Measured from now, so a 09:00-10:00 slot viewed at 09:50 reports 10 minutes.
                val minutes = ((end.time - calendar.timeInMillis)/1000/60).toInt()
                // The boundary is strict: exactly 120 minutes left still uses the duration text.
                text = if(minutes > 120){
                    context.getString(R.string.booking_duration_available)
                }else{
                    context.getString(R.string.booking_duration_available_until,
                            AppUtil.durationToMidStringMaxTo2Hr(context,  minutes))
                }
            } else {
                // Seconds are narrowed to Int before AppUtil turns them into minutes of the day
                // for the time label.
                text = context.getString(R.string.booking_duration_available_at,
                        AppUtil.timeString(context, AppUtil.getDayMinutes(context, (start.time / 1000).toInt())))
            }
            return text
        }

        /**
         * The formatter is supplied by the caller, so its pattern must match the "start" and "end"
         * strings in the JSON; DateFormat.parse throws ParseException on text it cannot read.
         */
        class Deserializer(private val formatter: DateFormat) : JsonDeserializer<Times> {

            override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Times {
                val startDate = json?.asJsonObject?.get("start")?.asString
                val endDate = json?.asJsonObject?.get("end")?.asString
                // Only start and end are taken from the JSON; the name fields keep their null
                // defaults.
                return Times(formatter.parse(startDate), formatter.parse(endDate))
            }
        }

    }

    /**
     * Slot used for display: for an area it is the workspace with the earliest start, otherwise
     * this resource's own _times.
     */
    val times: Times get() {
        // sortedBy places entries whose _times is null ahead of all dated ones, so one such
        // workspace is picked and sends the getter to the invalidArg branch.
        val areaResource = _workspaces?.sortedBy { it._times?.start }?.first()
        return if (areaResource != null) {
            areaResource._times ?: invalidArg("Resource is area but does not have any spaces available.")
        } else {
            _times ?: invalidArg("Resource is not area but does not have any availability data.")
        }
    }

    val title: String? get() {
        // A group shows _name and a single resource shows _title; both converters pass the same
        // name into each.
        return if (isGroup) _name else _title
    }

    val resourceId: Int get() {
        // -1 stands in for a missing id so callers always get an Int.
        return _wsId ?: -1
    }

    val workspaceId: Int? get() {
        return if (isGroup){
            // For a group, the id comes from the first nested workspace, or null if there is none.
            workspaces?.firstOrNull()?._wsId
        }else{
            _wsId
        }
    }

    val image: Image? get() {
        val images = if (isGroup){
            // The early return gives null when the group has no workspaces or the chosen source
            // has no image list.
            workspaces?.firstOrNull()?._images ?: return null
        }else{
            _images ?: return null
        }
        return images.firstOrNull()
    }

    val images: List<Image>? get() {
        return if (isGroup){
            workspaces?.firstOrNull()?._images
        }else{
            _images
        }
    }

    /**
     * A single resource reports itself as its only workspace, so callers can treat both cases as a
     * list.
     */
    val workspaces: List<ResourceAvailability>? get() {
        return if (isGroup){
            _workspaces
        }else{
            arrayListOf(this)
        }
    }

    // BookingsRepository sets these properties in setter form; the JVM names keep the functions
    // apart from the properties' own setters.
    @JvmName("markGroup") fun setGroup(group: Boolean) { isGroup = group }

    @JvmName("markParentGroup") fun setParentGroup(parentGroup: Boolean) { isParentGroup = parentGroup }

    @JvmName("putAvailableWorkspacesCount") fun setAvailableWorkspacesCount(count: Int) { availableWorkspacesCount = count }

    /**
     * The list is copied into a new ArrayList, so later changes to the caller's list do not reach
     * allTimes.
     */
    @JvmName("putAllTimes") fun setAllTimes(times: List<Times>) { allTimes = ArrayList(times) }

    companion object {

        /**
         * Builds one instance per query resource and returns them in input order, leaving out any
         * resource with no available intervals.
         */
        fun convertResourceAvailabilityQueryList(context: Context, availability: List<ResourceAvailabilityGroupQuery.Resource>): List<ResourceAvailability>{
            val returnList = mutableListOf<ResourceAvailability>()
            availability.forEach {
                val resourceMinimum = it.resource().fragments().minimumResourceFragment()
                // The first available interval becomes _times, so for each returned item the times
                // getter yields its earliest listed interval rather than throwing.
                val firstInterval = it.available_time_intervals().firstOrNull()
                val calendar = AppUtil.getCalendarInstance(context)
                val availableTime = if (firstInterval != null){
                    // Timestamps arrive in seconds; multiplying by 1000L keeps the product in Long
                    // milliseconds.
                    calendar.timeInMillis = firstInterval.start_timestamp() * 1000L
                    // Reusing one calendar is fine because Calendar.getTime returns a new Date
                    // each call, so earlier values are not changed when timeInMillis is set again.
                    val start = calendar.time
                    calendar.timeInMillis = firstInterval.end_timestamp() * 1000L
                    val end = calendar.time
                    Times(start, end)
                }else {
                    null
                }


                //Images
                val images = mutableListOf<Image>()
                resourceMinimum.images().forEach {
                    // Each Image receives the same URL in all five arguments.
                    val image = Image(it.fragments().imageFragment().url(),
                            it.fragments().imageFragment().url(),
                            it.fragments().imageFragment().url(),
                            it.fragments().imageFragment().url(),
                            it.fragments().imageFragment().url())
                    images.add(image)
                }

                //Available Times
                val availableTimes = mutableListOf<Times>()
                it.available_time_intervals().forEach {
                    calendar.timeInMillis = (it.start_timestamp() * 1000L)
                    val start = calendar.time
                    calendar.timeInMillis = (it.end_timestamp() * 1000L)
                    val end = calendar.time
                    availableTimes.add(Times(start, end))
                }

                //Booked Times
                val bookedTimes = mutableListOf<Times>()
                it.booked().forEach {
                    calendar.timeInMillis = (it.start_timestamp() * 1000L)
                    val start = calendar.time
                    calendar.timeInMillis = (it.end_timestamp() * 1000L)
                    val end = calendar.time
                    // Booked intervals are the only ones that carry the account and owner names.
                    bookedTimes.add(Times(start, end, it.account_name(), it.owner_name()))
                }

                //Buffer Times
                val bufferTimes = mutableListOf<Times>()
                it.buffer().forEach {
                    calendar.timeInMillis = (it.start_timestamp() * 1000L)
                    val start = calendar.time
                    calendar.timeInMillis = (it.end_timestamp() * 1000L)
                    val end = calendar.time
                    bufferTimes.add(Times(start, end))
                }

                //Service Hours
                val serviceTimes = mutableListOf<Times>()
                it.service_hours().forEach {
                    calendar.timeInMillis = (it.start_timestamp() * 1000L)
                    val start = calendar.time
                    calendar.timeInMillis = (it.end_timestamp() * 1000L)
                    val end = calendar.time
                    serviceTimes.add(Times(start, end))
                }


                // Available Slots
                val availableSlots = mutableListOf<Times>()
                it.available_time_slots().forEach {
                    calendar.timeInMillis = (it.start_timestamp() * 1000L)
                    val start = calendar.time
                    calendar.timeInMillis = (it.end_timestamp() * 1000L)
                    val end = calendar.time
                    // Slots carry their name in slotName, with both account and owner left null.
                    availableSlots.add(Times(start, end, null, null, it.name()))
                }

                //If oustide bookable times
                var outsideBookingAvailable = resourceMinimum.booking_policy().is_bookable_outside_service_hours()
                serviceTimes.forEach {
                    // Fully qualified because TimeUnit here is the app's own type. A service-hours
                    // span of exactly 86400 seconds, such as midnight to the next midnight, marks
                    // the resource as bookable all day; 23:59 of span does not count.
                    if ((it.endTimeInSeconds - it.startTimeInSeconds) == java.util.concurrent.TimeUnit.DAYS.toSeconds(1)){
                        outsideBookingAvailable = true
                    }
                }

                //Get Type
                val typeGroupFragment = resourceMinimum.type_group()?.fragments()?.resourceTypeGroupFragment()
                // Missing type-group data becomes empty strings and an empty image list, so
                // typeGroup is never null for these results.
                val typeGroup = ResourceFragment.Type_group(resourceMinimum.type_group()?.__typename() ?: "",
                        ResourceFragment.Type_group.Fragments(
                                ResourceTypeGroupFragment(typeGroupFragment?.__typename()?: "",
                                        typeGroupFragment?.resource_type_group_id()?: "",
                                        typeGroupFragment?.name()?: "",
                                        typeGroupFragment?.description()?: "",
                                        typeGroupFragment?.main_image(),
                                        typeGroupFragment?.images()?: arrayListOf())))

                // Return value is not used
                it.available_time_slots()

                // Every resource from this query starts as a single resource with a count of one
                // and no nested workspaces; grouping is applied later through the setter
                // functions.
                val baseAvailability = ResourceAvailability(AppUtil.parseStringToInt(resourceMinimum.resource_id()),
                        AppUtil.parseStringToInt(resourceMinimum.location().location_id()),
                        resourceMinimum.name(),
                        resourceMinimum.name(),
                        availableTime,
                        availableAllDay = outsideBookingAvailable,
                        allTimes = ArrayList(availableTimes),
                        _images = images,
                        availableWorkspacesCount = 1,
                        _workspaces = null,
                        allowInvitee =  resourceMinimum.booking_policy().can_have_invitees(),
                        minimumBooking = resourceMinimum.booking_policy().min_booking_duration_sec(),
                        maximumBooking = resourceMinimum.booking_policy().max_booking_duration_sec(),
                        minAdvanceBooking = resourceMinimum.booking_policy().min_advance_booking_time(),
                        maxAdvanceBooking = resourceMinimum.booking_policy().max_advance_booking_time(),
                        minAdvanceBookingUnit = resourceMinimum.booking_policy().min_advance_booking_unit(),
                        maxAdvanceBookingUnit = resourceMinimum.booking_policy().max_advance_booking_unit(),
                        availableTimeSlots = availableSlots,
                        capacity = resourceMinimum.capacity(),
                        description = resourceMinimum.description(),
                        isGroup = false,
                        isParentGroup = false,
                        enableRecurringBookings = resourceMinimum.booking_policy().can_have_repeat_bookings(),
                        typeGroup = typeGroup,
                        booked = bookedTimes,
                        selectedType = resourceMinimum.type().fragments().resourceTypeFragment(),
                        isFavorite = resourceMinimum.is_favorite() ?: false
                        )

                // Resources with no free interval are built but dropped here.
                if (availableTimes.isNotEmpty()){
                    returnList.add(baseAvailability)
                }
            }
            return returnList
        }

        /**
         * Builds an instance from resource data alone, with no availability or bookings.
         */
        fun convertResourceToAvailability(context: Context, resourceFragment: ResourceFragment): ResourceAvailability{

            //Images
            val images = mutableListOf<Image>()
            resourceFragment.images().forEach {
                val image = Image(it.fragments().imageFragment().url(),
                        it.fragments().imageFragment().url(),
                        it.fragments().imageFragment().url(),
                        it.fragments().imageFragment().url(),
                        it.fragments().imageFragment().url())
                images.add(image)
            }

            //If oustide bookable times
            val outsideBookingAvailable = resourceFragment.booking_policy().is_bookable_outside_service_hours()

            //Get Type
            val typeGroup = resourceFragment.type_group()


            return ResourceAvailability(AppUtil.parseStringToInt(resourceFragment.resource_id()),
                    AppUtil.parseStringToInt(resourceFragment.location().location_id()),
                    resourceFragment.name(),
                    resourceFragment.name(),
                    null,
                    availableAllDay = outsideBookingAvailable,
                    allTimes = arrayListOf(),
                    _images = images,
                    availableWorkspacesCount = 1,
                    _workspaces = null,
                    allowInvitee =  resourceFragment.booking_policy().can_have_invitees(),
                    minimumBooking = resourceFragment.booking_policy().min_booking_duration_sec(),
                    maximumBooking = resourceFragment.booking_policy().max_booking_duration_sec(),
                    minAdvanceBooking = resourceFragment.booking_policy().min_advance_booking_time(),
                    maxAdvanceBooking = resourceFragment.booking_policy().max_advance_booking_time(),
                    minAdvanceBookingUnit = resourceFragment.booking_policy().min_advance_booking_unit(),
                    maxAdvanceBookingUnit = resourceFragment.booking_policy().max_advance_booking_unit(),
                    availableTimeSlots = listOf(),
                    capacity = resourceFragment.capacity(),
                    description = resourceFragment.description(),
                    isGroup = false,
                    isParentGroup = false,
                    enableRecurringBookings = resourceFragment.booking_policy().can_have_repeat_bookings(),
                    typeGroup = typeGroup,
                    booked = listOf(),
                    selectedType = resourceFragment.type().fragments().resourceTypeFragment(),
                    isFavorite = resourceFragment.is_favorite() ?: false
            )
        }
    }
}
