/*
 * Shows each of an invoice's items in the platform's two-line list row, with amounts formatted in
 * the currency symbol of the invoice's organization.
 */
package prilatia.net.optixapp.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import prilatia.net.optixapp.InvoiceDetailQuery
import prilatia.net.optixapp.utilities.AppUtil

/** An invoice's items: the description, then the quantity, the unit price and the line's total. */
class InvoiceDetailItemAdapter(context: Context, private val invoice: InvoiceDetailQuery.Invoice) :
    ArrayAdapter<InvoiceDetailQuery.Item>(context, android.R.layout.simple_list_item_2, android.R.id.text1, invoice.items()) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // ArrayAdapter reuses or inflates the row and fills text1 from the item's toString, which
        // is then overwritten.
        val view = super.getView(position, convertView, parent)
        val item = getItem(position)!!
        val symbol = invoice.organization().fragments().organizationFragment().currency_symbol()
        view.findViewById<TextView>(android.R.id.text1).text = item.description()
        // Reads like "2 × unit = total"; the total is the item's own value, not computed from
        // quantity and price.
        view.findViewById<TextView>(android.R.id.text2).text = "${item.quantity()} × " +
            "${AppUtil.formatCurrencyTwoDecimal(symbol, item.unit_price().toFloat())} = ${AppUtil.formatCurrencyTwoDecimal(symbol, item.total().toFloat())}"
        return view
    }
}
