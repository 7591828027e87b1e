package prilatia.net.optixapp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import prilatia.net.optixapp.widgets.WarningMessageLayout

/** A message that fills the fragment's space, such as "no time slot available". */
class FullsizeMessageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WarningMessageLayout(inflater.context, null)

    /**
     * Call only between onCreateView and onDestroyView: view is the WarningMessageLayout made
     * there and is null outside that span, so the cast fails.
     */
    fun setType(type: WarningMessageLayout.MessageType) {
        (view as WarningMessageLayout).setMessageType(type)
    }
}
