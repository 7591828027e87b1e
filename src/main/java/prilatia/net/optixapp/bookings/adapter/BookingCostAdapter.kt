/*
 * Builds a fixed list of title and value rows once, at construction, and shows each row in the
 * title-subtitle row layout. The first row always names how the booking is paid, through
 * paymentLabel. When a cost is given, a plan-usage row (if planUsed is above zero), a tax row (if
 * tax is above zero) and a total row follow, so the list holds one to four rows. getView reuses a
 * recycled row view when the list passes one and rebinds both texts.
 */
package prilatia.net.optixapp.bookings.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.bookings.model.paymentLabel
import prilatia.net.optixapp.dataModels.Allowance
import prilatia.net.optixapp.dataModels.BookingCost
import prilatia.net.optixapp.dataModels.Invoice
import prilatia.net.optixapp.utilities.AppUtil

/** The rows of a booking's cost: how it is paid (the first row, which opens the plans), plan usage, tax and total. */
class BookingCostAdapter(private val context: Context, cost: BookingCost?, plan: Allowance?, invoiceType: Invoice.Type) : BaseAdapter() {
    /**
     * The rows are set only in init, so showing a different cost needs a new adapter.
     */
    private val cells = ArrayList<BookingCostCell>()

    init {
        // Falls back to "$" when no venue is loaded.
        val currency = APIVenueService.venue?.currencySymbol ?: "$"
        cells += BookingCostCell(context.getString(R.string.activityRoomBookingConfirmation_cost_plan_title), paymentLabel(context, plan, invoiceType))
        if (cost != null) {
            // The plan usage is shown in hours or days, with the trailing zeros of planUsed's text
            // removed by AppUtil. Any other unit is shown as money in the venue's currency.
            if (cost.planUsed > 0f) cells += BookingCostCell(context.getString(R.string.booking_cost_plan_usage), when (cost.planTimeUnit) {
                BookingCost.BookingCostTimeUnit.HOUR -> context.getString(R.string.booking_cost_hours, AppUtil.removeAllTrailingZeros(cost.planUsed.toString()))
                BookingCost.BookingCostTimeUnit.DAY -> context.getString(R.string.booking_cost_days, AppUtil.removeAllTrailingZeros(cost.planUsed.toString()))
                else -> AppUtil.formatCurrency(currency, cost.planUsed)
            })
            if (cost.tax > 0f) cells += BookingCostCell(context.getString(R.string.booking_cost_tax), AppUtil.formatCurrency(currency, cost.tax))
            // The total row is added whenever a cost exists, even when the total is zero.
            cells += BookingCostCell(context.getString(R.string.booking_cost_total), AppUtil.formatCurrency(currency, cost.total))
        }
    }

    override fun getCount() = cells.size

    override fun getItem(position: Int): BookingCostCell = cells[position]

    /**
     * Row ids are positions, which holds because the rows never change after construction.
     */
    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled row when one is passed, so both texts must be set on every call.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.row_title_subtitle, parent, false)
        view.findViewById<TextView>(R.id.titleTextView).text = cells[position].title
        view.findViewById<TextView>(R.id.subtitleTextView).text = cells[position].value
        return view
    }
}
