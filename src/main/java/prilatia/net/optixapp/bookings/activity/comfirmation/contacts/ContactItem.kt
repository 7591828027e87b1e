/*
 * Holds one person who can be invited and carries them between activities as a Parcelable.
 */
package prilatia.net.optixapp.bookings.activity.comfirmation.contacts

import android.os.Parcel
import android.os.Parcelable

/** A person that can be invited: a member found by search, or a contact. */
class ContactItem(var name: String, var emailAddress: String, var id: Int) : Parcelable {
    var type = ContactItemType.PRILATIA_CONTACTS
    var firstname: String? = null
    var lastname: String? = null

    constructor() : this("", "", 0)

    /**
     * The write order must match the read order in createFromParcel: name, e-mail, id, type, first
     * name, last name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(emailAddress)
        dest.writeInt(id)
        // The type is written by its name and read back with valueOf, which throws for an unknown
        // name.
        dest.writeString(type.name)
        dest.writeString(firstname)
        dest.writeString(lastname)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContactItem> {
            // Name and e-mail are asserted non-null on read, since writeToParcel writes them from
            // non-null properties.
            override fun createFromParcel(source: Parcel) = ContactItem(source.readString()!!, source.readString()!!, source.readInt()).apply {
                type = ContactItemType.valueOf(source.readString()!!)
                firstname = source.readString()
                lastname = source.readString()
            }

            override fun newArray(size: Int) = arrayOfNulls<ContactItem>(size)
        }
    }
}
