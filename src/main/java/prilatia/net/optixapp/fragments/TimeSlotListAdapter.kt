/*
 * Binds a day's time slots to rows and tracks which slots are selected, drawing selected rows in
 * white on a filled background. The selection lives only in this adapter. setTimeSlots empties it,
 * and each tap updates it, rebinds every row and hands the listener a copy. Slots are matched by
 * equals.
 */
package prilatia.net.optixapp.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import prilatia.net.optixapp.R
import prilatia.net.optixapp.bookings.model.ResourceAvailability
import prilatia.net.optixapp.utilities.getStartToEndTimeString

/**
 * A day's time slots as rows; a tap selects a slot (or, multi-selectable, adds or removes it) and
 * reports the selected slots to the listener.
 */
class TimeSlotListAdapter(
        private val context: Context,
        private val listener: SchedulerTimeSlotFragment.TimeSlotClickListener,
        private val multiSelectable: Boolean
) : RecyclerView.Adapter<TimeSlotListAdapter.ViewHolder>() {

    private var timeSlots: List<ResourceAvailability.Times> = emptyList()
    /**
     * Selected slots in tap order; in single-select mode it holds at most one.
     */
    private val selected = ArrayList<ResourceAvailability.Times>()

    fun setTimeSlots(timeSlots: List<ResourceAvailability.Times>) {
        this.timeSlots = timeSlots
        // A new set of slots starts with nothing selected.
        selected.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = timeSlots.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.time_slot_list_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val slot = timeSlots[position]
        // Start and end are seconds, narrowed to Int for the formatter.
        holder.timeTextView.text = getStartToEndTimeString(context, slot.startTimeInSeconds.toInt(), slot.endTimeInSeconds.toInt())
        holder.nameTextView.text = slot.slotName
        holder.nameTextView.visibility = if (slot.slotName.isNullOrBlank()) View.GONE else View.VISIBLE
        val isSelected = slot in selected
        val textColour = ContextCompat.getColor(context, if (isSelected) R.color.white else R.color.black)
        holder.timeTextView.setTextColor(textColour)
        holder.nameTextView.setTextColor(textColour)
        holder.containerView.setBackgroundResource(if (isSelected) R.drawable.rounded_corner_layout_black_filled_2 else R.drawable.rounded_corner_layout_black_2)
        holder.itemView.setOnClickListener {
            // In single-select mode, clearing first means tapping the chosen slot keeps it: with
            // [A], tapping A clears to [], the remove fails and A is added back. In multi-select
            // mode, with [A, B], tapping A leaves [B].
            if (!multiSelectable) selected.clear()
            if (!selected.remove(slot)) selected.add(slot)
            notifyDataSetChanged()
            // The copy keeps the list handed to the listener apart from later taps.
            listener.onClick(ArrayList(selected))
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val containerView: View = itemView.findViewById(R.id.container)
        val timeTextView: TextView = itemView.findViewById(R.id.timeTextView)
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
    }
}
