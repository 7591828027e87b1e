package prilatia.net.optixapp.canvas.data

import java.io.Serializable
import prilatia.net.optixapp.AppCanvasesQuery

/** A partner web app to open: its page, title, whether it shows its own loading, and the user's token for it. */
data class Canvas(val url: String, val title: String, val nativeLoading: Boolean, val personalToken: String?) : Serializable

/** The venue's app with this client id and identification; null when there is none. */
fun findAppCanvas(canvases: List<AppCanvasesQuery.AppCanvase>, clientId: String, identification: String): AppCanvasesQuery.AppCanvase? =
        canvases.firstOrNull { it.client_id() == clientId && it.identification() == identification }
