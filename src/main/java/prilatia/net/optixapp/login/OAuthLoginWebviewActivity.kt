/*
 * Opens a server-hosted social sign-in page in a web view fragment and returns the signed-in
 * user's profile to the calling activity. Callers launch it through start with a provider pair:
 * the pair's number becomes the activity request code, and its name goes into the page URL's state
 * value. On each start and stop, the fragment is found by its tag so this activity can be attached
 * or detached as its JavaScript callback. The page's JSON is parsed into a SocialLoginUserInfo and
 * returned as the RESULT_OK extra, which getResultData reads back; any parse or page error ends
 * the screen with RESULT_CANCELED.
 */
package prilatia.net.optixapp.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import org.json.JSONObject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.dataModels.SocialLoginUserInfo
import prilatia.net.optixapp.utilities.getIntOr
import prilatia.net.optixapp.utilities.Optional
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueRepository
import prilatia.net.optixapp.widgets.OptixWebViewFragment
import timber.log.Timber

class OAuthLoginWebviewActivity : GenericActivity(), OptixWebViewFragment.JavascriptFuncCallback {

    private val disposable = CompositeDisposable()

    @Inject
    lateinit var venueRepo: VenueRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_fragment_container)
        setAllowTermsAndConditionsCheck(false)

        PrilatiaApplication.appComponent(this).inject(this)

        // The number defaults to -1 and the name to an empty string when the extras are missing,
        // so only a launch through start passes the check below.
        val requestCode = Pair (
            getIntOr(intent.extras, KEY_REQUEST_CODE_INT, -1),
            intent.extras?.getString(KEY_REQUEST_CODE_TXT, "") ?: ""
        )

        if (requestCode.second.isEmpty()) {
            Timber.e("Unable to show web view. Wrong request code. Use activity starter methods.")
            finish()
            return
        }

        // Warning! Hard coded URL for states and state parts. Change with caution.
        val uri = if (venueRepo.isOptixContainer || venueRepo.isNetwork)
            // The state is the id and the provider name joined by a colon, so venue 57 with the
            // LinkedIn pair gives social?state=57:linkedin. Containers and networks use the fixed
            // id here instead of their venue id.
            getString(R.string.server_address) + OAUTH_URL + "23902" + ":" + requestCode.second
        else
            getString(R.string.server_address) + OAUTH_URL + "${venueRepo.venueId}" + ":" + requestCode.second

        val fragment = OptixWebViewFragment.instance(uri)

        // Added under the "webview" tag so onStart and onStop can find the same fragment again; a
        // recreated screen keeps the one restored with it.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().run {
            add(R.id.fragment_container, fragment, "webview")
            commit()
        }

        var title = ""

        // Only the LinkedIn code gets a title; any other code, Facebook's included, leaves the
        // toolbar title empty.
        when(requestCode.first) {
            linkedIn().first -> { title = getString(R.string.LoginOAuthWebviewActivity_title_linkedin) }
        }

        setupDefaultToolbar(title)
    }

    override fun onStart() {
        super.onStart()
        (supportFragmentManager.findFragmentByTag("webview") as? OptixWebViewFragment?)
                ?.setCallback(this)
    }

    override fun onStop() {
        super.onStop()
        // Clearing drops any parse still running, so a page result arriving just before the screen
        // stops sets no result.
        disposable.clear()
        (supportFragmentManager.findFragmentByTag("webview") as? OptixWebViewFragment?)
                ?.setCallback(null)
    }

    /**
     * Invalid JSON or a missing user object sends the chain to its error handler, which cancels
     * and closes the screen.
     */
    override fun onJavascriptFuncInvoked(json: String) {
        disposable.add(
            Single.just(Optional.of(json))
                .map { it.get() }
                .map { JSONObject(it) }
                .map { it.getJSONObject("user") }
                .map(::mapJsonToSocialInfo)
                .withDefaultThreading()
                .subscribe(
                    ::setResultAndClose
                ) { this@OAuthLoginWebviewActivity.onJavascriptFuncInvocationError() }
        )
    }

    override fun onJavascriptFuncInvocationError() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun setResultAndClose(userInfo: SocialLoginUserInfo) {
        Intent().let {
            it.putExtra(KEY_USER_INFO, userInfo)
            setResult(Activity.RESULT_OK, it)
            finish()
        }
    }

    /**
     * optString gives an empty string for a missing key, so absent profile fields arrive empty
     * instead of failing; every result is tagged with the LinkedIn provider id.
     */
    private fun mapJsonToSocialInfo(user: JSONObject) : SocialLoginUserInfo {
        val uid         = user.optString("user_id")
        val email       = user.optString("email")
        val firstName   = user.optString("name")
        val lastName    = user.optString("surname")
        val description = user.optString("bio")
        val imageUrl    = user.optString("image")
        val city        = user.optString("city")
        val country     = user.optString("country")
        
        return SocialLoginUserInfo(
            SocialLoginUserInfo.ProviderId.LINKEDIN,
            uid,
            email,
            firstName,
            lastName,
            city,
            country,
            description,
            imageUrl
        )
    }

    companion object {
        // The sign-in page's path on the app's server (the server_address setting).
        private const val OAUTH_URL = "api/auth/web/social?state="
        private const val KEY_REQUEST_CODE_INT = "request_code_int"
        private const val KEY_REQUEST_CODE_TXT = "request_code_txt"
        private const val KEY_USER_INFO = "user_info"

        @JvmStatic
        fun linkedIn() = Pair (
            1,
            "linkedin"
        )

        @JvmStatic
        fun facebook() = Pair (
            2,
            "facebook"
        )

        @JvmStatic
        fun start(activity: Activity, requestCode: Pair<Int, String>) {
            Intent(activity, OAuthLoginWebviewActivity::class.java).let {
                it.putExtra(KEY_REQUEST_CODE_INT, requestCode.first)
                it.putExtra(KEY_REQUEST_CODE_TXT, requestCode.second)
                // The pair's number doubles as the request code, so the caller tells providers
                // apart in onActivityResult by comparing it with linkedIn().first or
                // facebook().first.
                activity.startActivityForResult(it, requestCode.first)
            }
        }

        @JvmStatic
        fun getResultData(data: Intent?) : SocialLoginUserInfo? {
            // Returns null when the result intent is absent or has no user extra, as with a
            // cancelled sign-in.
            return data?.getParcelableExtra(KEY_USER_INFO)
        }
    }
}
