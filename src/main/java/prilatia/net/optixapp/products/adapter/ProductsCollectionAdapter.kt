/*
 * Turns a flat list of CellItem into RecyclerView rows. getItemViewType picks a layout resource
 * for each item. onCreateViewHolder inflates that resource, or makes a bare View for type 0.
 * onBindViewHolder then fills the texts or sizes the bare View. Type 0 covers both the
 * SectionsSelector spacer and the footer one past the last item, and Product rows pass taps to the
 * listener.
 */
package prilatia.net.optixapp.products.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.products.model.ProductItem
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.dpToPx

/** A collection's rows (CellItem), then a footer of footerHeight that lets the last section scroll up under the bars. */
class ProductsCollectionAdapter(
    private val context: Context,
    private val items: ArrayList<CellItem>,
    private val listener: ProductsCollectionAdapterActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ProductsCollectionAdapterActionListener {
        fun onProductItemClicked(product: ProductItem)
    }

    sealed class CellItem {
        class Title(val name: String, val detail: String, val imageUrl: String?) : CellItem()
        /** Room for the chips bar, which floats over it. */
        object SectionsSelector : CellItem()
        class Section(val name: String) : CellItem()
        class Product(val product: ProductItem) : CellItem()
    }

    var footerHeight = 0

    /**
     * The extra position is the footer: with 5 items there are 6 positions, and position 5 has no
     * CellItem.
     */
    override fun getItemCount() = items.size + 1

    /**
     * The layout id doubles as the view type; getOrNull gives null at the footer position, so the
     * footer and SectionsSelector both fall to 0.
     */
    override fun getItemViewType(position: Int) = when (items.getOrNull(position)) {
        is CellItem.Section -> R.layout.list_section_dense_w_title
        is CellItem.Title, is CellItem.Product -> R.layout.row_title_subtitle
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(if (viewType == 0) View(context) else LayoutInflater.from(context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // Bare Views get their height at bind time, not at creation: 60dp for the chips bar's
        // spacer, otherwise whatever footerHeight holds when the footer binds.
        when (val item = items.getOrNull(position)) {
            is CellItem.Title -> view.texts(item.name, item.detail)
            is CellItem.Section -> view.texts(item.name, null)
            is CellItem.Product -> {
                val price = AppUtil.formatCurrencyTwoDecimal(APIVenueService.venue?.currencySymbol, item.product.cost)
                // The subtitle joins whichever of price and description are non-null, so a product
                // with a price and no description shows only the price.
                view.texts(item.product.name, listOfNotNull(price, item.product.description).joinToString(" · "))
                view.setOnClickListener { listener.onProductItemClicked(item.product) }
            }
            else -> view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                if (item == CellItem.SectionsSelector) dpToPx(context, 60f) else footerHeight)
        }
    }

    private fun View.texts(title: String, subtitle: String?) {
        findViewById<TextView>(R.id.titleTextView).text = title
        // The nullable lookup lets a layout without subtitleTextView pass, while titleTextView has
        // to exist in every bound layout.
        findViewById<TextView?>(R.id.subtitleTextView)?.text = subtitle
    }
}
