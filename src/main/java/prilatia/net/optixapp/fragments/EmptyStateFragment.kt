/*
 * Shows a full-size empty state built from four arguments set by newInstance: an image resource, a
 * title, a message and a button label. onCreateView inflates the layout and fills each view from
 * those arguments. A click on the button calls the listener registered through
 * setEmptyStateButtonClickListener, if there is one.
 */
package prilatia.net.optixapp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import prilatia.net.optixapp.R

/** A full-size message: a picture, a title, a message and, when it has a label, a button. */
class EmptyStateFragment : Fragment() {

    interface EmptyStateButtonClickListener {
        fun buttonClicked()
    }

    /**
     * Kept only in this field, not in the arguments, so it must be set on the instance being
     * shown. Without it, clicks do nothing.
     */
    private var listener: EmptyStateButtonClickListener? = null

    fun setEmptyStateButtonClickListener(listener: EmptyStateButtonClickListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws IllegalStateException when the fragment has no arguments, which
        // happens if it was created without newInstance.
        val args = requireArguments()
        val view = inflater.inflate(R.layout.fragment_empty_state, container, false)
        view.findViewById<ImageView>(R.id.imageView).setImageResource(args.getInt(KEY_IMAGE))
        view.findViewById<TextView>(R.id.titleTextView).text = args.getString(KEY_TITLE)
        view.findViewById<TextView>(R.id.subtitleTextView).text = args.getString(KEY_MESSAGE)
        view.findViewById<Button>(R.id.button).apply {
            text = args.getString(KEY_BUTTON)
            // Checks the label just set: a null or empty buttonText hides the button entirely.
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
            setOnClickListener { listener?.buttonClicked() }
        }
        return view
    }

    companion object {
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private const val KEY_IMAGE = "image"
        private const val KEY_BUTTON = "button"

        /**
         * imageRes is handed to setImageResource, so it must be a drawable resource id.
         */
        fun newInstance(title: String, message: String, imageRes: Int, buttonText: String) = EmptyStateFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_TITLE, title)
                putString(KEY_MESSAGE, message)
                putInt(KEY_IMAGE, imageRes)
                putString(KEY_BUTTON, buttonText)
            }
        }
    }
}
