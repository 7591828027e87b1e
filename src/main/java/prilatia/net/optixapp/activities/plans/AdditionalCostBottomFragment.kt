/*
 * Shows a bottom sheet with a setup fee and a deposit, each prefixed by the current venue's
 * currency symbol. Callers build it through newInstance, which stores both amounts in the
 * arguments bundle. onCreateView logs an analytics event, reads the amounts back from that bundle,
 * fills the two text views and wires the close button to dismiss the sheet.
 */
package prilatia.net.optixapp.activities.plans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import kotlin.jvm.JvmStatic
import prilatia.net.optixapp.R
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.utilities.findTextView
import prilatia.net.optixapp.widgets.ScrollableBottomFragment

class AdditionalCostBottomFragment : ScrollableBottomFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The analytics event is logged only while the fragment has a context, so creating the
        // view without one skips tracking instead of failing on the !! below.
        if (context != null) {
            AmplitudeAnalytics.trackEvent(context!!, "Additional Cost Bottom Fragment")
        }

        val view = inflater.inflate(R.layout.fragment_additional_cost, container,false)
        val venue = APIVenueService.venue
        // With no venue loaded or no symbol set, the symbol is empty and only the amount is shown.
        val currencySymbol = venue?.currencySymbol ?: ""
        // A missing argument or a stored null both become an empty string, so the format calls
        // below always get two non-null strings.
        val setupFee = arguments?.getString("setupFee", "") ?: ""
        val deposit =  arguments?.getString("deposit", "")  ?: ""

        val setupCostTextView = view.findTextView(R.id.setupCostTextView)
        // The format string receives the symbol first and the amount second, e.g. "$" and "50".
        setupCostTextView.text = String.format(getString(R.string.additional_cost_bottom_setup_fee), currencySymbol, setupFee)

        val depositCostTextView = view.findTextView(R.id.depositCostTextView)
        depositCostTextView.text = String.format(getString(R.string.additional_cost_bottom_deposit), currencySymbol, deposit)

        val closeButton: Button = view.findViewById(R.id.closeButton)
        closeButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The qualified this is needed because a bare this inside the anonymous listener
                // refers to the listener, not the fragment.
                this@AdditionalCostBottomFragment.dismiss()
            }
        })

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

    companion object {

        @JvmStatic
        fun newInstance(setupFee: String, deposit: String): AdditionalCostBottomFragment {
            val args = Bundle()
            args.putString("setupFee", setupFee)
            args.putString("deposit", deposit)

            val fragment = AdditionalCostBottomFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
