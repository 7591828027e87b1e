/*
 * Shows room resources as rows with a title, capacity, image, like state and a colored
 * availability badge measured against selectedTimestamp. Tapping the like button reports the row
 * position and the opposite of its current favorite flag to the callback. The adapter never
 * changes isFavorite itself; a later rebind that carries a LikePayload animates the like change.
 * The badge is green when the room's slot starts exactly at the query minute and red when it does
 * not, with all times compared as minutes of the day.
 */
package prilatia.net.optixapp.bookings.resource

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.util.concurrent.TimeUnit

import prilatia.net.optixapp.R
import prilatia.net.optixapp.bookings.BookingScheduler
import prilatia.net.optixapp.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.loadCenterCrop
import prilatia.net.optixapp.widgets.LikeView

/**
 * List adapter for room listings
 */
class RoomListingListAdapter(private val context: Context, val resources: List<AvailableResourceListItem>, private val listener: View.OnClickListener, val selectedTimestamp: Int, private val callback: AdapterCallback?) : RecyclerView.Adapter<RoomListingListAdapter.RoomViewHolder>() {

    class RoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleTextView = itemView.findViewById<TextView>(R.id.workspaceTitleView)!!
        val numTextView = itemView.findViewById<TextView>(R.id.numTextView)!!
        val workspaceImageView = itemView.findViewById<ImageView>(R.id.workspaceMainImageView)!!
        val statusTextView = itemView.findViewById<TextView>(R.id.statusTextView)!!
        val likeView = itemView.findViewById<LikeView>(R.id.likeButton)!!
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Read once at construction, so a later change of the selected venue location is not seen by
     * this adapter.
     */
    private val timezone = AppUtil.getSelectedVenueLocationTimezone(context)

    override fun getItemCount(): Int = resources.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomViewHolder {
        val view = inflater.inflate(R.layout.workspace_item, parent, false)
        val vh = RoomViewHolder(view)
        vh.itemView.setOnClickListener(listener)
        vh.likeView.setOnClickListener {
            callback?.let {
                // The row may have been removed or may still be awaiting layout; indexing with
                // NO_POSITION would throw.
                if (vh.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val resource = resources[vh.adapterPosition]
                // With a null callback the like tap does nothing.
                it.onFavoriteStatusChanged(vh.adapterPosition, !resource.isFavorite)
            }
        }
        return vh
    }

    override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
        // A full bind passes empty payloads, so the like state is set without animation.
        onBindViewHolder(holder, position, arrayListOf())
    }

    override fun onBindViewHolder(holder: RoomViewHolder, position: Int, payloads: MutableList<Any>) {
        val resource = resources[position]

        holder.titleTextView.text = resource.availability.title
        holder.numTextView.text = String.format("%d", resource.availability.capacity)

        setAvailabilityLabel(resource, holder.statusTextView)

        val mainImage = resource.availability.image?.medium
        // The recycled view's image (and any load still running into it) is cleared; only a valid
        // absolute http or https URL loads a new one.
        AppUtil.cancelImage(context, holder.workspaceImageView)
        if(mainImage != null) {
            if(mainImage.isNotEmpty() && "null" != mainImage && (mainImage.startsWith("http://") || mainImage.startsWith("https://"))) {
                holder.workspaceImageView.loadCenterCrop(mainImage)
            }
        }

        // a LikePayload in the payloads animates the like change
        val likedWithAnim = payloads.any { it is LikePayload }
        // Both states are set explicitly because holders are recycled with the previous row's like
        // state.
        if(resource.isFavorite) {
            holder.likeView.like(likedWithAnim)
        } else {
            holder.likeView.unlike(likedWithAnim)
        }
    }

    private fun setAvailabilityLabel(listItem: AvailableResourceListItem, statusLabel: TextView) {
        statusLabel.visibility = View.VISIBLE

        // The selected time rounded up by roundUpUnixTimestamp; it is compared with slot
        // starts as minutes of the day.
        val roundedTimestamp = AppUtil.roundUpUnixTimestamp(selectedTimestamp)

        // The earliest time still allowed for booking is the current time interval minus the
        // past-booking allowance.
        val earliestTimeInterval = AppUtil.getCurrentTimeInterval() - BookingScheduler.PAST_BOOKING_ALLOWANCE
        val start: Int

        // if today and selected time is older than 15 minutes before the current time interval, then start checking time from there
        // otherwise selected full hour timestamp
        if(AppUtil.isToday(context, roundedTimestamp) && roundedTimestamp < earliestTimeInterval) {
            start = earliestTimeInterval
        } else {
            start = roundedTimestamp
        }

        val horizontalPadding = AppUtil.dpToPixel(10.0f)
        val verticalPadding = AppUtil.dpToPixel(5.0f)

        // Converted in the selected venue location's timezone, as the slot times below are.
        val startFreeQueryMins = AppUtil.getDayMinutes(context, start)

        // The slot start is converted from milliseconds to seconds and then to minutes of the day
        // in the venue timezone.
        val slotStartMins = AppUtil.getDayMinutes(context, (listItem.availability.times.start.time / 1000).toInt(), this.timezone) // full time stamp converted from milliseconds to seconds
        // Midnight counts as hour 24, so a slot ending at midnight gives 1440 rather than 0. For
        // example, a slot from 22:00 to midnight gives 1440 - 1320 = 120 free minutes.
        val slotEndMins = AppUtil.getDayMinutesWithHour0As24(context, (listItem.availability.times.end.time / 1000).toInt(), this.timezone) // full time stamp converted from milliseconds to seconds

        // The room counts as free only when its slot starts on the query minute; any other start
        // shows when it becomes available.
        if (startFreeQueryMins == slotStartMins) {
            val freeTimeMinutes: Int = slotEndMins - slotStartMins

            // More than 120 minutes shows the plain available label. Exactly 120 minutes or less,
            // such as 90, shows available for that duration.
            if(freeTimeMinutes > TimeUnit.HOURS.toMinutes(2)) {
                statusLabel.text = context.getString(R.string.booking_duration_available)
            } else {
                statusLabel.text = context.getString(R.string.booking_duration_available_until, AppUtil.durationToMidStringMaxTo2Hr(context, freeTimeMinutes))
            }

            // update colors
            val containerBKG = ContextCompat.getDrawable(context, R.drawable.rounded_corner_badge_layout_green)
            val textColor = ContextCompat.getColor(context, R.color.invoice_paid)
            statusLabel.background=containerBKG
            statusLabel.setTextColor(textColor)
            // Padding is set after the background because setting a background drawable can
            // replace the view's padding with the drawable's own.
            statusLabel.setPadding(horizontalPadding.toInt(), verticalPadding.toInt(), horizontalPadding.toInt(), verticalPadding.toInt())
        } else {
            val containerBKG = ContextCompat.getDrawable(context, R.drawable.rounded_corner_badge_layout_red)
            val textColor = ContextCompat.getColor(context, R.color.scheduler_text_occupied)
            statusLabel.text = context.getString(R.string.booking_duration_available_at, AppUtil.timeString(context, slotStartMins))
            statusLabel.background = containerBKG
            statusLabel.setTextColor(textColor)
            statusLabel.setPadding(horizontalPadding.toInt(), verticalPadding.toInt(), horizontalPadding.toInt(), verticalPadding.toInt())
        }
    }

    /**
     * Marker object passed as a notify payload so that the next bind animates the like view.
     */
    class LikePayload

    /**
     * Receives like taps; its owner decides how to update the item's favorite state and refresh
     * the row.
     */
    interface AdapterCallback {
        fun onFavoriteStatusChanged(position: Int, favorite: Boolean)
    }
}
