package prilatia.net.optixapp.widgets

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A gap of spacePx below each item of a list. */
class SpaceItemDecoration(private val spacePx: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom is set: the last item gets a gap too, and nothing goes above the first.
        outRect.bottom = spacePx
    }
}
