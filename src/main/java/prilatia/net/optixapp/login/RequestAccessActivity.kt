/*
 * Lets a signed-in user ask for access to the venue held in APIVenueService.venue. The confirm
 * button first loads the user's venue list by cached email. If that list has a request for this
 * venue dated today, only a pending message is shown; otherwise requestAccess is sent, and its
 * outcome comes back through the two apiAuthService callbacks this class implements. Tapping the
 * city text opens SearchCityActivity; the city picked there is saved to the user profile and shown
 * on the next resume. All Rx work is held in one CompositeDisposable, cleared on destroy.
 */
package prilatia.net.optixapp.login

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.user.UserRepository
import prilatia.net.optixapp.utilities.AppUtil
import prilatia.net.optixapp.utilities.rx.withDefaultThreading
import prilatia.net.optixapp.venue.VenueRepository
import prilatia.net.optixapp.widgets.DoneButtonLayout

class RequestAccessActivity : GenericActivity(), APIAuthService.APIAuthService_RequestAccess {
    private lateinit var descriptionTextView: TextView
    private lateinit var confirmButton: DoneButtonLayout
    private lateinit var service: APIAuthService
    private lateinit var animationView: LottieAnimationView

    @Inject
    lateinit var venueRepository: VenueRepository
    @Inject
    lateinit var userRepository: UserRepository

    val disposable = CompositeDisposable()
    private var city: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getAppComponent().inject(this)

        setContentView(R.layout.activity_request_access)
        setAllowTermsAndConditionsCheck(false)
        setupDefaultToolbar("")

        // The service is given this activity as its listener, so requestAccess reports to the
        // success and failure callbacks below.
        service = APIAuthService(this)
        val titleTextView = findViewById<TextView>(R.id.titleTextView)
        titleTextView.text = "Request access to ${APIVenueService.venue?.name}"

        animationView = findViewById<LottieAnimationView>(R.id.animatedImageView)

        confirmButton = findViewById<DoneButtonLayout>(R.id.requestAccess).also {
            it.showBlackLine(false)
            it.setBackgroundColor(ContextCompat.getColor(this, R.color.android_default))
            it.setPrimaryButtonClickListener(View.OnClickListener {
                confirmButton.showLoadingAnimation()
                val email = APIAuthService.getCachedEmailAddress(this)

                disposable.add(venueRepository.getUserVenueList(email)
                    .withDefaultThreading()
                    .subscribe(
                        {
                            // A request for the current venue made today is still pending
                            var listContainsVenue = false
                            it.forEach {
                                // With no current venue the id is -1, which matches only an entry
                                // that carries that id.
                                val id = APIVenueService.venue?.venueId ?: -1
                                if (it.venueId == id) {
                                    // The timestamp is cut to an Int before AppUtil.isToday checks
                                    // it. An entry for this venue counts as pending only when that
                                    // check passes, so older requests let a new one be sent.
                                    if (AppUtil.isToday(this, it.requestedTimestamp.toInt())) {
                                        listContainsVenue = true
                                    }
                                }
                            }

                            if (listContainsVenue) {
                                confirmButton.hideLoadingAnimation()
                                Toast.makeText(this, "Your request is pending approval.", Toast.LENGTH_LONG).show()
                            } else {
                                val user = APIAuthService.getAuthenticatedUser(this)
                                // The loading animation keeps running until
                                // apiAuthService_RequestAccessSuccess or
                                // apiAuthService_RequestAccessFailed stops it.
                                service.requestAccess(user.email, user.firstname, user.lastname, this)
                            }
                        }, {
                            // A failed venue list lookup stops the loading animation and says so, so
                            // the user can tap again.
                            confirmButton.hideLoadingAnimation()
                            Toast.makeText(this, "Request access unsuccessful.", Toast.LENGTH_LONG).show()
                        }
                    )
                )

            });
        }
        descriptionTextView = findViewById<TextView>(R.id.cityTextView)
        descriptionTextView.setOnClickListener {
            val intent = Intent(this, SearchCityActivity::class.java)
            // The picked city comes back in onActivityResult under REQUEST_CODE_CITY.
            startActivityForResult(intent, REQUEST_CODE_CITY)
        }
    }

    /** The picked city is stored as the user's city, the other fields as the cached user has them. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.getStringExtra(SearchCityActivity.EXTRA_CITY)
        val user = APIAuthService.getAuthenticatedUser(this)
        // Results for other request codes, cancelled picks, a missing city extra or no cached user
        // are ignored.
        if (requestCode != REQUEST_CODE_CITY || resultCode != RESULT_OK || picked == null || user == null) return
        // Kept in a field because onActivityResult runs before onResume, which then writes it into
        // the city text.
        city = picked
        // Only a failed save shows anything; a successful one changes nothing else on screen.
        disposable.add(userRepository.updateUserInfo(user.firstname, user.lastname, picked, "", user.company ?: "", user.title ?: "")
            .subscribe({ }, { Toast.makeText(this, "Your city could not be saved.", Toast.LENGTH_LONG).show() }))
    }

    override fun onResume() {
        super.onResume()
        city?.let { descriptionTextView.text = it }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        // Clearing before super disposes any venue list lookup or profile save still running, so
        // their handlers don't run after the views are gone.
        disposable.clear()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun apiAuthService_RequestAccessSuccess() {
        // After success the button is relabelled and now just closes the screen, and the
        // description text goes back instead of opening the city picker.
        confirmButton.hideLoadingAnimation()
        animationView.playAnimation()
        confirmButton.setPrimaryActionButtonText("View organization profile");
        confirmButton.setPrimaryButtonClickListener(View.OnClickListener { finish() })
        descriptionTextView.text = "Check if you have been approved";
        descriptionTextView.setOnClickListener(View.OnClickListener { onBackPressed() })
        Toast.makeText(this, "Request access successful.", Toast.LENGTH_LONG).show()
    }

    override fun apiAuthService_RequestAccessFailed(code: Int, message: String?, detail: String?) {
        confirmButton.hideLoadingAnimation();
        Toast.makeText(this, "Request access unsuccessful.", Toast.LENGTH_LONG).show()
    }

    companion object {
        private const val REQUEST_CODE_CITY = 1
    }
}
