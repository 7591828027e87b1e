package prilatia.net.optixapp.utilities

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes

/** Fails with IllegalArgumentException; for arguments a caller must not pass. */
fun invalidArg(message: String): Nothing = throw IllegalArgumentException(message)

/** Fails with UnsupportedOperationException; for members an implementation does not offer. */
fun unsupported(message: String): Nothing = throw UnsupportedOperationException(message)

/**
 * null gives 0f.
 */
fun Float?.orZero(): Float = this ?: 0f

/** dp in the screen's pixels. */
fun dpToPx(context: Context, dp: Float): Int = Math.round(dp * context.resources.displayMetrics.density)

/**
 * Only empty text becomes null; blank text such as " " is kept.
 */
fun String.emptyAsNull(): String? = if (isEmpty()) null else this

fun String.isHttpUrl(): Boolean = startsWith("http://", true) || startsWith("https://", true)

fun findTextView(parent: View, @IdRes id: Int): TextView = parent.findTextView(id)

fun findImageView(parent: View, @IdRes id: Int): ImageView = parent.findImageView(id)

/** The bundle's int under key, or default when the bundle is null or has no such key. */
fun getIntOr(bundle: Bundle?, key: String, default: Int): Int =
    if (bundle != null && bundle.containsKey(key)) bundle.getInt(key) else default
