/*
 * Shows DirectoryListFragment and, as its MemberClickListener host, ends on the first member
 * tapped, returning that member under EXTRA_PICKED_MEMBER. Callers start it through pick, and the
 * member arrives in the calling activity's result handling.
 */
package prilatia.net.optixapp.connect.directory

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity

/** Picks a member of the directory; the member is the result (EXTRA_PICKED_MEMBER). */
class DirectoryPickerActivity : GenericActivity(), DirectoryListFragment.MemberClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        setupDefaultToolbar(R.string.directory_pick_title)
        // Only on first creation; after a recreation the restored fragment is reused, not added
        // twice.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fragment_container, DirectoryListFragment()).commit()
    }

    override fun onMemberClicked(member: Member) {
        // RESULT_OK is sent only when a member is tapped; leaving any other way gives the default
        // canceled result with no member.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_PICKED_MEMBER, member))
        finish()
    }

    companion object {
        const val EXTRA_PICKED_MEMBER = "picked_member"

        @JvmStatic
        fun pick(activity: Activity, requestCode: Int) {
            // The given requestCode comes back with the result, so the caller can tell this pick
            // apart from its other requests.
            activity.startActivityForResult(Intent(activity, DirectoryPickerActivity::class.java), requestCode)
        }
    }
}
