package prilatia.net.optixapp.activities

import android.os.Bundle
import prilatia.net.optixapp.R

/** The launcher screen. */
class HomeActivity : GenericActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        setupDefaultToolbar(R.string.app_name)
    }
}
