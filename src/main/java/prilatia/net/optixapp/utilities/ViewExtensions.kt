package prilatia.net.optixapp.utilities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.IdRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.caverock.androidsvg.SVG
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.bookings.model.BookingSpecExpiredException
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException
import java.io.File

/**
 * A missing view fails here through invalidArg, not later as a null dereference.
 */
fun View.findTextView(@IdRes id: Int): TextView = findViewById(id) ?: invalidArg("No TextView with id $id")

fun View.findImageView(@IdRes id: Int): ImageView = findViewById(id) ?: invalidArg("No ImageView with id $id")

/** A row of this screen with a title and a subtitle (titleTextView, subtitleTextView), filled in. */
fun Activity.titledRow(@IdRes id: Int, title: CharSequence, value: CharSequence?): View = findViewById<View>(id).apply {
    // Both ids are looked up inside the row, so every row's layout needs its own titleTextView and
    // subtitleTextView.
    findTextView(R.id.titleTextView).text = title
    findTextView(R.id.subtitleTextView).text = value
}

fun ImageView.loadCenterCrop(url: String) {
    Glide.with(this).load(url).centerCrop().into(this)
}

/** An SVG image from url: Glide downloads and caches the file, androidsvg draws it (in a software layer, which a Picture needs). */
fun ImageView.loadSVG(url: String) {
    setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    // downloadOnly gives the cached file, not a bitmap. SIZE_ORIGINAL keeps the target from
    // waiting for the view's size.
    Glide.with(this).downloadOnly().load(url).override(Target.SIZE_ORIGINAL).into(object : CustomViewTarget<ImageView, File>(this) {
        override fun onResourceReady(resource: File, transition: Transition<in File>?) {
            // A file that does not parse as SVG leaves the image unchanged.
            val svg = try { resource.inputStream().use { SVG.getFromInputStream(it) } } catch (e: Exception) { return }
            view.setImageDrawable(PictureDrawable(svg.renderToPicture()))
        }

        // A failed download does nothing: the view keeps what it already shows.
        override fun onLoadFailed(errorDrawable: Drawable?) {}

        override fun onResourceCleared(placeholder: Drawable?) {
            // Glide clears the request when the view is reused or the request ends, so the old
            // picture must go.
            view.setImageDrawable(placeholder)
        }
    })
}

/** The view with id, looked up on first use (after setContentView). */
fun <T : View> Activity.bind(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<T>(id) ?: invalidArg("No view with id $id") }

/** Shows text, or fallback when text is null or blank. */
fun TextView.setText(text: String?, fallback: String) {
    // Blank covers whitespace only, so "  " also shows fallback.
    this.text = if (text.isNullOrBlank()) fallback else text
}

/**
 * The deprecated single-argument form is used because it is the one that works on every platform
 * level.
 */
@Suppress("DEPRECATION")
fun <T : Parcelable> Bundle?.getParcelableOrThrow(key: String): T = this?.getParcelable<T>(key) ?: invalidArg("No Parcelable under $key")

@Suppress("DEPRECATION")
fun <T : Parcelable> Intent?.getParcelableOrThrow(key: String): T = this?.getParcelableExtra<T>(key) ?: invalidArg("No Parcelable extra under $key")

@Suppress("DEPRECATION")
fun <T : Parcelable> Bundle?.getParcelableOr(key: String, default: T? = null): T? = this?.getParcelable<T>(key) ?: default

/** The bundle's int under key, or default when the bundle is null or has no such key. */
fun Bundle?.getIntOr(key: String, default: Int): Int = getIntOr(this, key, default)

/**
 * containsKey is checked because getInt gives 0 for a missing key, which would pass as a real
 * value.
 */
fun Bundle?.getIntOrThrow(key: String): Int =
    if (this != null && containsKey(key)) getInt(key) else invalidArg("No int under $key")

/** Tells the user the booking session has expired and goes back to the home screen. */
fun Activity.handleBookingSpecError(error: BookingSpecExpiredException) {
    Toast.makeText(this, R.string.bookincPlanner_spec_expired_description, Toast.LENGTH_LONG).show()
    // CLEAR_TOP closes the screens above an existing HomeActivity, and finish() closes this one
    // too.
    startActivity(Intent(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
    finish()
}

/** Shows t in ApiErrorDialogUtil's dialog with okButton: an ApiRequestException by its code, message and detail, anything else as an unexpected error. */
fun handleErrors(activity: GenericActivity, t: Throwable, okButton: ApiErrorDialogButton) {
    if (t is ApiRequestException) {
        ApiErrorDialogUtil(activity, t.code, t.errorMessage, t.detail, null, okButton, null, null)
    } else {
        // Code -1 marks an error that came without a server code.
        ApiErrorDialogUtil(activity, -1, "", "", null, okButton, null, null)
    }
}

/** The times of day of start and end, as "09:00 - 10:30", in the selected location's time zone. */
fun getStartToEndTimeString(context: Context, startSeconds: Int, endSeconds: Int): String =
    AppUtil.timeString(context, AppUtil.getDayMinutes(context, startSeconds)) + " - " +
        AppUtil.timeString(context, AppUtil.getDayMinutes(context, endSeconds))
