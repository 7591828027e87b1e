/*
 * Builds the chip view for an invited contact and provides the display name used both here and in
 * the invitee search list.
 */
package prilatia.net.optixapp.bookings.activity.comfirmation.contacts

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import prilatia.net.optixapp.R

/** The view of an invited contact: a rounded chip with the contact's name. */
class ContactViewFactory(private val context: Context) {

    fun createView(contact: ContactItem): View {
        // The sizes below are in dp multiplied by density: at density 2, the horizontal padding is
        // 24 px and the corner radius is 32 px.
        val density = context.resources.displayMetrics.density
        return TextView(context).apply {
            text = displayName(contact)
            setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            setPadding((12 * density).toInt(), (6 * density).toInt(), (12 * density).toInt(), (6 * density).toInt())
            background = GradientDrawable().apply {
                cornerRadius = 16 * density
                // The stroke is kept at least 1 px wide, since a density of 0.75 truncates to 0.
                setStroke(density.toInt().coerceAtLeast(1), ContextCompat.getColor(context, R.color.colorPrimary))
            }
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, 0, (8 * density).toInt(), (8 * density).toInt())
            }
        }
    }

    /**
     * displayName falls back to the first and last names joined by a space, skipping null ones,
     * and uses the e-mail only when that result is blank too.
     */
    companion object {
        /** The contact's name; its e-mail address when it has none. */
        fun displayName(contact: ContactItem): String = contact.name.takeIf { it.isNotBlank() }
                ?: listOfNotNull(contact.firstname, contact.lastname).joinToString(" ").takeIf { it.isNotBlank() }
                ?: contact.emailAddress
    }
}
