/*
 * Shows each desk availability as a recycler row with its title, free-desk count, a status line
 * and an optional thumbnail. The selected timestamp is turned into a minute of the day once, in
 * the selected venue's timezone, and each row's status depends on whether its availability starts
 * at that same minute. Every row shares the click listener passed in, and getItem gives callers
 * the item at a position.
 */
package prilatia.net.optixapp.bookings.desk

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.TimeZone
import java.util.concurrent.TimeUnit

import prilatia.net.optixapp.R
import prilatia.net.optixapp.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.loadCenterCrop
import prilatia.net.optixapp.utilities.setText

/**
 * Adapter用于展示可用的工位信息
 */
class DeskListingListAdapter(private val context: Context, private val data: List<AvailableResourceListItem>,
                             private val listener: View.OnClickListener, selectedTimestamp: Int) : RecyclerView.Adapter<DeskListingListAdapter.DeskViewHolder>() {

    /**
     * Venue timezone, used for both the selected time and each availability so their minutes of
     * the day are comparable.
     */
    private val timezone: TimeZone = AppUtil.getSelectedVenueLocationTimezone(context)
    private val selectedTimeMinutes = AppUtil.getDayMinutes(context, selectedTimestamp, timezone)
    private val inflater = LayoutInflater.from(context)

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeskViewHolder =
        DeskViewHolder(inflater.inflate(R.layout.workspace_desk_item, parent, false)).apply {
            // One listener is shared by every row, so it has to work out the row from the clicked
            // view itself.
            itemView.setOnClickListener(listener)
        }

    override fun onBindViewHolder(holder: DeskViewHolder, position: Int) {
        val avail = data[position]
            holder.titleTextView.setText(  // 工位标签
                avail.availability.title,
                context.getString(R.string.desk_list_adapter_no_title)
            )
            // A null count is shown as 1.
            val availableCount = avail.availability.availableWorkspacesCount ?: 1  // 可用数量
            holder.numTextView.text = context.getString(R.string.desksListing_available_count_label, availableCount)

            val startMinutes = AppUtil.getDayMinutes(context, (avail.availability.times.start.time / 1000).toInt(), timezone)
            val endMinutes = AppUtil.getDayMinutesWithHour0As24(context, (avail.availability.times.end.time / 1000).toInt(), timezone)

            // If the availability starts at the selected minute, a span over two hours shows the
            // generic available label and a shorter one shows its length, so start 540 and end 630
            // shows a 90-minute duration; a desk starting at another minute shows its start time
            // instead.
            if (selectedTimeMinutes == startMinutes) {
                if (endMinutes - startMinutes > TimeUnit.HOURS.toMinutes(2)) {
                    holder.statusTextView.text = context.getString(R.string.generic_available)
                } else {
                    holder.statusTextView.text = AppUtil.durationToMidString(context, endMinutes - startMinutes)
                }
            } else {
                holder.statusTextView.text = AppUtil.timeString(context, startMinutes)
            }

            // Cleared first, so a recycled row without a web thumbnail shows no earlier desk's picture.
            AppUtil.cancelImage(context, holder.workspaceImageView)
            val imagePath = avail.availability.image?.thumb
            imagePath?.let { path ->
                if (path.isNotEmpty() && path != "null" && (path.startsWith("http://") || path.startsWith("https://"))) {
                    holder.workspaceImageView.loadCenterCrop(path)
                }
            }
    }

    fun getItem(position: Int): AvailableResourceListItem = data[position]

    /**
     * Looks up the row's four views once, when the holder is created, so binding does no view
     * searches.
     */
    class DeskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView: TextView = itemView.findViewById(R.id.workspaceTitleView)
        val numTextView: TextView = itemView.findViewById(R.id.numTextView)
        val workspaceImageView: ImageView = itemView.findViewById(R.id.workspaceMainImageView)
        val statusTextView: TextView = itemView.findViewById(R.id.statusTextView)
    }


}
