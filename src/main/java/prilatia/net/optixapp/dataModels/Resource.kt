/*
 * Holds one bookable workspace and carries it between Android components as a Parcelable. An
 * instance comes from one of three constructors: a ResourceFragment, which flattens nested
 * location, booking policy, image and amenity data into plain fields; a Parcel; or fixed test
 * values. writeToParcel and the Parcel constructor must handle the fields in the same order and
 * with the same encodings. Two instances are equal when their wsId values match, and getWorkspace
 * looks resources up by that same id.
 */
package prilatia.net.optixapp.dataModels

import android.os.Parcel
import android.os.Parcelable
import android.os.Parcelable.Creator
import prilatia.net.optixapp.fragment.ResourceFragment
import prilatia.net.optixapp.type.BookingAsType
import prilatia.net.optixapp.type.TimeUnit
import prilatia.net.optixapp.utilities.AppUtil

class Resource : Parcelable {
    /**
     * Identity of the resource, used by equals and getWorkspace; the test constructor sets it to
     * -1.
     */
    @JvmField val wsId : Int
    @JvmField var locationId : Int
    @JvmField var locationName : String
    @JvmField var locationTimezone : String
    @JvmField val title : String
    @JvmField val type : String
    @JvmField val bookable : Boolean
    /**
     * Becomes 0 when the fragment gives no capacity, and -1 in the test constructor.
     */
    val capacity : Int
    /**
     * Set to -1f when the fragment has no hourly price.
     */
    val priceHour : Float
    /**
     * Filled from booking_price_max in the fragment constructor, and -1f when that is absent.
     */
    val priceDay : Float
    @JvmField val available24_7 : Boolean
    /**
     * Copied from min_booking_duration_sec, so the value is in seconds; the test value 15 * 60 is
     * 900 seconds.
     */
    val minimumBooking : Int
    val maximumBooking : Int
    val minAdvanceBooking : Int
    val maxAdvanceBooking : Int
    /**
     * Set to TimeUnit.$UNKNOWN when the booking policy gives no unit.
     */
    val minAdvanceBookingUnit : TimeUnit
    val maxAdvanceBookingUnit : TimeUnit
    val editableBeforeStart : Int
    val allowInvitee : Boolean
    val imgLarge : String
    /**
     * The fragment constructor gives it the same URL as imgLarge, taken from the first image.
     */
    @JvmField val imgThumb : String
    /**
     * Created before any constructor body runs, so readTypedList and the fragment loop can fill
     * this list in place.
     */
    val amenities = arrayListOf<Amenity>()
    val wsDescription : String
    @JvmField var isFavorite : Boolean
    /**
     * Holds every image URL in fragment order, with an empty string where an image has no URL.
     */
    val images = arrayListOf<String>()

    companion object {
        @JvmField val CREATOR: Creator<Resource> = object : Creator<Resource> {
            override fun createFromParcel(parcel: Parcel): Resource{
                return Resource(parcel)
            }

            override fun newArray(size: Int): Array<Resource?> {
                return arrayOfNulls(size)
            }
        }

        var MAX_AVAILABLE_TIME = 1440
        @JvmField var BOOKING_TYPE_ROOM = "room"
        @JvmField var BOOKING_TYPE_DESK = "desk"
        @JvmField var BOOKING_TYPE_RESOURCE = "resource"

        // Scans the list in order and returns the first resource whose wsId matches, or null if
        // none does or the list is empty.
        fun getWorkspace(resourceList: List<Resource>, workspaceId: Int) : Resource? {
            for (resource in resourceList) {
                if (resource.wsId == workspaceId) return resource
            }
            return null
        }
    }

    /**
     * Fills every field with fixed values, so only priceDay varies between instances; the lists
     * stay empty.
     */
    constructor(testPriceDay: Float) {
        this.wsId = -1
        this.locationId = -1
        this.locationName = "Test Location"
        this.locationTimezone = "UTC"
        this.title = "Test Workspace"
        this.type = BOOKING_TYPE_ROOM
        this.bookable = true
        this.capacity = -1
        this.priceHour = -1f
        this.priceDay = testPriceDay
        this.available24_7 = false
        this.minimumBooking = 15 * 60
        this.maximumBooking = 0 * 60
        this.minAdvanceBooking = 0 * 60
        this.maxAdvanceBooking = 0 * 60
        this.minAdvanceBookingUnit = TimeUnit.`$UNKNOWN`
        this.maxAdvanceBookingUnit = TimeUnit.`$UNKNOWN`
        this.editableBeforeStart = 0
        this.allowInvitee = true
        this.imgLarge = ""
        this.imgThumb = ""
        this.wsDescription = ""
        this.isFavorite = false
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and a different order would
     * shift every later value. Booleans are bytes where 1 means true, and null strings fall back
     * to "" or to "UTC" for the timezone.
     */
    constructor(parcel: Parcel) {
        this.wsId = parcel.readInt()
        this.locationId = parcel.readInt()
        this.locationName = parcel.readString() ?: ""
        this.locationTimezone = parcel.readString() ?: "UTC"
        this.title = parcel.readString() ?: ""
        this.type = parcel.readString() ?: ""
        this.bookable = parcel.readByte().toInt() == 1
        this.capacity = parcel.readInt()
        this.priceHour = parcel.readFloat()
        this.priceDay = parcel.readFloat()
        this.available24_7 = parcel.readByte().toInt() == 1
        this.minimumBooking = parcel.readInt()
        this.maximumBooking = parcel.readInt()
        this.minAdvanceBooking = parcel.readInt()
        this.maxAdvanceBooking = parcel.readInt()
        // The unit is rebuilt from the enum name that writeToParcel wrote.
        this.minAdvanceBookingUnit = TimeUnit.valueOf(parcel.readString() ?: "")
        this.maxAdvanceBookingUnit = TimeUnit.valueOf(parcel.readString() ?: "")
        this.editableBeforeStart = parcel.readInt()
        this.allowInvitee = parcel.readByte().toInt() == 1
        this.imgLarge = parcel.readString() ?: ""
        this.imgThumb = parcel.readString() ?: ""
        // Fills the list that already exists, using Amenity.CREATOR for each element.
        parcel.readTypedList(amenities, Amenity.CREATOR)
        this.wsDescription = parcel.readString() ?: ""
        this.isFavorite = parcel.readByte().toInt() == 1
        parcel.readStringList(images)
    }

    /**
     * Turns the fragment's ids from strings into ints with AppUtil.parseStringToInt, and replaces
     * each missing optional value with a default.
     */
    constructor(resource : ResourceFragment) {
        this.wsId = AppUtil.parseStringToInt(resource.resource_id())
        this.locationId = AppUtil.parseStringToInt(resource.location().location_id())
        this.locationName = resource.location().name() ?: ""
        this.locationTimezone = resource.location().timezone() ?: "UTC"
        this.title = resource.name() ?: ""
        // Maps ROOM to "room" and DESK to "desk"; any other booked_as value, unknown ones
        // included, becomes "resource".
        this.type = if (resource.booked_as() == BookingAsType.ROOM) BOOKING_TYPE_ROOM
                    else if (resource.booked_as() == BookingAsType.DESK) BOOKING_TYPE_DESK
                    else BOOKING_TYPE_RESOURCE
        // True only for a bookable resource that is not reserved for admins; for example,
        // is_bookable true with admins-only true gives false.
        this.bookable = resource.booking_policy().is_bookable() && !resource.booking_policy().is_bookable_by_admins_only()
        this.capacity = resource.capacity() ?: 0
        this.priceHour = resource.booking_price_hour()?.toFloat() ?: -1f
        this.priceDay = resource.booking_price_max()?.toFloat() ?: -1f
        // Both images take the first image's URL; without images, both are empty strings.
        if (resource.images().size > 0) {
            this.imgLarge = resource.images()[0].fragments().imageFragment().url() ?: ""
            this.imgThumb = resource.images()[0].fragments().imageFragment().url() ?: ""
        }
        else {
            this.imgLarge = ""
            this.imgThumb = ""
        }
        for (image in resource.images()) {
            this.images.add(image.fragments().imageFragment().url() ?: "")
        }
        this.available24_7 = resource.booking_policy().is_bookable_outside_service_hours()
        this.minimumBooking = resource.booking_policy().min_booking_duration_sec()
        this.maximumBooking = resource.booking_policy().max_booking_duration_sec()
        this.minAdvanceBooking = resource.booking_policy().min_advance_booking_time() ?: 0
        this.maxAdvanceBooking = resource.booking_policy().max_advance_booking_time() ?: 0
        this.minAdvanceBookingUnit = resource.booking_policy().min_advance_booking_unit() ?: TimeUnit.`$UNKNOWN`
        this.maxAdvanceBookingUnit = resource.booking_policy().max_advance_booking_unit() ?: TimeUnit.`$UNKNOWN`
        this.editableBeforeStart = resource.booking_policy().editable_before_start_sec()
        this.allowInvitee = resource.booking_policy().can_have_invitees()

        // When the fragment has no amenity list, amenities stays empty; a missing amenity image
        // becomes "".
        resource.amenities()?.forEach { amenity ->
            amenities.add(
                Amenity(
                    id = AppUtil.parseStringToInt(amenity.amenity_id()),
                    name = amenity.name(),
                    description = amenity.description(),
                    image = amenity.image() ?: ""
            ))
        }
        this.wsDescription = resource.description() ?: ""
        this.isFavorite = resource.is_favorite() ?: false
    }

    /**
     * Compares only wsId, so two resources with the same id but different titles or prices count
     * as equal.
     */
    override fun equals(other: Any?): Boolean {
        return (other is Resource) && other.wsId == wsId
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the format that the Parcel constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(wsId)
        parcel.writeInt(locationId)
        parcel.writeString(locationName)
        parcel.writeString(locationTimezone)
        parcel.writeString(title)
        parcel.writeString(type)
        // Booleans are written as 1 or 0 bytes, which the reader compares with 1.
        parcel.writeByte(if (bookable) 1 else 0)
        parcel.writeInt(capacity)
        parcel.writeFloat(priceHour)
        parcel.writeFloat(priceDay)
        parcel.writeByte(if (available24_7) 1 else 0)
        parcel.writeInt(minimumBooking)
        parcel.writeInt(maximumBooking)
        parcel.writeInt(minAdvanceBooking)
        parcel.writeInt(maxAdvanceBooking)
        // Writes the enum name so that TimeUnit.valueOf can rebuild the unit on read.
        parcel.writeString(minAdvanceBookingUnit.name)
        parcel.writeString(maxAdvanceBookingUnit.name)
        parcel.writeInt(editableBeforeStart)
        parcel.writeByte(if (allowInvitee) 1 else 0)
        parcel.writeString(imgLarge)
        parcel.writeString(imgThumb)
        // Pairs with the readTypedList call that uses Amenity.CREATOR.
        parcel.writeTypedList(amenities)
        parcel.writeString(wsDescription)
        parcel.writeByte(if (isFavorite) 1 else 0)
        parcel.writeStringList(images)
    }
}
