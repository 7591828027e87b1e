/*
 * Shows weekday time windows as selectable rows, each with a time range and an optional name.
 * Every bind parses the item's colon-separated start and end strings onto one calendar, turns each
 * into epoch seconds and formats them through AppUtil helpers. Selection lives in
 * selectedPositions, and a tap updates it and then rebinds every row so the colours follow. In
 * single-select mode a tap also reports the chosen slot to the listener; in multi-select mode it
 * only toggles the highlight.
 */
package prilatia.net.optixapp.bookings.filter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Calendar
import prilatia.net.optixapp.R
import prilatia.net.optixapp.fragment.ResourceTypeFragment
import prilatia.net.optixapp.utilities.AppUtil

class TimeSlotListAdapter(
    private val context: Context,
    val timeSlot: List<ResourceTypeFragment.Time_within_week_day>,
    val onClickListener: BookingTimeSlotFilterFragment.TimeSlotClickListener,
    val multiSelectable: Boolean
) :
    RecyclerView.Adapter<TimeSlotListAdapter.ViewHolder>() {
    /**
     * Holds adapter positions, not items. Single-select mode keeps at most one entry, and
     * multi-select mode keeps each position once because a tap removes it when present.
     */
    var selectedPositions = ArrayList<Int>()
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    override fun getItemCount(): Int = timeSlot.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.time_slot_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Passes an empty payload list, so both bind paths do the same full bind.
        onBindViewHolder(holder, position, ArrayList())
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        val listItem = timeSlot[position]
        val cal = AppUtil.getCalendarInstance(context)
        // The cast needs start_time() to return a String, and split must give at least three
        // parts; for example, "09:30:00" sets hour 9, minute 30 and second 0.
        var startTime = (listItem.start_time() as String).split(":")
        cal.set(Calendar.AM_PM, Calendar.AM)
        cal.set(
            Calendar.HOUR_OF_DAY, AppUtil.parseStringToInt(startTime[0])
        )
        cal.set(
            Calendar.MINUTE, AppUtil.parseStringToInt(startTime[1])
        )
        cal.set(
            Calendar.SECOND, AppUtil.parseStringToInt(startTime[2])
        )
        // Only the time of day is set, so the date fields stay as getCalendarInstance returned
        // them.
        val fromTime = (cal.timeInMillis / 1000).toInt()
        // The end time reuses the same calendar, so it keeps the date fields used for the start
        // time.
        var endTime = (listItem.end_time() as String).split(":")
        cal.set(Calendar.AM_PM, Calendar.AM)
        cal.set(
            Calendar.HOUR_OF_DAY, AppUtil.parseStringToInt(endTime[0])
        )
        cal.set(
            Calendar.MINUTE, AppUtil.parseStringToInt(endTime[1])
        )
        cal.set(
            Calendar.SECOND, AppUtil.parseStringToInt(endTime[2])
        )
        val endTimeEpoch = (cal.timeInMillis / 1000).toInt()


        holder.timeTextView.text = AppUtil.timeString(context,AppUtil.getDayMinutes(context, fromTime)) + " - " +
                AppUtil.timeString(context,AppUtil.getDayMinutes(context, endTimeEpoch))
        holder.nameTextView.text = listItem.name()

        // Hides the name line when the name is null, empty or whitespace, so no blank gap is left.
        if(listItem.name().isNullOrBlank()){
            holder.nameTextView.visibility = View.GONE
        }else{
            holder.nameTextView.visibility = View.VISIBLE
        }

        if (selectedPositions.contains(position)) {
            // Apply clicked background color
            holder.nameTextView.setTextColor(ContextCompat.getColor(context, R.color.white))
            holder.timeTextView.setTextColor(ContextCompat.getColor(context, R.color.white))
            holder.containerView.setBackgroundResource(R.drawable.rounded_corner_layout_black_filled_2)
        } else {
            // Apply default background color
            holder.nameTextView.setTextColor(ContextCompat.getColor(context, R.color.black))
            holder.timeTextView.setTextColor(ContextCompat.getColor(context, R.color.black))
            holder.containerView.setBackgroundResource(R.drawable.rounded_corner_layout_black_2)
        }

        holder.itemView.setOnClickListener {
            // Handle item click event here
            if (multiSelectable) {
                if (selectedPositions.contains(position)) {
                    selectedPositions.remove(position)
                } else {
                    selectedPositions.add(position)
                }
            } else {
                selectedPositions.clear()
                selectedPositions.add(position)
                // Only single-select taps notify the listener, and they always pass a one-element
                // list.
                onClickListener.onClick(arrayListOf(listItem))
            }

            // Rebinds all rows because one tap can also clear the highlight on a different row.
            notifyDataSetChanged()
        }
    }

    // Container to reuse views
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val containerView: View = itemView.findViewById(R.id.container)
        val timeTextView: TextView = itemView.findViewById(R.id.timeTextView)
        val nameTextView: TextView = itemView.findViewById(R.id.nameTextView)
    }
}
