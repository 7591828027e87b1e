package prilatia.net.optixapp.bookings.model

import android.os.Parcel
import android.os.Parcelable

/** An occurrence of a repeating booking that cannot be booked (at timestamp, epoch seconds), and why. */
data class RecurrenceConflictItem(val timestamp: Int, val message: String) : Parcelable {

    /**
     * Write order must match the reads in createFromParcel: timestamp first, then message.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(timestamp)
        dest.writeString(message)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecurrenceConflictItem> {
            // message is always written from a non-null String, so the read is asserted non-null.
            override fun createFromParcel(p: Parcel) = RecurrenceConflictItem(p.readInt(), p.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<RecurrenceConflictItem>(size)
        }
    }
}
