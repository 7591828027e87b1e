package prilatia.net.optixapp.onboarding.model

import android.os.Parcel
import android.os.Parcelable
import prilatia.net.optixapp.dataModels.MemberPlan

/** What the onboarding hands on to the plans for sale: the venue's public plans. */
class OnBoardingAssets(val publicPlans: ArrayList<MemberPlan>?) : Parcelable {
    /**
     * A null list is written as a count of -1, so it is read back as null rather than as an empty
     * list.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeTypedList(publicPlans)

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<OnBoardingAssets> {
        /**
         * This must read exactly what writeToParcel wrote, using MemberPlan's creator.
         */
        override fun createFromParcel(source: Parcel) = OnBoardingAssets(source.createTypedArrayList(MemberPlan.CREATOR))
        override fun newArray(size: Int) = arrayOfNulls<OnBoardingAssets>(size)
    }
}
