/*
 * Binds the result of the resource type query to list rows, each showing one type's name, and
 * reports the tapped row's fragment to the supplied ResourceClickListener. Rows are read from
 * resourceTypes.data() by position, so the list stays fixed for the adapter's life.
 */
package prilatia.net.optixapp.bookings.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.ResourceTypesQuery

class ResourceTypeListAdapter(private val context: Context,
                              val resourceTypes: ResourceTypesQuery.ResourceTypes,
                              val onClickListener: ResourceClickListener)
  :
    RecyclerView.Adapter<ResourceTypeListAdapter.ViewHolder>() {
  private val inflater: LayoutInflater = LayoutInflater.from(context)
  override fun getItemCount(): Int {
    return resourceTypes.data().size
  }
  
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val view: View = inflater.inflate(R.layout.resource_type_list_item, parent, false)
    return ViewHolder(view)
  }
  
  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // Payloads are ignored, so passing an empty list gives the same full rebind that any partial
    // update would get.
    onBindViewHolder(holder, position, ArrayList())
  }
  
  override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
    val item = resourceTypes.data()[position].fragments().resourceTypeFragment()
    
    holder.titleTextView.text = item.name()
    
    // Only the last row hides its bottom border; set on every bind, as views are recycled.
    holder.bottomLine.visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
    
    // Reset on every bind so that a recycled row reports the item now at its position, not the one
    // it first showed.
    holder.itemView.setOnClickListener {
      onClickListener.onClick(item)
    }
  }
  
  /**
   * Looks up both child views once for each inflated row.
   */
  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleTextView: TextView = itemView.findViewById(R.id.titleTextView)
    val bottomLine: View = itemView.findViewById(R.id.sectionBottomBorder)
  }
}
