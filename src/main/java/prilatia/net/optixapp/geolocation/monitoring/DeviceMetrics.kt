package prilatia.net.optixapp.geolocation.monitoring

import android.content.Context
import java.util.UUID

object DeviceMetrics {
    /** This installation's id: made once, then kept in preferences "device". */
    @JvmStatic
    fun getDeviceID(context: Context): String {
        val preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE)
        // The id lives only in these preferences, so clearing app data gives a new one.
        return preferences.getString("device_id", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("device_id", it).apply() }
    }
}
