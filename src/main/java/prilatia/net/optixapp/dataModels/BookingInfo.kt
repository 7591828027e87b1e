/*
 * Turns booking records from several GraphQL query and mutation result types into one Android
 * Parcelable model, and can merge related bookings into a parent. Four constructors read the same
 * fields from different result classes, and a fifth rebuilds the object from a Parcel.
 * writeToParcel and the Parcel constructor must handle fields in exactly the same order, because
 * parcelableCopy depends on that round trip to snapshot a booking before addChildrenBooking sums
 * child costs into it. Companion helpers convert raw durations and overwrite the used plan's
 * pricing with a matching access entry.
 */
package prilatia.net.optixapp.dataModels

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import java.util.concurrent.TimeUnit

import prilatia.net.optixapp.BookingQuery
import prilatia.net.optixapp.BookingSetInviteeStatusMutation
import prilatia.net.optixapp.BookingsQuery
import prilatia.net.optixapp.HomeScreenQuery
import prilatia.net.optixapp.bookings.model.BookingRecurrence
import prilatia.net.optixapp.bookings.model.parseRecurrence
import prilatia.net.optixapp.homepage.data.sections.getInvitationStatus
import prilatia.net.optixapp.homepage.data.sections.toMemberPlan
import prilatia.net.optixapp.homepage.data.sections.toMemberPlanType
import prilatia.net.optixapp.homepage.data.sections.toParticipants
import prilatia.net.optixapp.type.BookingAsType
import prilatia.net.optixapp.type.TimeSelectionType
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.orZero
import prilatia.net.optixapp.venue.venueLocation.VenueLocation

/**
 * Mutable booking model; every field has a default, so a constructor that skips its body still
 * leaves a usable object.
 */
class BookingInfo : Parcelable {
	/**
	 * Set only by addChildrenBooking or restored from a Parcel; the query constructors always
	 * reset it to false.
	 */
	private var hasChildrenBookings: Boolean = false
	/**
	 * Booking length derived from end minus start timestamp; read back in other units through
	 * durationAs.
	 */
	private var durationInSeconds: Int = 0
	var bookingId: Int = 0
	var bookingTitle: String? = null
	var notes: String? = null
	var maximumBooking: Int = 0
	var userId: Int = 0
	/**
	 * Stays -1 unless a constructor body runs, and then it is whatever AppUtil.parseStringToInt
	 * returns for the location id.
	 */
	var locationId: Int = -1
	var wsId: Int = 0
	var wsName: String? = null
	var checkinTime: Int = 0
	var checkoutTime: Int = 0
	var endedTime: Int = 0
	/**
	 * costTotal and costTotalLocal are both filled from the same total_amount value, and
	 * addChildrenBooking adds to each of them separately.
	 */
	var costTotal: Float = 0.toFloat()
	var costTotalLocal: Float = 0.toFloat()
	var costTax: Float = 0.toFloat()
	var planName: String? = null
	var planId: Int = 0
	var planCreditUsed: Float = 0.toFloat()
	var wsImageUrl: String? = null
	var usedPlan: MemberPlan? = null
	var skypeUrl: String? = null
	var skypeTollNumber: String? = null
	var skypeTollFreeNumber: String? = null
	var skypePassCode: String? = null
	/**
	 * Both come from getInvitationStatus, which is evaluated for the userId passed to the
	 * constructor, not for the booking's own user.
	 */
	var isNotPendingOwner: Boolean = false
	var ownerStatus: Int = 0
	/**
	 * Defaults to true; the constructors set it to false only when the resource's time selection
	 * type is TIME_SLOTS.
	 */
	var freeHand = true
	var allowInvitee = true

	/**
	 * Replaced by the lowercased booked_as raw value, or by Resource.BOOKING_TYPE_RESOURCE, once a
	 * constructor body runs.
	 */
	var bookingType: String = "meeting room"

	/**
	 * Written to the Parcel by enum name and restored with valueOf, so renaming a constant changes
	 * what can be read back.
	 */
	var planType = MemberPlan.Type.NO_PLAN
	/**
	 * The query constructors set an empty list, while the Parcel constructor sets null for
	 * bookings that have no children.
	 */
	var childrenBookings: ArrayList<BookingInfo>? = null
	var participants: ArrayList<Participant> = ArrayList()
	var wsImages: ArrayList<String> = ArrayList()
	var recurringBookingEnabled = false
	var recurrence: BookingRecurrence? = null


	/**
	 * Maps a BookingQuery.Booking; when resource() is null the whole let block is skipped and
	 * every field keeps its default.
	 */
	constructor(booking: BookingQuery.Booking,userId: Int) {

		// Inside this block `it` is the non-null resource. Later lines still reach it again
		// through booking.resource() with !! or ?. chains.
		booking.resource()?.let {

            val participants = booking.toParticipants()
            val meetingUrl = booking.online_meeting()?.getOrNull(0)
            // The userId parameter shadows the field of the same name, so only this call sees the
            // caller's id; this.userId is set further down from the booking's own user.
            val (isNotPendingOwner, ownerStatus) = booking.getInvitationStatus(userId, participants)
            val plan = booking.plan_usage()?.getOrNull(0)?.run { toMemberPlan() }

            this.bookingId = AppUtil.parseStringToInt(booking.booking_id())
            // A booked_as of UNKNOWN falls back to Resource.BOOKING_TYPE_RESOURCE. Any other value
            // is stored as its lowercased GraphQL raw value.
            this.bookingType = if (booking.resource()!!.fragments().resourceFragment().booked_as() == BookingAsType.UNKNOWN) Resource.BOOKING_TYPE_RESOURCE else booking.resource()!!.fragments().resourceFragment().booked_as().rawValue().lowercase()
            this.bookingTitle = booking.title()
            this.notes = booking.notes()
            // A missing user id is passed to parseStringToInt as an empty string rather than null.
            this.userId = AppUtil.parseStringToInt(booking.user()?.fragments()?.userFragment()?.user_id()?:"")
            this.wsId = AppUtil.parseStringToInt(booking.resource()?.fragments()?.resourceFragment()?.resource_id()?:"")
            this.wsName = booking.resource()?.fragments()?.resourceFragment()?.name()?:""
            // Worked example: start 1000 and end 4600 give 3600 seconds, which durationAs turns
            // into 60 minutes or 1 hour.
            this.durationInSeconds = booking.end_timestamp() - booking.start_timestamp()
            this.checkinTime = booking.start_timestamp()
            this.checkoutTime = booking.end_timestamp()
            this.endedTime = booking.ended_timestamp() ?: 0
            this.costTotal = booking.cost()?.total_amount()?.toFloat() ?: 0F
            this.costTotalLocal = booking.cost()?.total_amount()?.toFloat() ?: 0F
            this.costTax = booking.cost()?.tax_amount()?.toFloat() ?: 0F
            // Only the first plan_usage entry counts. Without one, planId becomes -1, planName
            // empty, and usedPlan null.
            this.planId = plan?.planId ?: -1
            this.planName = plan?.planName ?: ""
            this.planType = booking.plan_usage()?.getOrNull(0)?.type().toMemberPlanType()
            // A missing credit_used becomes 0 through orZero, so addChildrenBooking can always add
            // to it.
            this.planCreditUsed = booking.plan_usage()?.getOrNull(0)?.credit_used()?.toFloat().orZero()
            this.skypeUrl = meetingUrl?.join_url()
            this.skypeTollNumber = meetingUrl?.toll_number()
            this.skypeTollFreeNumber = meetingUrl?.toll_free_number()
            this.skypePassCode = meetingUrl?.pass_code()
            this.participants = ArrayList(participants)
            this.wsImageUrl = it.fragments().resourceFragment().images().firstOrNull()?.fragments()?.imageFragment()?.url()
            // A null image URL is stored as an empty string, so wsImages keeps one entry per
            // image, and wsImageUrl repeats the first URL or stays null.
            it.fragments().resourceFragment().images()?.forEach {
                this.wsImages.add(it.fragments().imageFragment().url() ?: "")
            }
            this.maximumBooking = it.fragments().resourceFragment().booking_policy().max_booking_duration_sec()
            this.usedPlan = plan
            this.isNotPendingOwner = isNotPendingOwner
            this.ownerStatus = ownerStatus
            this.hasChildrenBookings = false
            this.childrenBookings = ArrayList()
            this.recurringBookingEnabled = it.fragments().resourceFragment().booking_policy().can_have_repeat_bookings()
            this.recurrence = booking.recurrence()?.run { parseRecurrence() }
            // The two tests together are true for every value except TIME_SLOTS, including when
            // any link in the chain is null and the comparison sees null.
            this.freeHand = booking.resource()?.fragments()?.resourceFragment()?.type()?.fragments()?.resourceTypeFragment()?.time_selection_type() == TimeSelectionType.FREE_SELECT ||
                    booking.resource()?.fragments()?.resourceFragment()?.type()?.fragments()?.resourceTypeFragment()?.time_selection_type() != TimeSelectionType.TIME_SLOTS
            this.allowInvitee = it.fragments().resourceFragment().booking_policy().can_have_invitees()
            this.locationId = AppUtil.parseStringToInt(booking.location()?.location_id())
		}
	}

	/**
	 * Performs the same field mapping as the BookingQuery constructor, for a home screen result; a
	 * null resource again leaves every default in place.
	 */
	constructor(booking: HomeScreenQuery.Booking,userId: Int) {

		booking.resource()?.let {

            val participants = booking.toParticipants()
            val meetingUrl = booking.online_meeting()?.getOrNull(0)
            val (isNotPendingOwner, ownerStatus) = booking.getInvitationStatus(userId, participants)
            val plan = booking.plan_usage()?.getOrNull(0)?.run { toMemberPlan() }

            this.bookingId = AppUtil.parseStringToInt(booking.booking_id())
            this.bookingType = if (booking.resource()!!.fragments().resourceFragment().booked_as() == BookingAsType.UNKNOWN) Resource.BOOKING_TYPE_RESOURCE else booking.resource()!!.fragments().resourceFragment().booked_as().rawValue().lowercase()
            this.bookingTitle = booking.title()
            this.notes = booking.notes()
            this.userId = AppUtil.parseStringToInt(booking.user()?.fragments()?.userFragment()?.user_id()?:"")
            this.wsId = AppUtil.parseStringToInt(booking.resource()?.fragments()?.resourceFragment()?.resource_id()?:"")
            this.wsName = booking.resource()?.fragments()?.resourceFragment()?.name()?:""
            this.durationInSeconds = booking.end_timestamp() - booking.start_timestamp()
            this.checkinTime = booking.start_timestamp()
            this.checkoutTime = booking.end_timestamp()
            this.endedTime = booking.ended_timestamp() ?: 0
            this.costTotal = booking.cost()?.total_amount()?.toFloat() ?: 0F
            this.costTotalLocal = booking.cost()?.total_amount()?.toFloat() ?: 0F
            this.costTax = booking.cost()?.tax_amount()?.toFloat() ?: 0F
            this.planId = plan?.planId ?: -1
            this.planName = plan?.planName ?: ""
            this.planType = booking.plan_usage()?.getOrNull(0)?.type().toMemberPlanType()
            this.planCreditUsed = booking.plan_usage()?.getOrNull(0)?.credit_used()?.toFloat().orZero()
            this.skypeUrl = meetingUrl?.join_url()
            this.skypeTollNumber = meetingUrl?.toll_number()
            this.skypeTollFreeNumber = meetingUrl?.toll_free_number()
            this.skypePassCode = meetingUrl?.pass_code()
            this.participants = ArrayList(participants)
            this.wsImageUrl = it.fragments().resourceFragment().images().firstOrNull()?.fragments()?.imageFragment()?.url()
            it.fragments().resourceFragment().images()?.forEach {
                this.wsImages.add(it.fragments().imageFragment().url() ?: "")
            }
            this.maximumBooking = it.fragments().resourceFragment().booking_policy().max_booking_duration_sec()
            this.usedPlan = plan
            this.isNotPendingOwner = isNotPendingOwner
            this.ownerStatus = ownerStatus
            this.hasChildrenBookings = false
            this.childrenBookings = ArrayList()
            this.recurringBookingEnabled = it.fragments().resourceFragment().booking_policy().can_have_repeat_bookings()
            this.recurrence = booking.recurrence()?.run { parseRecurrence() }
            this.freeHand = booking.resource()?.fragments()?.resourceFragment()?.type()?.fragments()?.resourceTypeFragment()?.time_selection_type() == TimeSelectionType.FREE_SELECT ||
                    booking.resource()?.fragments()?.resourceFragment()?.type()?.fragments()?.resourceTypeFragment()?.time_selection_type() != TimeSelectionType.TIME_SLOTS
            this.allowInvitee = it.fragments().resourceFragment().booking_policy().can_have_invitees()
            this.locationId = AppUtil.parseStringToInt(booking.location()?.location_id())
		}
	}

	/**
	 * Performs the same field mapping again, for one entry of a BookingsQuery list result.
	 */
	constructor(booking: BookingsQuery.Data1,userId: Int) {

		booking.resource()?.let {

            val participants = booking.toParticipants()
            val meetingUrl = booking.online_meeting()?.getOrNull(0)
            val (isNotPendingOwner, ownerStatus) = booking.getInvitationStatus(userId, participants)
            val plan = booking.plan_usage()?.getOrNull(0)?.run { toMemberPlan() }

            this.bookingId = AppUtil.parseStringToInt(booking.booking_id())
            this.bookingType = if (booking.resource()!!.fragments().resourceFragment().booked_as() == BookingAsType.UNKNOWN) Resource.BOOKING_TYPE_RESOURCE else booking.resource()!!.fragments().resourceFragment().booked_as().rawValue().lowercase()
            this.bookingTitle = booking.title()
            this.notes = booking.notes()
            this.userId = AppUtil.parseStringToInt(booking.user()?.fragments()?.userFragment()?.user_id()?:"")
            this.wsId = AppUtil.parseStringToInt(booking.resource()?.fragments()?.resourceFragment()?.resource_id()?:"")
            this.wsName = booking.resource()?.fragments()?.resourceFragment()?.name()?:""
            this.durationInSeconds = booking.end_timestamp() - booking.start_timestamp()
            this.checkinTime = booking.start_timestamp()
            this.checkoutTime = booking.end_timestamp()
            this.endedTime = booking.ended_timestamp() ?: 0
            this.costTotal = booking.cost()?.total_amount()?.toFloat() ?: 0F
            this.costTotalLocal = booking.cost()?.total_amount()?.toFloat() ?: 0F
            this.costTax = booking.cost()?.tax_amount()?.toFloat() ?: 0F
            this.planId = plan?.planId ?: -1
            this.planName = plan?.planName ?: ""
            this.planType = booking.plan_usage()?.getOrNull(0)?.type().toMemberPlanType()
            this.planCreditUsed = booking.plan_usage()?.getOrNull(0)?.credit_used()?.toFloat().orZero()
            this.skypeUrl = meetingUrl?.join_url()
            this.skypeTollNumber = meetingUrl?.toll_number()
            this.skypeTollFreeNumber = meetingUrl?.toll_free_number()
            this.skypePassCode = meetingUrl?.pass_code()
            this.participants = ArrayList(participants)
            this.wsImageUrl = it.fragments().resourceFragment().images().firstOrNull()?.fragments()?.imageFragment()?.url()
            it.fragments().resourceFragment().images()?.forEach {
                this.wsImages.add(it.fragments().imageFragment().url() ?: "")
            }
            this.maximumBooking = it.fragments().resourceFragment().booking_policy().max_booking_duration_sec()
            this.usedPlan = plan
            this.isNotPendingOwner = isNotPendingOwner
            this.ownerStatus = ownerStatus
            this.hasChildrenBookings = false
            this.childrenBookings = ArrayList()
            this.recurringBookingEnabled = it.fragments().resourceFragment().booking_policy().can_have_repeat_bookings()
            this.recurrence = booking.recurrence()?.run { parseRecurrence() }
            this.freeHand = booking.resource()?.fragments()?.resourceFragment()?.type()?.fragments()?.resourceTypeFragment()?.time_selection_type() == TimeSelectionType.FREE_SELECT ||
                    booking.resource()?.fragments()?.resourceFragment()?.type()?.fragments()?.resourceTypeFragment()?.time_selection_type() != TimeSelectionType.TIME_SLOTS
            this.allowInvitee = it.fragments().resourceFragment().booking_policy().can_have_invitees()
            this.locationId = AppUtil.parseStringToInt(booking.location()?.location_id())
		}
	}

    /**
     * Same mapping for the result of setting invitee status, but it builds nothing when resource,
     * user or cost is missing.
     */
    constructor(booking: BookingSetInviteeStatusMutation.BookingSetInviteeStatus,userId: Int) {

        booking.resource()?.let {

            // `return` inside let leaves the whole constructor, so a missing user or cost leaves
            // the object with its defaults before any field is set.
            booking.user() ?: return
            booking.cost() ?: return

            val participants = booking.toParticipants()
            val meetingUrl = booking.online_meeting()?.getOrNull(0)
            val (isNotPendingOwner, ownerStatus) = booking.getInvitationStatus(userId, participants)
            val plan = booking.plan_usage()?.getOrNull(0)?.run { toMemberPlan() }

            this.bookingId = AppUtil.parseStringToInt(booking.booking_id())
            this.bookingType = if (booking.resource()!!.fragments().resourceFragment().booked_as() == BookingAsType.UNKNOWN) Resource.BOOKING_TYPE_RESOURCE else booking.resource()!!.fragments().resourceFragment().booked_as().rawValue().lowercase()
            this.bookingTitle = booking.title()
            this.notes = booking.notes()
            this.userId = AppUtil.parseStringToInt(booking.user()?.fragments()?.userFragment()?.user_id()?:"")
            this.wsId = AppUtil.parseStringToInt(booking.resource()?.fragments()?.resourceFragment()?.resource_id()?:"")
            this.wsName = booking.resource()?.fragments()?.resourceFragment()?.name()?:""
            this.durationInSeconds = booking.end_timestamp() - booking.start_timestamp()
            this.checkinTime = booking.start_timestamp()
            this.checkoutTime = booking.end_timestamp()
            this.endedTime = booking.ended_timestamp() ?: 0
            this.costTotal = booking.cost()?.total_amount()?.toFloat() ?: 0F
            this.costTotalLocal = booking.cost()?.total_amount()?.toFloat() ?: 0F
            this.costTax = booking.cost()?.tax_amount()?.toFloat() ?: 0F
            this.planId = plan?.planId ?: -1
            this.planName = plan?.planName ?: ""
            this.planType = booking.plan_usage()?.getOrNull(0)?.type().toMemberPlanType()
            this.planCreditUsed = booking.plan_usage()?.getOrNull(0)?.credit_used()?.toFloat().orZero()
            this.skypeUrl = meetingUrl?.join_url()
            this.skypeTollNumber = meetingUrl?.toll_number()
            this.skypeTollFreeNumber = meetingUrl?.toll_free_number()
            this.skypePassCode = meetingUrl?.pass_code()
            this.participants = ArrayList(participants)
            this.wsImageUrl = it.fragments().resourceFragment().images().firstOrNull()?.fragments()?.imageFragment()?.url()
            it.fragments().resourceFragment().images()?.forEach {
                this.wsImages.add(it.fragments().imageFragment().url() ?: "")
            }
            this.maximumBooking = it.fragments().resourceFragment().booking_policy().max_booking_duration_sec()
            this.usedPlan = plan
            this.isNotPendingOwner = isNotPendingOwner
            this.ownerStatus = ownerStatus
            this.hasChildrenBookings = false
            this.childrenBookings = ArrayList()
            this.recurringBookingEnabled = it.fragments().resourceFragment().booking_policy().can_have_repeat_bookings()
            this.recurrence = booking.recurrence()?.run { parseRecurrence() }
            this.freeHand = booking.resource()?.fragments()?.resourceFragment()?.type()?.fragments()?.resourceTypeFragment()?.time_selection_type() == TimeSelectionType.FREE_SELECT ||
                    booking.resource()?.fragments()?.resourceFragment()?.type()?.fragments()?.resourceTypeFragment()?.time_selection_type() != TimeSelectionType.TIME_SLOTS
            this.allowInvitee = it.fragments().resourceFragment().booking_policy().can_have_invitees()
            this.locationId = AppUtil.parseStringToInt(booking.location()?.location_id())
        }
    }


	/**
	 * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
	 * a field on one side without the other shifts every later read.
	 */
	constructor(`in`: Parcel) {
		this.bookingId = `in`.readInt()
		this.bookingType = `in`.readString()?:""
		this.bookingTitle = `in`.readString()
		this.notes = `in`.readString()
		this.maximumBooking = `in`.readInt()
		// Booleans travel as one byte each, 1 for true and 0 for false.
		this.hasChildrenBookings = `in`.readByte().toInt() == 1
		this.childrenBookings = ArrayList()
		// The child list is always read, to consume its bytes, and then dropped to null when the
		// flag says there are no children.
		`in`.readTypedList(this.childrenBookings!!, BookingInfo.CREATOR)
		if (!this.hasChildrenBookings) childrenBookings = null
		this.userId = `in`.readInt()
		this.wsId = `in`.readInt()
		this.wsName = `in`.readString()
		this.durationInSeconds = `in`.readInt()
		this.checkinTime = `in`.readInt()
		this.checkoutTime = `in`.readInt()
		this.endedTime = `in`.readInt()
		this.costTotal = `in`.readFloat()
		this.costTotalLocal = `in`.readFloat()
		this.costTax = `in`.readFloat()
		this.planName = `in`.readString()
		this.planId = `in`.readInt()
		// Restores the enum from the name written by writeToParcel; the name must match an
		// existing MemberPlan.Type constant.
		this.planType = MemberPlan.Type.valueOf(`in`.readString()?:"")
		this.planCreditUsed = `in`.readFloat()
		// participants and wsImages already hold empty lists from their initializers, so the reads
		// fill those lists in place.
		`in`.readTypedList(this.participants, Participant.CREATOR)
		this.wsImageUrl = `in`.readString()
		`in`.readStringList(this.wsImages)
		// Nested parcelables need their own class loader to be found during unmarshalling.
		usedPlan = `in`.readParcelable(MemberPlan::class.java.classLoader)
		this.skypeUrl = `in`.readString()
		this.skypeTollNumber = `in`.readString()
		this.skypeTollFreeNumber = `in`.readString()
		this.skypePassCode = `in`.readString()
		this.isNotPendingOwner = `in`.readByte().toInt() == 1
		this.ownerStatus = `in`.readInt()
		this.recurringBookingEnabled = `in`.readByte().toInt() == 1
		this.recurrence = `in`.readParcelable(BookingRecurrence::class.java.classLoader)
		this.freeHand = `in`.readByte().toInt() == 1
		this.allowInvitee = `in`.readByte().toInt() == 1
		this.locationId = `in`.readInt()
	}


	/**
	 * Converts the stored seconds by dividing; for example 5400 seconds gives 90.0 minutes or 1.5
	 * hours. Any TimeUnit other than seconds, minutes or hours throws.
	 */
	fun durationAs(timeUnit: TimeUnit): Float {
		return if (TimeUnit.SECONDS == timeUnit) {
			durationInSeconds.toFloat()
		} else if (TimeUnit.MINUTES == timeUnit) {
			(durationInSeconds.toFloat() / 60f)
		} else if (TimeUnit.HOURS == timeUnit) {
			(durationInSeconds.toFloat() / 3600f)
		} else {
			throw IllegalArgumentException("Only supports seconds, minutes and hours")
		}
	}

	/**
	 * Merges another booking into this one. The first call records a copy of this booking as child
	 * zero, then each call appends the child and adds its costs and plan credit to this booking's
	 * totals.
	 */
	fun addChildrenBooking(booking: BookingInfo) {
		if (!hasChildrenBookings) {
            // the first child is a snapshot of this booking before merging
            val tmpBooking = parcelableCopy()
			hasChildrenBookings = true
			childrenBookings = ArrayList()
            childrenBookings!!.add(tmpBooking)
		}
		childrenBookings!!.add(booking)
		// Costs are summed but checkin and checkout times are not changed, so the duration still
		// describes only this booking.
		this.costTotal += booking.costTotal
		this.costTotalLocal += booking.costTotalLocal
		this.costTax += booking.costTax
		this.planCreditUsed += booking.planCreditUsed
	}

	/**
	 * Makes a deep copy by writing to a Parcel and reading it back through CREATOR, so it only
	 * copies what writeToParcel writes.
	 */
	private fun parcelableCopy() : BookingInfo {
		val parcel = Parcel.obtain()
		writeToParcel(parcel, 0)
		// The write leaves the cursor at the end; rewinding to 0 lets createFromParcel read from
		// the first field.
		parcel.setDataPosition(0)
		val parcelableCopy = CREATOR.createFromParcel(parcel)
		// Parcels from Parcel.obtain go back to the pool once the copy has been read out.
		parcel.recycle()
		return parcelableCopy
	}

	/**
	 * Formats "start - end" in the venue location's timezone, looked up from locationId. The end
	 * time goes through getDayMinutesWithHour0As24 rather than getDayMinutes.
	 */
	fun getBookingTimeString(context: Context): String {
		val venueLocationTimezone = AppUtil.getVenueLocationTimezone(context, VenueLocation.getVenueLocation(locationId))
		return AppUtil.timeString(context, AppUtil.getDayMinutes(context, this.checkinTime, venueLocationTimezone)) +
				" - " + AppUtil.timeString(context, AppUtil.getDayMinutesWithHour0As24(context, this.checkoutTime, venueLocationTimezone))
	}

	/**
	 * Zero means the parcel carries no file descriptors.
	 */
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Field order here is the wire format the Parcel constructor reads; both must change together.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeInt(bookingId)
		dest.writeString(bookingType)
		dest.writeString(bookingTitle)
		dest.writeString(notes)
		dest.writeInt(maximumBooking)
		dest.writeByte((if (hasChildrenBookings) 1 else 0).toByte())
		// The flag written just before lets the reader know whether to keep this list or drop it
		// to null.
		dest.writeTypedList(childrenBookings)
		dest.writeInt(userId)
		dest.writeInt(wsId)
		dest.writeString(wsName)
		dest.writeInt(durationInSeconds)
		dest.writeInt(checkinTime)
		dest.writeInt(checkoutTime)
		dest.writeInt(endedTime)
		dest.writeFloat(costTotal)
		dest.writeFloat(costTotalLocal)
		dest.writeFloat(costTax)
		dest.writeString(planName)
		dest.writeInt(planId)
		dest.writeString(planType.name)
		dest.writeFloat(planCreditUsed)
		dest.writeTypedList(participants)
		dest.writeString(wsImageUrl)
		dest.writeStringList(wsImages)
		dest.writeParcelable(usedPlan, flags)
		dest.writeString(skypeUrl)
		dest.writeString(skypeTollNumber)
		dest.writeString(skypeTollFreeNumber)
		dest.writeString(skypePassCode)
		dest.writeByte((if (isNotPendingOwner) 1 else 0).toByte())
		dest.writeInt(ownerStatus)
		dest.writeByte((if (recurringBookingEnabled) 1 else 0).toByte())
		dest.writeParcelable(recurrence, flags)
		dest.writeByte((if (freeHand) 1 else 0).toByte())
		dest.writeByte((if (allowInvitee) 1 else 0).toByte())
		dest.writeInt(locationId)
	}

	companion object {

		@JvmField
		val CREATOR: Parcelable.Creator<BookingInfo> = object : Parcelable.Creator<BookingInfo> {
			override fun createFromParcel(`in`: Parcel): BookingInfo {
				return BookingInfo(`in`)
			}

			override fun newArray(size: Int): Array<BookingInfo?> {
				return arrayOfNulls(size)
			}
		}

		/**
		 * Unlike the member version, this truncates the seconds to a whole number first: 5400.9
		 * becomes 5400, then 90.0 minutes or 1.5 hours. Other TimeUnits throw.
		 */
		fun durationAs(durationInSeconds: Double, timeUnit: TimeUnit): Float {
			return if (TimeUnit.SECONDS == timeUnit) {
				durationInSeconds.toInt().toFloat()
			} else if (TimeUnit.MINUTES == timeUnit) {
				(durationInSeconds.toInt().toFloat() / 60f)
			} else if (TimeUnit.HOURS == timeUnit) {
				(durationInSeconds.toInt().toFloat() / 3600f)
			} else {
				throw IllegalArgumentException("Only supports seconds, minutes and hours")
			}
		}

		/**
		 * Scans usedPlan's access list for an entry whose planId matches the booking's planId. If
		 * one is found, the plan's credit, discount, price and credit unit are overwritten in
		 * place, and the same plan object is returned.
		 */
		fun returnAccessPlanInstead(bookingInfo: BookingInfo): MemberPlan? {
			var foundAccess: Access? = null
			if (bookingInfo.usedPlan != null) {
				// The loop does not stop at the first match, so when several entries share the
				// planId the last one wins.
				for (access in bookingInfo.usedPlan!!.accessArrayList) {
					if (access.planId == bookingInfo.planId) {
						foundAccess = access
					}
				}
			}
			// With no match, or with usedPlan null, nothing is changed and the return value is
			// usedPlan as it was, possibly null.
			if (foundAccess != null) {
				bookingInfo.usedPlan!!.setCredit(foundAccess.credit)
				bookingInfo.usedPlan!!.setMemberDiscount(foundAccess.memberDiscount)
				bookingInfo.usedPlan!!.setPrice(foundAccess.price)
				// Days maps to DAY and Hours to HOUR; every other unit is treated as MONEY.
				if (foundAccess.unit == Access.CreditUnit.Days) {
					bookingInfo.usedPlan!!.setCreditUnit(MemberPlan.CreditUnit.DAY)
				} else if (foundAccess.unit == Access.CreditUnit.Hours) {
					bookingInfo.usedPlan!!.setCreditUnit(MemberPlan.CreditUnit.HOUR)
				} else {
					bookingInfo.usedPlan!!.setCreditUnit(MemberPlan.CreditUnit.MONEY)
				}
			}
			// Returns the mutated object itself, so the change also shows through
			// bookingInfo.usedPlan and anything else that holds the same plan.
			return bookingInfo.usedPlan
		}
	}
}
