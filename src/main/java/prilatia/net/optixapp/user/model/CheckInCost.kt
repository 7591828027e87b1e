package prilatia.net.optixapp.user.model

import android.content.Context
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.AppUtil

/** What a check-in would cost: the price, or the plan whose allowance covers it. */
class CheckInCost(
    @Expose @SerializedName("cost") val cost: Float,
    @Expose @SerializedName("plan_name") val planName: String?
) {
    /** null when the check-in is free and no plan covers it. */
    fun getCostMessage(context: Context, currencySymbol: String): String? = when {
        // A price wins over a plan: when cost is above 0, the plan name is not shown even if it is
        // set.
        cost > 0 -> context.getString(R.string.checkIn_cost, AppUtil.formatCurrencyTwoDecimal(currencySymbol, cost))
        planName != null -> context.getString(R.string.checkIn_included, planName)
        else -> null
    }
}
