package prilatia.net.optixapp.activities

import android.content.Intent
import android.os.Bundle
import prilatia.net.optixapp.R
import prilatia.net.optixapp.bookings.active.ActiveBookingActivity
import prilatia.net.optixapp.connect.ConnectService
import prilatia.net.optixapp.connect.chat.ConversationsActivity
import prilatia.net.optixapp.connect.directory.DirectoryPickerActivity
import prilatia.net.optixapp.connect.directory.Member
import prilatia.net.optixapp.homepage.ui.HomepageFragment
import prilatia.net.optixapp.login.LoginActivity
import prilatia.net.optixapp.utilities.OptixNavUtils

/** The launcher screen: the home page, with the tray of bookings in progress; signed out, it opens the sign-in screen instead. */
class HomeActivity : ActiveBookingActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout and coordinator are set before the sign-in check, so even a screen that is
        // about to finish has them.
        setContentView(R.layout.activity_home)
        setCoordinatorLayoutResId(R.id.homeCoordinator)
        if (!appComponent.userRepository().isLoggedIn()) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            // Returning skips the toolbar and the home page for a signed-out user.
            return
        }
        setupDefaultToolbar(R.string.app_name)
        // On recreation the fragment manager restores the home page itself. Adding it again would
        // stack a second copy.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.homeContainer, HomepageFragment()).commit()
    }

    /** Back in front, signed in: the unread count and the conversations are brought up to date. */
    override fun onResume() {
        super.onResume()
        // Only while signed in; otherwise nothing is synced.
        if (appComponent.userRepository().isLoggedIn()) ConnectService.sync(this)
    }

    /** The home page's "New message" (request code 5) opens the chat with the member picked; the profile (6) returns nothing. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Read for any result, but used only for the pick-a-member request with RESULT_OK.
        val member = data?.getParcelableExtra<Member>(DirectoryPickerActivity.EXTRA_PICKED_MEMBER)
        if (requestCode == ConversationsActivity.REQUEST_CODE_PICK_MEMBER_TO_CHAT_WITH && resultCode == RESULT_OK && member != null)
            // The chat is titled "name surname".
            OptixNavUtils.Connect.openChat(this, member.userId, "${member.name} ${member.surname}", member.imageUrl)
    }
}
