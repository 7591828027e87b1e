package prilatia.net.optixapp.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import prilatia.net.optixapp.R
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.login.model.LoginUserStatus
import prilatia.net.optixapp.stubs.StandIn

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val users = TestApp.graph().userRepository()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so every test gets its own fully set up
     * LoginActivity.
     */
    private val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * Runs the work queued on the main looper. It is called after the bridge message and after
     * typing into the city search, because the assertions that follow only see their effects once
     * that queued work has run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens the provider's page from the button and hands its bridge what the page posts; the web view screen's result. */
    private fun provider(button: Int, state: String, posted: String, recreated: Boolean = false): Pair<Intent, Activity> {
        // The click must start OAuthLoginWebviewActivity for a result;
        // nextStartedActivityForResult takes that request so its intent can be reused.
        login.findViewById<View>(button).performClick()
        val started = shadowOf(login).nextStartedActivityForResult
        // The screen is built from the exact intent the sign-in screen sent. When recreated is
        // true, recreate() mimics a configuration change before the page posts anything.
        val screen = Robolectric.buildActivity(OAuthLoginWebviewActivity::class.java, started.intent).setup().apply { if (recreated) recreate() }.get()
        // Exactly one fragment tagged webview may exist, so a recreate that added a second one
        // fails here.
        assertEquals(1, screen.supportFragmentManager.fragments.count { it.tag == "webview" })
        val webView = screen.supportFragmentManager.findFragmentByTag("webview")!!.view as WebView
        // The loaded URL is the configured server address plus the social auth path, with
        // state=1:<state>; for example, the LinkedIn button gives state=1:linkedin.
        assertEquals(app.getString(R.string.server_address) + "api/auth/web/social?state=1:$state", shadowOf(webView).lastLoadedUrl)
        val bridge = shadowOf(webView).getJavascriptInterface("Android")
        // getJavascriptInterface returns a plain Object, so postMessage is found and invoked by
        // reflection. Forcing isAccessible lets the call go through even if that method is not
        // public.
        bridge.javaClass.getMethod("postMessage", String::class.java).apply { isAccessible = true }.invoke(bridge, posted)
        idle()
        // A posted user and a posted error must both finish the web screen. The screen is returned
        // so callers can check its result code.
        assertTrue(screen.isFinishing)
        // Passes the web screen's result code and intent to the sign-in screen, as a real return
        // would.
        shadowOf(login).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        return started.intent to screen
    }

    /**
     * A page message whose user id is p1 and whose names are empty. Only the e-mail changes, and
     * it decides whether an existing member or a newcomer signs in.
     */
    private fun page(email: String) = """{"user":{"user_id":"p1","email":"$email","name":"","surname":""}}"""

    /**
     * The status is read without idling, so this relies on the lookup having updated
     * statusTextView by the time performClick returns.
     */
    private fun lookUp(email: String): String {
        login.findViewById<EditText>(R.id.emailEditText).setText(email)
        login.findViewById<View>(R.id.lookupButton).performClick()
        return login.findViewById<TextView>(R.id.statusTextView).text.toString()
    }

    /**
     * The surname and password are fixed. The e-mail is whatever lookUp typed last, so lookUp has
     * to run first.
     */
    private fun register(name: String) {
        listOf(R.id.nameEditText to name, R.id.surnameEditText to "Noether", R.id.passwordEditText to "secret")
            .forEach { (id, text) -> login.findViewById<EditText>(id).setText(text) }
        login.findViewById<View>(R.id.registerButton).performClick()
    }

    @Test
    fun signedOutTheLauncherOpensTheSignInScreen() {
        // This relies on the test starting signed out: the launcher finishes itself and starts the
        // sign-in screen.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertTrue(home.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun aMemberSignsInWithEitherProviderAndGoesHome() {
        // Both providers run in one test. signOut before each pass keeps the second pass from
        // starting already signed in.
        for ((button, state) in listOf(R.id.linkedInButton to "linkedin", R.id.facebookButton to "facebook")) {
            TestApp.signOut()
            provider(button, state, page("ada@example.com"))
            assertEquals(HomeActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
            // The saved user id is 1, not the page's p1, so the stored id comes from the app's own
            // resolution of the posted user and not from the page's user_id.
            assertEquals(1, APIAuthService.getUserId(app))
            assertEquals(1, users.getMember(1, false).blockingFirst().memberId)
        }
        // Once signed in, the launcher stays open instead of finishing.
        assertFalse(Robolectric.buildActivity(HomeActivity::class.java).setup().get().isFinishing)
    }

    @Test
    fun theProvidersPageRecreatedByARotationStaysOneAndSignsIn() {
        // The web screen is recreated before the page posts. The helper's one-fragment check and
        // the sign-in that follows must both still hold afterwards.
        provider(R.id.linkedInButton, "linkedin", page("ada@example.com"), recreated = true)
        assertEquals(HomeActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun aPagePostingNoUserCancelsAndTheSignInScreenStays() {
        // A message with no user object counts as a failed sign-in: the result is RESULT_CANCELED
        // and nobody is logged in.
        val (_, screen) = provider(R.id.linkedInButton, "linkedin", """{"error":"denied"}""")
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        assertFalse(login.isFinishing)
        assertFalse(users.isLoggedIn())
    }

    @Test
    fun theEMailLookUpTellsEachStatus() {
        assertEquals(app.getString(R.string.login_status_active), lookUp("ada@example.com"))
        assertEquals(View.GONE, login.findViewById<View>(R.id.registrationLayout).visibility)
        // An unknown address reads as new and shows the registration form, which stays hidden for
        // an active member.
        assertEquals(app.getString(R.string.login_status_new), lookUp("nobody@example.com"))
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.registrationLayout).visibility)
        assertEquals(app.getString(R.string.login_status_pending), lookUp("emmy@example.com"))
    }

    @Test
    fun signsANewUserUpAndRefusesATakenEMail() {
        // nanoTime makes the address unique, so neither the seed data nor another test has
        // registered it.
        val email = "new${System.nanoTime()}@example.com"
        lookUp(email)
        register("Mary")
        assertEquals(app.getString(R.string.login_status_active), login.findViewById<TextView>(R.id.statusTextView).text.toString())
        assertEquals("Mary", users.getUserByEmail(LoginUserStatus(), email).blockingFirst().user!!.firstname)

        val taken = "taken${System.nanoTime()}@example.com"
        lookUp(taken)
        // The address is taken between the lookup and the register press, so the screen still
        // offers registration and the sign-up must be refused.
        users.signupUser(taken, "Someone", "Else", "secret").blockingGet()
        register("Mary")
        // After the refusal the status stays at new and a dialog is shown.
        assertEquals(app.getString(R.string.login_status_new), login.findViewById<TextView>(R.id.statusTextView).text.toString())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun completesAPendingRegistration() {
        lookUp("emmy@example.com")
        // Registering from the pending status turns the account active, both on screen and in the
        // repository.
        register("Emmy")
        assertEquals(app.getString(R.string.login_status_active), login.findViewById<TextView>(R.id.statusTextView).text.toString())
        assertEquals(LoginUserStatus.Status.ACTIVE, users.getUserStatusByEmail(LoginUserStatus(), "emmy@example.com").blockingFirst().status)
    }

    @Test
    fun aNewcomerRequestsAccessOncePickingACity() {
        val email = "newcomer${System.nanoTime()}@example.com"
        // A provider sign-in with an unknown e-mail leads to RequestAccessActivity instead of
        // home.
        provider(R.id.linkedInButton, "linkedin", page(email))
        val next = shadowOf(login).nextStartedActivity
        assertEquals(RequestAccessActivity::class.java.name, next.component!!.className)

        val request = Robolectric.buildActivity(RequestAccessActivity::class.java, next).setup().get()
        assertEquals("Request access to Prilatia Coworking", request.findViewById<TextView>(R.id.titleTextView).text)
        // The group's second child is the control that sends the request. The first request
        // succeeds and records venue 1 for the e-mail exactly once.
        val button = (request.findViewById<ViewGroup>(R.id.requestAccess)).getChildAt(1)
        button.performClick()
        assertEquals("Request access successful.", ShadowToast.getTextOfLatestToast())
        assertEquals(1, TestApp.graph().venueRepository().getUserVenueList(email).blockingGet().count { it.venueId == 1 })

        // A fresh screen built from the same intent reports the request as already pending. Its
        // controller is kept so the screen can be paused and resumed around the city result.
        val controller = Robolectric.buildActivity(RequestAccessActivity::class.java, next).setup()
        val again = controller.get()
        (again.findViewById<ViewGroup>(R.id.requestAccess)).getChildAt(1).performClick()
        assertEquals("Your request is pending approval.", ShadowToast.getTextOfLatestToast())

        again.findViewById<View>(R.id.cityTextView).performClick()
        val pick = shadowOf(again).nextStartedActivityForResult
        val search = Robolectric.buildActivity(SearchCityActivity::class.java, pick.intent).setup().get()
        // Typing a partial name filters the list once the looper idles, and position 0 is then
        // Toronto.
        search.findViewById<EditText>(R.id.searchEditText).setText("toron")
        idle()
        search.findViewById<ListView>(R.id.cityListView).run { performItemClick(null, 0, 0) }
        // The result arrives between pause and resume, as when returning from another activity.
        // Afterwards both the city text and the server's users row read Toronto.
        controller.pause()
        shadowOf(again).receiveResult(pick.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        controller.resume()
        idle()
        assertEquals("Toronto", again.findViewById<TextView>(R.id.cityTextView).text)
        assertEquals("Toronto", StandIn.server.table("users").single { it["email"] == email }["city"])
    }
}
