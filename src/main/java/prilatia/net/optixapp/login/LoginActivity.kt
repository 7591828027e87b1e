package prilatia.net.optixapp.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.login.model.LoginUserStatus
import prilatia.net.optixapp.login.model.LoginUserStatus.Status
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.rx.observeOnMain

/**
 * The sign-in screen. Signing in is social, through a provider's page. The e-mail look-up signs a
 * new user up, completes a pending registration, or sends an active user on to a provider. Signed
 * in, a member of the venue goes home and anyone else may ask the venue for access.
 */
class LoginActivity : GenericActivity() {
    private val disposable = CompositeDisposable()
    private var status = Status.ACTIVE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setAllowTermsAndConditionsCheck(false)
        setupDefaultToolbar(R.string.app_name)

        findViewById<View>(R.id.linkedInButton).setOnClickListener { OAuthLoginWebviewActivity.start(this, OAuthLoginWebviewActivity.linkedIn()) }
        findViewById<View>(R.id.facebookButton).setOnClickListener { OAuthLoginWebviewActivity.start(this, OAuthLoginWebviewActivity.facebook()) }
        findViewById<View>(R.id.lookupButton).setOnClickListener {
            disposable.add(appComponent.userRepository().getUserStatusByEmail(LoginUserStatus(), text(R.id.emailEditText))
                .subscribe({ showStatus(it.status) }, ::showError))
        }
        findViewById<View>(R.id.registerButton).setOnClickListener {
            val users = appComponent.userRepository()
            val register = if (status == Status.NEW) users::signupUser else users::completeRegistration
            disposable.add(register(text(R.id.emailEditText), text(R.id.nameEditText), text(R.id.surnameEditText), text(R.id.passwordEditText))
                .subscribe({ showStatus(Status.ACTIVE) }, ::showError))
        }
    }

    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()

    /** New and pending users fill in the registration; active ones continue with a provider. */
    private fun showStatus(status: Status) {
        this.status = status
        findViewById<View>(R.id.registrationLayout).visibility = if (status == Status.ACTIVE) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.statusTextView).setText(when (status) {
            Status.NEW -> R.string.login_status_new
            Status.PENDING -> R.string.login_status_pending
            Status.ACTIVE -> R.string.login_status_active
        })
    }

    private fun showError(error: Throwable) {
        ApiErrorDialogUtil.showSimpleFromException(this, error)
    }

    /** The provider's answer (none when its page was left) signs the user in. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val users = appComponent.userRepository()
        val venues = appComponent.venueRepository()
        disposable.add(users.loginWithSocial(OAuthLoginWebviewActivity.getResultData(data))
            .flatMap { users.getMemberExistsByEmail(venues.venueId, it.email) }
            .flatMap { member ->
                if (member) Flowable.just<Class<*>>(HomeActivity::class.java)
                // Not a member: the venue is loaded for the request's title and its pending check.
                else venues.getFullVenueInfo(false).take(1).map<Class<*>> { RequestAccessActivity::class.java }
            }
            .observeOnMain()
            .subscribe({
                startActivity(Intent(this, it))
                finish()
            }, ::showError))
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }
}
