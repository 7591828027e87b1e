/*
 * Shows a bottom sheet about team plans with a button for reaching the venue host. Pressing the
 * button looks up the selected venue location and opens a chat with its host. If that location has
 * no host, a toast is shown instead.
 */
package prilatia.net.optixapp.plans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import kotlin.jvm.JvmStatic
import prilatia.net.optixapp.R
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.venue.venueLocation.VenueLocation
import prilatia.net.optixapp.widgets.ScrollableBottomFragment

class TeamPlanSaleBottomFragment: ScrollableBottomFragment() {


    companion object {
        /**
         * JvmStatic lets Java callers call TeamPlanSaleBottomFragment.newInstance() directly, and
         * the fragment takes no arguments.
         */
        @JvmStatic
        fun newInstance(): TeamPlanSaleBottomFragment {
            return TeamPlanSaleBottomFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_team_plan_sale, container, false)
        view.findViewById<Button>(R.id.contactAdminButton).setOnClickListener {
            val vLocation = VenueLocation.getSelectedVenueLocation(context)
            // When no venue location is selected, the press does nothing.
            vLocation?.run {
                if (host == null) {
                    Toast.makeText(context, getString(R.string.message_no_host), Toast.LENGTH_LONG).show()
                } else {
                    // The chat is opened with the host's user id, full name and round image, taken
                    // from the selected location.
                    OptixNavUtils.Connect.openChat(context, host.userId, host.getFullName(), host.roundImage, true);
                }
            }
        }

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun doneButtonPressed() {
        this.dismiss()
    }
}
