/*
 * Shows one venue location as a plain list. The list gives the full address, a host line when a
 * host is set, and one line for each day of opening hours. The location id comes in as an intent
 * extra, and a missing or unknown id closes the screen.
 */
package prilatia.net.optixapp.venue

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import java.text.DateFormatSymbols
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.venue.venueLocation.VenueLocation

/** A location of the venue: its address, its host and its opening hours by day. */
class VenueProfileActivity : GenericActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the flag is in place while the base class's onCreate runs.
        requireVenueInfo = true
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_workspace_selector)
        // A missing extra reads as -1. When no location is found, the activity finishes and
        // onCreate returns without building the list.
        val location = VenueLocation.getVenueLocation(intent.getIntExtra(EXTRA_LOCATION_ID, -1)) ?: return finish()
        setupDefaultToolbar(location.name)
        // weekdays is indexed by Calendar's day constants (1 is Sunday through 7 is Saturday, with
        // index 0 empty). The keys of operationHours serve as those indices, and sorting them
        // lists Sunday first.
        val days = DateFormatSymbols.getInstance().weekdays
        // Hours are minutes of the day, so an opening of 540 and a closing of 1020 are formatted
        // as 9:00 and 17:00 in AppUtil.timeString's style.
        val lines = listOf(location.getFullAddress()) + listOfNotNull(location.host?.let { getString(R.string.venue_host, it.getFullName()) }) +
            location.operationHours.toSortedMap().map { (day, hours) ->
                "${days[day]} ${AppUtil.timeString(this, hours.openingAtDayMinutes)}–${AppUtil.timeString(this, hours.closingAtDayMinutes)}"
            }
        findViewById<ListView>(R.id.listView).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, lines)
    }

    companion object {
        private const val EXTRA_LOCATION_ID = "location_id"

        fun getStartingIntent(context: Context, locationId: Int) = Intent(context, VenueProfileActivity::class.java).putExtra(EXTRA_LOCATION_ID, locationId)
    }
}
