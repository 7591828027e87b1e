package prilatia.net.optixapp.activities

import android.content.Intent
import android.os.Bundle
import prilatia.net.optixapp.R
import prilatia.net.optixapp.bookings.active.ActiveBookingActivity
import prilatia.net.optixapp.connect.ConnectService
import prilatia.net.optixapp.homepage.ui.HomepageFragment
import prilatia.net.optixapp.login.LoginActivity

/** The launcher screen: the home page, with the tray of bookings in progress; signed out, it opens the sign-in screen instead. */
class HomeActivity : ActiveBookingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        setCoordinatorLayoutResId(R.id.homeCoordinator)
        if (!appComponent.userRepository().isLoggedIn()) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }
        setupDefaultToolbar(R.string.app_name)
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.homeContainer, HomepageFragment()).commit()
    }

    /** Back in front, signed in: the unread count and the conversations are brought up to date. */
    override fun onResume() {
        super.onResume()
        if (appComponent.userRepository().isLoggedIn()) ConnectService.sync(this)
    }
}
