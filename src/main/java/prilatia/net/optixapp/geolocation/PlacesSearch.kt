package prilatia.net.optixapp.geolocation

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.TimeZone

/**
 * The places service's stand-in: it logs each query it is given (tag "places") and answers from
 * the device's own list of cities, those of its time zones; nothing leaves the device.
 */
object PlacesSearch {
    /**
     * Built once, on first use. "America/Argentina/Buenos_Aires" gives "Buenos Aires". IDs without
     * a region and "Etc/" zones are skipped. Names shared by several regions appear once.
     */
    private val cities by lazy {
        TimeZone.getAvailableIDs().filter { it.contains('/') && !it.startsWith("Etc/") }
            .map { it.substringAfterLast('/').replace('_', ' ') }.distinct().sorted()
    }

    /** The cities whose names start with the query; an empty query fails. */
    fun findCities(query: String): Task<List<String>> {
        Log.i("places", "find cities: $query")
        if (query.isBlank()) return Tasks.forException(IllegalArgumentException("No query"))
        // The query is trimmed and matched as a name prefix, ignoring case.
        return Tasks.forResult(cities.filter { it.startsWith(query.trim(), ignoreCase = true) })
    }
}
