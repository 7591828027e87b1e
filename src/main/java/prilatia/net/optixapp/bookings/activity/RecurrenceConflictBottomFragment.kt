/*
 * Shows a bottom sheet built from the conflict list that `newInstance` puts in the arguments. The
 * title is pluralized by the number of conflicts, and each conflict adds a row showing its date
 * and time, with its message below.
 */
package prilatia.net.optixapp.bookings.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import prilatia.net.optixapp.R
import prilatia.net.optixapp.bookings.model.RecurrenceConflictItem
import prilatia.net.optixapp.utilities.AppUtil

/** The times of a repeating booking that cannot be booked, each with the reason. */
class RecurrenceConflictBottomFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_recurrence_conflicts, container, false)
        @Suppress("DEPRECATION")
        val conflicts = arguments?.getParcelableArrayList<RecurrenceConflictItem>(CONFLICTS).orEmpty()
        view.findViewById<TextView>(R.id.recurrence_conflicts_title).text =
                resources.getQuantityString(R.plurals.recurrence_conflicts_title, conflicts.size, conflicts.size)
        val list = view.findViewById<LinearLayout>(R.id.recurrence_conflicts_list)
        for (conflict in conflicts) {
            val row = inflater.inflate(R.layout.row_title_subtitle, list, false)
            // Uses the date and day-minute helpers without a time zone argument.
            row.findViewById<TextView>(R.id.titleTextView).text = AppUtil.dateStringMMMD_YYYY(requireContext(), conflict.timestamp) + " " +
                    AppUtil.timeString(requireContext(), AppUtil.getDayMinutes(requireContext(), conflict.timestamp))
            row.findViewById<TextView>(R.id.subtitleTextView).text = conflict.message
            list.addView(row)
        }
        return view
    }

    companion object {
        private const val CONFLICTS = "conflicts"

        @JvmStatic
        fun newInstance(conflicts: List<RecurrenceConflictItem>?) = RecurrenceConflictBottomFragment().apply {
            // A null list becomes an empty `ArrayList`, the type that `putParcelableArrayList`
            // takes.
            arguments = Bundle().apply { putParcelableArrayList(CONFLICTS, ArrayList(conflicts.orEmpty())) }
        }
    }
}
