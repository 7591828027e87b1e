/*
 * Shows the e-mail from the stored user at once, then fetches the profile by user id and puts name
 * and surname in the title. The fetch lives in a CompositeDisposable cleared in onDestroy, and a
 * failed fetch shows an error dialog.
 */
package prilatia.net.optixapp.user

import android.os.Bundle
import android.widget.TextView
import io.reactivex.disposables.CompositeDisposable
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/** The signed-in member's profile: the name the venue has for them, and their e-mail. */
class ProfileActivity : GenericActivity() {
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        setupDefaultToolbar(R.string.profile_title)
        // A null stored user leaves the subtitle empty instead of throwing.
        findViewById<TextView>(R.id.subtitleTextView).text = APIAuthService.getAuthenticatedUser(this)?.email
        disposable.add(appComponent.userRepository().getUserProfile(APIAuthService.getUserId(this))
            .withDefaultThreading()
            .subscribe({ findViewById<TextView>(R.id.titleTextView).text = "${it.name()} ${it.surname()}" },
                { ApiErrorDialogUtil.showSimpleFromException(this, it) }))
    }

    override fun onDestroy() {
        // Clearing before super.onDestroy() drops the fetch, so its callback no longer touches
        // this activity's views.
        disposable.clear()
        super.onDestroy()
    }
}
