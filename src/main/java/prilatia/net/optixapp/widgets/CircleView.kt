package prilatia.net.optixapp.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

/** A filled circle, in the given paint's colour, as large as the view's bounds allow. */
class CircleView(context: Context, paint: Paint) : View(context) {

    /**
     * A copy, so the caller's paint is left unchanged when fill and anti-aliasing are forced here.
     */
    private val fill = Paint(paint).apply { isAntiAlias = true; style = Paint.Style.FILL }

    override fun onDraw(canvas: Canvas) {
        canvas.drawCircle(width / 2f, height / 2f, minOf(width, height) / 2f, fill)
    }
}
