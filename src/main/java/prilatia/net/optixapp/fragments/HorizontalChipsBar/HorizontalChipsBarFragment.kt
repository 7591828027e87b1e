/*
 * Builds a horizontally scrolling row of checkable chips in code and reports chip taps to one
 * listener. onCreateView must run before setData or setSelected, because both use the row it
 * creates. setData replaces every chip and binds each chip to its list position. setSelected
 * checks at most one chip and can scroll the bar so that chip's left edge starts the visible area.
 */
package prilatia.net.optixapp.fragments.HorizontalChipsBar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.google.android.material.chip.Chip

/** A row of chips, one a section; a tapped chip tells the listener its position. */
class HorizontalChipsBarFragment : Fragment() {

    /**
     * Receives the tapped chip's position; each tap reports selected as true.
     */
    interface HorizontalChipsBarFragmentListener {
        fun horizontalChipsBarValueChanged(position: Int, selected: Boolean)
    }

    private var listener: HorizontalChipsBarFragmentListener? = null
    private lateinit var row: LinearLayout

    fun setListener(listener: HorizontalChipsBarFragmentListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        row = LinearLayout(requireContext())
        return HorizontalScrollView(requireContext()).apply {
            isHorizontalScrollBarEnabled = false
            addView(row)
        }
    }

    fun setData(chips: List<String>) {
        // Clearing first keeps chip positions equal to list indexes when the data is replaced.
        row.removeAllViews()
        chips.forEachIndexed { position, name ->
            row.addView(Chip(requireContext()).apply {
                text = name
                isCheckable = true
                setOnClickListener { listener?.horizontalChipsBarValueChanged(position, true) }
            })
        }
    }

    /** Checks the chip at position (none when not selected), scrolling it into sight when scroll. */
    fun setSelected(selected: Boolean, position: Int, animated: Boolean, scroll: Boolean) {
        for (i in 0 until row.childCount) (row.getChildAt(i) as Chip).isChecked = selected && i == position
        // A position past the last chip stops here, after every chip has been unchecked, and
        // nothing scrolls.
        val chip = row.getChildAt(position) ?: return
        if (selected && scroll) (row.parent as HorizontalScrollView).let { if (animated) it.smoothScrollTo(chip.left, 0) else it.scrollTo(chip.left, 0) }
    }
}
