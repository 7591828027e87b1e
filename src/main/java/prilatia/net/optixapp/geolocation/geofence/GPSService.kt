package prilatia.net.optixapp.geolocation.geofence

import android.Manifest
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.media.AudioManager
import android.os.IBinder
import androidx.core.content.ContextCompat
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.venue.venueLocation.VenueLocation

/**
 * Silent mode: while it is on, follows the device's GPS location and keeps the ringer silent near
 * the selected venue location, normal away from it. It stops when silent mode is off or it may not
 * read the location, and then puts back the ringer mode it found.
 */
class GPSService : Service(), LocationListener {

    private val locations get() = getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val audio get() = getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /** The ringer mode before the service first changed it, put back when it stops. */
    private var ringerModeBefore: Int? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Both are checked on every start. Without the location permission, requestLocationUpdates
        // would throw SecurityException. START_NOT_STICKY keeps the system from restarting a
        // service that cannot work.
        if (!PersistenceUtil.getSilentModePermission(this) ||
            ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            stopSelf()
            return START_NOT_STICKY
        }
        // A fix at most every minute, with no minimum distance.
        locations.requestLocationUpdates(LocationManager.GPS_PROVIDER, INTERVAL_MILLIS, 0f, this)
        return START_STICKY
    }

    override fun onLocationChanged(location: Location) {
        val venue = VenueLocation.getSelectedVenueLocation(this)
        val notifications = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Silent mode turned off while running: the service stops at the next fix, and onDestroy
        // puts back the ringer mode.
        if (!PersistenceUtil.getSilentModePermission(this)) {
            stopSelf()
        } else if (venue != null && notifications.isNotificationPolicyAccessGranted) {
            val distance = FloatArray(1)
            Location.distanceBetween(location.latitude, location.longitude, venue.latitude, venue.longitude, distance)
            // Only the first change records the mode, so the service's own settings never
            // overwrite the user's mode.
            if (ringerModeBefore == null) ringerModeBefore = audio.ringerMode
            // 80 m from the venue gives silent and 120 m gives normal. The cutoff is
            // RADIUS_METRES, inclusive.
            audio.ringerMode =
                if (distance[0] <= RADIUS_METRES) AudioManager.RINGER_MODE_SILENT else AudioManager.RINGER_MODE_NORMAL
        }
    }

    override fun onDestroy() {
        locations.removeUpdates(this)
        // Only when the service changed the ringer. Otherwise the user's mode stays as it is.
        ringerModeBefore?.let { audio.ringerMode = it }
        super.onDestroy()
    }

    companion object {
        private const val INTERVAL_MILLIS = 60_000L
        private const val RADIUS_METRES = 100f

        @JvmStatic
        fun start(context: Context) {
            context.startService(Intent(context, GPSService::class.java))
        }
    }
}
