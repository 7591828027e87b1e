package prilatia.net.optixapp

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.dataModels.SocialLoginUserInfo
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.injector.AppComponent
import prilatia.net.optixapp.stubs.StandIn

/**
 * The app's graph for a test against the running stand-in, with Rx's io, new-thread and main
 * schedulers made synchronous; and the session, through the app's own sign-in call.
 */
object TestApp {
    fun graph(): AppComponent {
        // Trampoline runs work on the calling thread, so chains on io, new-thread or main finish
        // inside the test's own call.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setNewThreadSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // Evaluated only so that StandIn.server is initialised before the app's graph is used.
        StandIn.server
        return PrilatiaApplication.appComponent(RuntimeEnvironment.getApplication())
    }

    /** Signs in through UserRepository.loginWithSocial; the seeded member is Ada (user 1, member 1). */
    fun signIn(email: String = "ada@example.com"): User = graph().userRepository().loginWithSocial(
        SocialLoginUserInfo(SocialLoginUserInfo.ProviderId.LINKEDIN, "test", email, "", "", "", "", "", "")
    ).blockingFirst()

    fun signOut() = APIAuthService.logout(RuntimeEnvironment.getApplication())

    /** Screen tests: the screens get the stand-in's answers, which come on OkHttp's threads, on the main looper as on a device. */
    fun screens() = RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }

    /** A call straight to the stand-in from the test, as the repository tests make them, between screen steps. */
    fun <T> direct(call: () -> T): T {
        // graph() makes main synchronous for call. finally puts the main looper back even if call
        // throws.
        graph()
        try {
            return call()
        } finally {
            screens()
        }
    }

    /** Runs the main looper until no call to the stand-in has been under way for a while. */
    fun idle() {
        val graph = graph()
        val network = (graph.retrofit().callFactory() as OkHttpClient).dispatcher()
        val apollo = graph.apolloClient()
        screens()
        // Counts quiet passes in a row; any running call resets it to 0.
        var quiet = 0
        repeat(1000) {
            // Idling first runs answers already posted, which may start follow-up calls before the
            // count below.
            shadowOf(Looper.getMainLooper()).idle()
            quiet = if (network.runningCallsCount() + apollo.activeCallsCount() == 0) quiet + 1 else 0
            // Five quiet passes about 10 ms apart, roughly 50 ms with nothing under way. After
            // 1000 passes it returns without failing.
            if (quiet == 5) return
            Thread.sleep(10)
        }
    }

    /** A screen started with intent, once the calls it makes have answered. */
    fun <T : Activity> open(type: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), type)): T =
        Robolectric.buildActivity(type, intent).setup().get().also { idle() }

    /** Opens what the caller started for a result, and hands the screen's result back. */
    fun <T : Activity> roundTrip(caller: Activity, type: Class<T>, act: (T) -> Unit) {
        // The caller must already have started an activity for a result. Otherwise request is null
        // and this throws.
        val request = shadowOf(caller).nextStartedActivityForResult
        val screen = open(type, request.intent)
        act(screen)
        idle()
        // Hands back whatever result code and intent the screen set, even if it set none.
        shadowOf(caller).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        idle()
    }

    /** Types text (null: nothing) into the text box of the dialog on screen, and takes it. */
    fun typeInDialog(text: String?) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Collects every EditText in the dialog's view tree. single() below needs exactly one.
        fun inputs(view: View): List<EditText> = listOfNotNull(view as? EditText) +
            (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { inputs(g.getChildAt(it)) } }.orEmpty()
        // A null text skips typing but still presses the positive button.
        text?.let { inputs(dialog.window!!.decorView).single().setText(it) }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** Each row of a list, bound as the list binds it. */
    fun RecyclerView.boundRows(): List<View> = adapter!!.let { adapter ->
        (0 until adapter.itemCount).map { adapter.createViewHolder(this, adapter.getItemViewType(it)).also { holder -> adapter.bindViewHolder(holder, it) }.itemView }
    }
}
