/*
 * Turns a list of CellItem subclasses into RecyclerView rows, giving each class a view type by its
 * place in VIEW_TYPES. Views are built in code, except the title-and-detail row, which inflates a
 * layout; binding then casts itemView back to the type it was created as. Quantity entry and taps
 * on title-and-detail rows go out through Listener, and the adapter never changes the items
 * itself.
 */
package prilatia.net.optixapp.products.adapter

import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.dpToPx

/**
 * The buy screen's rows: the product's image, name and description, the quantity (taken when the
 * keyboard's action is pressed), then title-and-detail rows (notes and account, which the listener
 * edits, subtotal and tax).
 */
class ProductBuyAdapter(private val context: Context, var items: ArrayList<CellItem>, private val listener: Listener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onQuantityEntered(quantity: String)
        fun onRowClicked(type: ProductBuyAdapterItemType)
    }

    enum class ProductBuyAdapterItemType { CELL_NOTES, CELL_ACCOUNT, CELL_TITLE_DETAIL }

    open class CellItem
    class CellProductImageItem(val url: String) : CellItem()
    class CellProductTitleItem(val title: String) : CellItem()
    class CellProductDescriptionItem(val text: String?) : CellItem()
    class CellQuantityItem(val quantity: Int) : CellItem()
    class CellSpacerItem : CellItem()
    class CellTitleDetailItem(val type: ProductBuyAdapterItemType, val iconRes: Int?, val title: String, val detail: String) : CellItem()

    override fun getItemCount() = items.size

    /**
     * The view type is the index of the item's class in VIEW_TYPES: for example, a
     * CellQuantityItem gives 3 and a CellTitleDetailItem gives 5.
     */
    override fun getItemViewType(position: Int) = items[position].let { item -> VIEW_TYPES.indexOfFirst { it.isInstance(item) } }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val padding = dpToPx(context, 16f)
        // Title and description items both fall through to the plain TextView branch.
        val view = when (VIEW_TYPES[viewType]) {
            CellProductImageItem::class.java -> ImageView(context).apply { minimumHeight = dpToPx(context, 160f) }
            CellQuantityItem::class.java -> EditText(context).apply {
                inputType = InputType.TYPE_CLASS_NUMBER
                imeOptions = EditorInfo.IME_ACTION_DONE
                // Any editor action hands the raw text to the listener, blank or not, and returns
                // true to consume the action.
                setOnEditorActionListener { _, _, _ -> listener.onQuantityEntered(text.toString()); true }
            }
            CellTitleDetailItem::class.java -> LayoutInflater.from(context).inflate(R.layout.row_icon_title_subtitle, parent, false)
            // A spacer is just 16dp of empty height.
            CellSpacerItem::class.java -> View(context).apply { minimumHeight = padding }
            else -> TextView(context)
        }
        // Views that are not ViewGroups get 16dp of side padding and 8dp of vertical padding;
        // ViewGroups keep their own padding.
        if (view !is ViewGroup) view.setPadding(padding, padding / 2, padding, padding / 2)
        // An anonymous holder is enough because binding looks its views up on every bind.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Spacer items have no branch, so nothing is bound for them.
        when (val item = items[position]) {
            is CellProductImageItem -> Glide.with(context).load(item.url).into(holder.itemView as ImageView)
            is CellProductTitleItem -> (holder.itemView as TextView).apply {
                text = item.title
                setTextAppearance(R.style.TextAppearance_MaterialComponents_Headline5)
            }
            is CellProductDescriptionItem -> (holder.itemView as TextView).text = item.text
            is CellQuantityItem -> (holder.itemView as EditText).setText(item.quantity.toString())
            is CellTitleDetailItem -> holder.itemView.apply {
                // A null iconRes clears the icon.
                findViewById<ImageView>(R.id.iconImageView).setImageDrawable(item.iconRes?.let { context.getDrawable(it) })
                findViewById<TextView>(R.id.titleTextView).text = item.title
                findViewById<TextView>(R.id.subtitleTextView).text = item.detail
                // The click reports the row's type, which is how the listener tells the notes row
                // from the account row.
                setOnClickListener { listener.onRowClicked(item.type) }
            }
        }
    }

    private companion object {
        /**
         * Both getItemViewType and onCreateViewHolder read this list, so its order sets the
         * view-type numbers.
         */
        val VIEW_TYPES = listOf(CellProductImageItem::class.java, CellProductTitleItem::class.java, CellProductDescriptionItem::class.java,
            CellQuantityItem::class.java, CellSpacerItem::class.java, CellTitleDetailItem::class.java)
    }
}
