/*
 * A small heart drawn from a path: show records the state and redraws, onSizeChanged scales the
 * heart to the content area, and onDraw picks fill or stroke and the colour from the state. Until
 * the view has a size the path is empty and nothing is drawn.
 */
package prilatia.net.optixapp.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.core.content.ContextCompat
import prilatia.net.optixapp.R

/** A heart: filled red when liked, outlined grey when not; a change can pop with a short scale. */
class LikeView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var liked = false
    private val heart = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun like(animate: Boolean) = show(true, animate)

    fun unlike(animate: Boolean) = show(false, animate)

    private fun show(liked: Boolean, animate: Boolean) {
        this.liked = liked
        invalidate()
        if (animate) {
            // The pop starts at 60% size and overshoots past full size before settling, over 250
            // ms.
            scaleX = 0.6f
            scaleY = 0.6f
            animate().scaleX(1f).scaleY(1f).setDuration(250).setInterpolator(OvershootInterpolator()).start()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (24 * resources.displayMetrics.density).toInt()
        // Asks for 24 dp square (48 px at density 2), which resolveSize gives up when the parent
        // fixes or caps the size lower.
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val side = minOf(w - paddingLeft - paddingRight, h - paddingTop - paddingBottom).toFloat()
        heart.reset()
        // The heart of Material's "favorite" icon, drawn in a 24 x 24 box.
        heart.moveTo(12f, 21.35f)
        heart.lineTo(10.55f, 20.03f)
        heart.cubicTo(5.4f, 15.36f, 2f, 12.28f, 2f, 8.5f)
        heart.cubicTo(2f, 5.42f, 4.42f, 3f, 7.5f, 3f)
        heart.cubicTo(9.24f, 3f, 10.91f, 3.81f, 12f, 5.09f)
        heart.cubicTo(13.09f, 3.81f, 14.76f, 3f, 16.5f, 3f)
        heart.cubicTo(19.58f, 3f, 22f, 5.42f, 22f, 8.5f)
        heart.cubicTo(22f, 12.28f, 18.6f, 15.36f, 13.45f, 20.04f)
        heart.close()
        // Scales the 24-unit box to the side, then centres it: a 60 x 48 content area without
        // padding gets scale 2 and a 6 px left offset.
        heart.transform(Matrix().apply {
            setScale(side / 24f, side / 24f)
            postTranslate(paddingLeft + (w - paddingLeft - paddingRight - side) / 2f, paddingTop + (h - paddingTop - paddingBottom - side) / 2f)
        })
        // Two units of the 24 box, so the outline thickens with the view: 4 px at a 48 px side;
        // only the unliked outline draws with it.
        paint.strokeWidth = 2f * side / 24f
    }

    override fun onDraw(canvas: Canvas) {
        paint.style = if (liked) Paint.Style.FILL else Paint.Style.STROKE
        paint.color = ContextCompat.getColor(context, if (liked) R.color.widget_like_red else R.color.widget_like_grey)
        canvas.drawPath(heart, paint)
    }
}
