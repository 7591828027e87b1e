package prilatia.net.optixapp.bookings.model

import android.content.Context
import prilatia.net.optixapp.R
import prilatia.net.optixapp.dataModels.Allowance
import prilatia.net.optixapp.dataModels.Invoice
import prilatia.net.optixapp.type.AccountType

/** How a booking is paid: with the given plan (an account, with or without an allowance), or, null, as the server decides. */
class BookingPaymentMethod private constructor(val plan: Allowance?) {
    /** Whose invoice the booking goes on without an allowance: the team's when the account is a team's. */
    val invoiceType get() = if (plan?.subscriptionType == AccountType.TEAM) Invoice.Type.INVOICE_TYPE_ORGANIZATION else Invoice.Type.INVOICE_TYPE_MEMBER

    companion object {
        /**
         * of(null) is the same as default(): the server decides.
         */
        fun of(plan: Allowance?) = BookingPaymentMethod(plan)

        fun default() = BookingPaymentMethod(null)
    }
}

/** A way to pay in words: no plan, the plan used, or whose invoice (invoiceType) the booking goes on. */
fun paymentLabel(context: Context, plan: Allowance?, invoiceType: Invoice.Type): String = when {
    // Order matters: no plan first, then an allowance id wins over the invoice type; a null name
    // or user name shows as empty.
    plan == null -> context.getString(R.string.activityBookingDetailActivity_no_plan)
    plan.allowanceId != null -> context.getString(R.string.planSelection_plan_used_title, plan.name ?: "")
    invoiceType == Invoice.Type.INVOICE_TYPE_ORGANIZATION -> context.getString(R.string.planSelection_add_to_teams_invoice, plan.userName ?: "")
    else -> context.getString(R.string.planSelection_add_to_invoice)
}
