package prilatia.net.optixapp.dataModels

import android.os.Parcel
import android.os.Parcelable

/** A feature of a resource (a projector, a whiteboard); image is its icon's URL, "" when none. */
class Amenity(val id: Int, val name: String, val description: String, val image: String) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(image)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Amenity> {
            // Reads in writeToParcel's order; all four strings are non-null types, so the !! only
            // fails on a parcel not written here.
            override fun createFromParcel(p: Parcel) = Amenity(p.readInt(), p.readString()!!, p.readString()!!, p.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Amenity>(size)
        }
    }
}
