/*
 * Pairs each booking with the workspace resource that matches its wsId and carries that pairing
 * through a Parcel. Bookings without a matching workspace are dropped in init, so every key in
 * bookings has a resource.
 */
package prilatia.net.optixapp.bookings.active

import android.os.Parcel
import android.os.Parcelable
import prilatia.net.optixapp.dataModels.BookingInfo
import prilatia.net.optixapp.dataModels.Resource

class ActiveBookings(bookingsInfos: List<BookingInfo>,
                     resources: List<Resource>) : Parcelable {

    /**
     * Reads the two lists in the order writeToParcel writes them, and a missing list becomes
     * empty. The init block then rebuilds the pairing by wsId.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(BookingInfo.CREATOR) ?: mutableListOf(),
        parcel.createTypedArrayList(Resource.CREATOR) ?: mutableListOf()
    )

    val bookings: Map<BookingInfo, Resource>

    init {
        val bookings = mutableMapOf<BookingInfo, Resource>()
        bookingsInfos.forEach {
            val workspace = Resource.getWorkspace(resources, it.wsId)
            workspace?.let { w -> bookings[it] = w }
        }
        // The copy keeps insertion order, so firstBooking is the earliest matched booking of the
        // input list.
        this.bookings = bookings.toMap()
    }

    fun numberOfBookings(): Int = bookings.size
    fun workspace(): Resource = workspace(firstBooking())
    /**
     * The lookup relies on BookingInfo equality, and any booking that is not a key throws.
     */
    fun workspace(bookingInfo: BookingInfo): Resource = bookings[bookingInfo] ?: throw NullPointerException("Please only use bookingInfo from bookings Map")
    /**
     * Throws NoSuchElementException when no booking was matched.
     */
    fun firstBooking(): BookingInfo = bookings.keys.first()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Values are written in key order, so one resource may appear several times when bookings
        // share a workspace.
        parcel.writeTypedList(bookings.keys.toList())
        parcel.writeTypedList(bookings.values.toList())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ActiveBookings> {
        override fun createFromParcel(parcel: Parcel): ActiveBookings {
            return ActiveBookings(parcel)
        }

        override fun newArray(size: Int): Array<ActiveBookings?> {
            return arrayOfNulls(size)
        }
    }

}
