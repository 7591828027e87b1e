/*
 * Binds each AvailableResourceListItem in resources to a card, and gives each card its own
 * horizontal list of chips, one per free time span. onCreateViewHolder wires the click, favourite,
 * scroll and touch handlers once per holder. Those handlers read the holder at event time, so a
 * recycled card reports its current row. All binding goes through the three-argument
 * onBindViewHolder, where a LikePayload limits the work to the heart. The adapter never writes
 * isFavorite itself; it only reports the wanted value through callback.
 */
package prilatia.net.optixapp.bookings.resource

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.R
import prilatia.net.optixapp.bookings.model.AvailableResourceListItem
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.loadCenterCrop
import prilatia.net.optixapp.widgets.LikeView

/**
 * Cards of the free rooms, desks and resources: image, title, capacity, availability, a favourite heart and a
 * horizontal timeline of the free times; a card's click goes to listener, which finds the position itself.
 */
class CardListingListAdapter(
    private val context: Context,
    val resources: ArrayList<AvailableResourceListItem>,
    private val listener: View.OnClickListener,
    val startTime: Int,
    val durationMinutes: Int,
    private val itemHeightPx: Int,
    private val callback: AdapterCallback
) : RecyclerView.Adapter<CardListingListAdapter.CardViewHolder>() {

    /**
     * Looks up its views once, when the holder is made, so later binds reuse them without
     * searching the layout again.
     */
    class CardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.cardImageView)
        val titleTextView: TextView = itemView.findViewById(R.id.cardTitleTextView)
        val capacityTextView: TextView = itemView.findViewById(R.id.cardCapacityTextView)
        val availabilityTextView: TextView = itemView.findViewById(R.id.cardAvailabilityTextView)
        val likeView: LikeView = itemView.findViewById(R.id.cardLikeView)
        val timelineRecyclerView: RecyclerView = itemView.findViewById(R.id.cardTimelineRecyclerView)
    }

    /** Sent as a change payload, it animates the heart instead of rebinding the card. */
    class LikePayload

    /**
     * The owner's hooks for card events; each one receives the holder that raised it.
     */
    interface AdapterCallback {
        /** The timeline of view was scrolled horizontally by position pixels. */
        fun onScrollChange(position: Int, view: CardViewHolder)

        /** The timeline of view was touched. */
        fun onClick(view: CardViewHolder)

        /**
         * position is the adapter position at tap time, and favorite is the requested state, the
         * negation of the item's current isFavorite; for example, a favourite item reports false.
         */
        fun onFavoriteStatusChanged(position: Int, favorite: Boolean)
    }

    private val inflater = LayoutInflater.from(context)

    override fun getItemCount(): Int = resources.size

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        // attachToRoot is false because RecyclerView attaches the card itself.
        val holder = CardViewHolder(inflater.inflate(R.layout.card_listing_item, parent, false))
        // All cards share one listener, which receives the card's itemView and must work out the
        // row on its own.
        holder.itemView.setOnClickListener(listener)
        // A zero or negative itemHeightPx keeps the image height set in the layout.
        if (itemHeightPx > 0) holder.imageView.layoutParams.height = itemHeightPx
        holder.likeView.setOnClickListener {
            // Read at tap time rather than at creation, because the holder is reused for other
            // rows; a NO_POSITION value, seen while the row is being removed or laid out, drops
            // the tap.
            val position = holder.adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                callback.onFavoriteStatusChanged(position, !resources[position].isFavorite)
            }
        }
        // Each card's timeline needs its own layout manager, since RecyclerView cannot share one
        // between lists.
        holder.timelineRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        holder.timelineRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dx goes in as the callback's position argument; events with no horizontal
                // movement are not reported.
                if (dx != 0) callback.onScrollChange(dx, holder)
            }
        })
        // Returning false leaves the touch unconsumed, so the timeline still scrolls; only
        // ACTION_DOWN reports, which gives one onClick per gesture.
        holder.timelineRecyclerView.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) callback.onClick(holder)
            false
        }
        return holder
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        // Uses an empty payload list, so a full bind takes the same path as a partial one.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: CardViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = resources[position]
        // Payloads can be merged, so any LikePayload among them selects the heart-only path.
        val animateLike = payloads.any { it is LikePayload }
        // The heart is set on every bind and animated only for a like payload, so a recycled card
        // always shows its own item's state.
        if (item.isFavorite) holder.likeView.like(animateLike) else holder.likeView.unlike(animateLike)
        if (animateLike) return

        val availability = item.availability
        holder.titleTextView.text = availability.title
        val capacity = availability.capacity
        // The empty string clears a recycled card's capacity when this item has none.
        holder.capacityTextView.text = if (capacity != null) context.getString(R.string.listing_capacity, capacity) else ""
        holder.availabilityTextView.text = availability.times.getAvailableString(context)
        val image = availability.image?.medium
        // Only absolute http or https addresses are loaded; a null, relative or other value goes
        // to AppUtil.cancelImage for this view instead.
        if (image != null && (image.startsWith("http://") || image.startsWith("https://"))) {
            holder.imageView.loadCenterCrop(image)
        } else {
            AppUtil.cancelImage(context, holder.imageView)
        }
        // A new TimelineAdapter on every full bind keeps the chips matched to this item.
        holder.timelineRecyclerView.adapter = TimelineAdapter(freeTimes(availability))
    }

    /**
     * allTimes when it has entries, otherwise the single times span, so every card gets at least
     * one chip.
     */
    private fun freeTimes(availability: ResourceAvailability): List<ResourceAvailability.Times> =
        availability.allTimes.ifEmpty { listOf(availability.times) }

    private fun timeText(times: ResourceAvailability.Times): String {
        val start = AppUtil.getDayMinutes(context, times.startTimeInSeconds.toInt())
        // An end of minute 0 becomes 1440, so a span ending at midnight shows as the end of that
        // day rather than its start.
        val end = AppUtil.getDayMinutes(context, times.endTimeInSeconds.toInt()).let { if (it == 0) 24 * 60 else it }
        return AppUtil.timeString(context, start) + "-" + AppUtil.timeString(context, end)
    }

    /** The free times of a card, one chip each. */
    private inner class TimelineAdapter(private val times: List<ResourceAvailability.Times>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = times.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val chip = TextView(parent.context)
            val horizontal = AppUtil.dpToPixel(10f)
            val vertical = AppUtil.dpToPixel(5f)
            chip.setPadding(horizontal, vertical, horizontal, vertical)
            chip.setBackgroundResource(R.drawable.rounded_corner_badge_layout_green)
            // 10dp horizontal and 5dp vertical padding; the 8dp end margin spaces the chips apart.
            chip.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .apply { marginEnd = AppUtil.dpToPixel(8f) }
            return object : RecyclerView.ViewHolder(chip) {}
        }

        /**
         * itemView is the TextView made in onCreateViewHolder, since that is the only kind of view
         * this adapter creates.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = timeText(times[position])
        }
    }
}
