/*
 * Shows DirectoryListFragment in the shared container layout. As the fragment's
 * MemberClickListener host, it turns a tapped member into a chat with that member, using the
 * member's id, full name and image address.
 */
package prilatia.net.optixapp.connect.directory

import android.os.Bundle
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.utilities.OptixNavUtils

/** The venue's member directory; a member opens a chat with them. */
class DirectoryActivity : GenericActivity(), DirectoryListFragment.MemberClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        setupDefaultToolbar(R.string.directory_title)
        // Only on first creation; after a recreation the fragment manager restores the fragment,
        // and adding it again would stack a second list.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fragment_container, DirectoryListFragment()).commit()
    }

    override fun onMemberClicked(member: Member) {
        OptixNavUtils.Connect.openChat(this, member.userId, member.fullName, member.imageUrl)
    }
}
