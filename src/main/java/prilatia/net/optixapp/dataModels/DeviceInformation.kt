package prilatia.net.optixapp.dataModels

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import prilatia.net.optixapp.geolocation.monitoring.DeviceMetrics

/** This device as the server registers it for the signed-in user (users/devices/store/). */
class DeviceInformation(context: Context) {
    val deviceId: String = DeviceMetrics.getDeviceID(context)
    /** The server's id of the platform: 2 is Android. */
    val deviceTypeId = 2
    /** No push registration runs in this app yet, so there is no token to send. */
    val pushToken = ""
    /**
     * Empty rather than null when the build leaves these unset.
     */
    val model: String = Build.MODEL ?: ""
    val osVersion: String = Build.VERSION.RELEASE ?: ""
    val appVersion: String
    val appBuild: String
    val packageName: String = context.packageName
    /** 1 when the app may read the location, 0 when not. */
    val locationStatus =
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) 1 else 0

    init {
        // The app's own package, so the lookup finds it.
        val info = context.packageManager.getPackageInfo(packageName, 0)
        appVersion = info.versionName ?: ""
        // The int versionCode is kept, although it is deprecated in favour of the long version
        // code.
        @Suppress("DEPRECATION")
        appBuild = info.versionCode.toString()
    }
}
