/*
 * getItemOffsets opens a gap under each row that hasDivider accepts, and onDraw paints the
 * drawable into that gap; both go through the same check so they agree.
 */
package prilatia.net.optixapp.widgets

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Draws the divider (its intrinsic height, or 1 px) below every row but the last; null draws none. */
class DividerItemDecoration(private val divider: Drawable?) : RecyclerView.ItemDecoration() {

    /**
     * A drawable with no intrinsic height reports -1, as a ColorDrawable does, and falls back to 1
     * px.
     */
    private val height = maxOf(divider?.intrinsicHeight ?: 0, 1)

    private fun hasDivider(parent: RecyclerView, view: View, state: RecyclerView.State): Boolean {
        val position = parent.getChildAdapterPosition(view)
        // Views being removed have no adapter position; the last row is found from the state's
        // item count, not the visible children.
        return divider != null && position != RecyclerView.NO_POSITION && position < state.itemCount - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, if (hasDivider(parent, view, state)) height else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(parent, child, state)) continue
            // Adding the margin and translationY keeps the divider under a row while it is offset
            // or animating.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin + child.translationY.toInt()
            divider!!.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + height)
            divider.draw(c)
        }
    }
}
