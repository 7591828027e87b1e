// The start command (README): starts the server stand-in, signs the seeded member (Ada) in through the
// app's session class, launches the app's launcher activity under Robolectric, prints the texts on its
// screen and saves a screenshot to target/screen.png.
package prilatia.net.optixapp.stubs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.dataModels.SocialLoginUserInfo
import java.io.FileOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A tall screen, so that the home page's groups below its tiles are on it
@Config(qualifiers = "w360dp-h2000dp")
class StartProgram {
    @Test
    fun start() {
        println("Server stand-in listening on 127.0.0.1:${StandIn.server.port}")
        val context = RuntimeEnvironment.getApplication()
        val user = APIAuthService(context).loginWithSocial(SocialLoginUserInfo(SocialLoginUserInfo.ProviderId.LINKEDIN,
            "start", "ada@example.com", "", "", "", "", "", "")).blockingGet()
        println("Signed in as ${user.firstname} ${user.lastname} <${user.email}>")
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(android.app.Activity::class.java), intent).setup().get()
        // The screen's calls to the stand-in answer, then a second of frames lays the answers out
        TestApp.idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = activity.window.decorView
        println("Screen of ${activity.javaClass.simpleName}:")
        texts(root).forEach { println("  $it") }
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screen.png (${root.width}x${root.height})")
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
