/*
 * Logs any Google Play services task failure it is attached to at info level, with the exception
 * text.
 */
package prilatia.net.optixapp.login

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

val PlacesFailureListener = object : OnFailureListener {
    override fun onFailure(exception: Exception) {
        Log.i("placesresponse", "places fail: " + exception.toString())
    }
}
