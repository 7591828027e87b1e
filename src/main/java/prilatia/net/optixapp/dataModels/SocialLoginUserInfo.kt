/*
 * Carries a social sign-in provider's user details between Android components as a Parcelable. The
 * provider's name is written first, then the eight strings in the order texts() lists them.
 */
package prilatia.net.optixapp.dataModels

import android.os.Parcel
import android.os.Parcelable

/** What a social sign-in provider tells about its user; the server signs the user in with it. */
class SocialLoginUserInfo(
    val provider: ProviderId,
    val uid: String,
    val email: String,
    val firstName: String,
    val lastName: String,
    val city: String,
    val country: String,
    val description: String,
    val imageUrl: String
) : Parcelable {

    enum class ProviderId { LINKEDIN, FACEBOOK }

    /**
     * Must list the strings in constructor order, as createFromParcel maps them back by index.
     */
    private fun texts() = listOf(uid, email, firstName, lastName, city, country, description, imageUrl)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(provider.name)
        texts().forEach(dest::writeString)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SocialLoginUserInfo> {
            override fun createFromParcel(source: Parcel): SocialLoginUserInfo {
                val provider = ProviderId.valueOf(source.readString()!!)
                // Reads the eight strings in write order, so t[0] to t[7] match the constructor's
                // parameters; a null string here throws.
                val t = List(8) { source.readString()!! }
                return SocialLoginUserInfo(provider, t[0], t[1], t[2], t[3], t[4], t[5], t[6], t[7])
            }

            override fun newArray(size: Int) = arrayOfNulls<SocialLoginUserInfo>(size)
        }
    }
}
