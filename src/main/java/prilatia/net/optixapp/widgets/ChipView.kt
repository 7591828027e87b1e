/*
 * A text view drawn as a rounded chip, outlined by default and filled when setChipStyle selects
 * it; a click hands its title and type to the listener set by setOnChipListener.
 */
package prilatia.net.optixapp.widgets

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import prilatia.net.optixapp.R

/**
 * A rounded filter chip showing its title; a click reports the title and the chip's type to the
 * listener.
 */
class ChipView(context: Context, private val title: String, private val type: ChipType) : AppCompatTextView(context) {

    enum class ChipType { CHIP_TYPE_BOOKING_TIME, CHIP_TYPE_BOOKING_MORE_FILTER, CHIP_TYPE_BOOKING_CLEAR_FILTER }

    interface ChipActionListener {
        fun onChipClicked(title: String, type: ChipType)
        fun onChipAddClicked(title: String)
        fun onChipDeleteClicked(title: String)
    }

    private val density = resources.displayMetrics.density

    init {
        text = title
        gravity = Gravity.CENTER
        // 12 dp across and 6 dp down, in pixels: at density 2 that is 24 and 12.
        setPadding((12 * density).toInt(), (6 * density).toInt(), (12 * density).toInt(), (6 * density).toInt())
        setChipStyle(ChipStyle.OUTLINED)
    }

    fun setOnChipListener(listener: ChipActionListener) {
        setOnClickListener { listener.onChipClicked(title, type) }
    }

    /**
     * SELECTED fills with the primary colour and white text; OUTLINED is white with black text and
     * a primary border one dp wide, kept at least 1 px so it still shows at density 0.75.
     */
    fun setChipStyle(style: ChipStyle) {
        val primary = ContextCompat.getColor(context, R.color.colorPrimary)
        val selected = style == ChipStyle.SELECTED
        background = GradientDrawable().apply {
            cornerRadius = 16 * density
            setColor(if (selected) primary else ContextCompat.getColor(context, R.color.white))
            if (!selected) setStroke(density.toInt().coerceAtLeast(1), primary)
        }
        setTextColor(ContextCompat.getColor(context, if (selected) R.color.white else R.color.black))
    }

    companion object {
        enum class ChipStyle { SELECTED, OUTLINED }
    }
}
