package prilatia.net.optixapp.activities

import android.content.Intent
import android.os.Bundle
import prilatia.net.optixapp.R
import prilatia.net.optixapp.connect.ConnectService
import prilatia.net.optixapp.login.LoginActivity

/** The launcher screen; signed out, it opens the sign-in screen instead. */
class HomeActivity : GenericActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!appComponent.userRepository().isLoggedIn()) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_home)
        setupDefaultToolbar(R.string.app_name)
    }

    /** Back in front, signed in: the unread count and the conversations are brought up to date. */
    override fun onResume() {
        super.onResume()
        if (appComponent.userRepository().isLoggedIn()) ConnectService.sync(this)
    }
}
