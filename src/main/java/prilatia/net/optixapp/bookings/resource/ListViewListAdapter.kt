/*
 * Shows a list of available resources as RecyclerView rows, each with a title, an optional count
 * of available workspaces and a main image. onCreateViewHolder inflates a row and attaches the one
 * shared click listener to it. onBindViewHolder fills the row from the item at its position.
 * getItem lets the listener's owner map a tapped position back to its item.
 */
package prilatia.net.optixapp.bookings.resource

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.loadCenterCrop
import prilatia.net.optixapp.utilities.setText

/**
 * List adapter for list view display of available workspaces
 */
class ListViewListAdapter(private val context: Context, private val data: List<AvailableResourceListItem>, private val listener: View.OnClickListener) : RecyclerView.Adapter<ListViewListAdapter.ListViewListHolder>() {

    /**
     * Caches the row's three views once per holder; because of the !! checks, a layout missing any
     * of these ids fails when the holder is created.
     */
    class ListViewListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView = itemView.findViewById<TextView>(R.id.workspaceTitleView)!!
        val numTextView = itemView.findViewById<TextView>(R.id.numTextView)!!
        val workspaceImageView = itemView.findViewById<ImageView>(R.id.workspaceMainImageView)!!
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewListHolder {
        val view = inflater.inflate(R.layout.resource_listview_list_item, parent, false)
        val vh = ListViewListHolder(view)
        // Every row gets the same listener, so the listener must work out the tapped row itself,
        // for example through the holder position and getItem.
        vh.itemView.setOnClickListener(listener)
        return vh
    }

    override fun onBindViewHolder(holder: ListViewListHolder, position: Int) {
        val resource = data[position]
        holder.titleTextView.setText(resource.availability.title, context.getString(R.string.desk_list_adapter_no_title))
        // A missing count is treated as 1. A count of 1 or less hides the label: null becomes 1
        // and is hidden, while 3 shows the count label. Both branches set visibility because rows
        // are recycled.
        val availableWorkspacesTotal = resource.availability.availableWorkspacesCount ?: 1
        if(availableWorkspacesTotal <= 1) {
            holder.numTextView.visibility = View.GONE
        } else {
            holder.numTextView.text=context.getString(R.string.desksListing_available_count_label, availableWorkspacesTotal)
            holder.numTextView.visibility = View.VISIBLE
        }
        
        // The recycled row's image (and any load still running into it) is cleared first.
        AppUtil.cancelImage(context, holder.workspaceImageView)
        // Follows the nested group fragments to the main image URL; a null at any step gives null.
        var mainTypeGroupImage = resource.availability.typeGroup?.fragments()?.resourceTypeGroupFragment()?.main_image()?.fragments()?.imageFragment()?.url()
        // A group whose image URL is null falls through to the item's own medium image, just as a
        // non-group item does.
        if(resource.availability.isGroup && mainTypeGroupImage != null) {
            // Only absolute http or https URLs are loaded; empty strings and the literal text
            // "null" are skipped, and the image view stays cleared.
            if(mainTypeGroupImage.isNotEmpty() && "null" != mainTypeGroupImage && (mainTypeGroupImage.startsWith("http://") || mainTypeGroupImage.startsWith("https://"))) {
                holder.workspaceImageView.loadCenterCrop(mainTypeGroupImage)
            }
        } else {
            val mainImage = resource.availability.image?.medium
            if(mainImage != null && mainImage.isNotEmpty() && "null" != mainImage && (mainImage.startsWith("http://") || mainImage.startsWith("https://"))) {
                holder.workspaceImageView.loadCenterCrop(mainImage)
            }
        }
    }

    /**
     * Throws for a position outside the list, as the data index does.
     */
    fun getItem(position: Int): AvailableResourceListItem = data[position]
}
