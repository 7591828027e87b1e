/*
 * Base class for the app's main navigation pages; each subclass supplies its navigation id and
 * page title resource, and may override the refresh and scroll-state hooks. openSharedDeepLinks
 * maps a fixed set of path strings to screens opened through OptixNavUtils, opens any other http
 * URL in a browser tab and shows a toast for anything else. smoothScrollTo is a helper for
 * subclasses that animates a list so that a chosen item lines up with the list's top edge.
 */
package prilatia.net.optixapp.fragments

import android.os.Parcelable
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import prilatia.net.optixapp.activities.more.SettingsActivity
import prilatia.net.optixapp.connect.chat.ConversationsActivity
import prilatia.net.optixapp.connect.directory.DirectoryPickerActivity
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.utilities.OptixNavUtils
import prilatia.net.optixapp.utilities.isHttpUrl
import prilatia.net.optixapp.venue.feedback.WorkspaceSelectorActivity

abstract class MainNavigationFragment : Fragment() {

    /**
     * Each concrete subclass must supply this id; the base class itself never reads it.
     */
    abstract val navigationId: Int

    abstract val pageTitleResId: Int

    /**
     * Refresh page with or without the loading state
     */
    open fun refreshContent(forceLoading: Boolean) {
        // Empty method for subclasses to override
    }

    /**
     * The link must equal one of the paths exactly, so a trailing slash or query string sends it
     * to the else branch; subclasses may override to handle more paths.
     */
    open fun openSharedDeepLinks(linkUrl: String) {
        // A fragment that is not attached has no context, so the link is dropped silently.
        val ctx = context ?: return
        when (linkUrl) {
            "messages" -> {
                OptixNavUtils.Connect.openChatHistory(ctx)
            }
            "messages/create" -> {
                // Throws if the fragment has no host activity. This request code and the 6 in
                // "user/profile" are request codes the host uses to route the results.
                DirectoryPickerActivity.pick(activity!!, ConversationsActivity.REQUEST_CODE_PICK_MEMBER_TO_CHAT_WITH)
            }
            "invoices" -> {
                OptixNavUtils.Payments.showInvoices(ctx)
            }
            "issues/create" -> {
                OptixNavUtils.ReportIssue.selectIssue(ctx, -1, WorkspaceSelectorActivity.DEFAULT_SELECTED_WORKSPACE)
            }
            "community/directory/teams" -> {
                OptixNavUtils.Organizations.showTeamDirectoryList(ctx)
            }
            "teams" -> {
                OptixNavUtils.Organizations.showTeamsOverView(ctx)
            }
            "community/directory" -> {
                OptixNavUtils.Connect.openDirectory(ctx)
            }
            "user/edit" -> {
                startActivity(SettingsActivity.getStartingIntent(ctx))
            }
            "user/profile" -> {
                OptixNavUtils.Connect.showMyProfileForResult(activity, 6)
            }
            "plans" -> {
                OptixNavUtils.Organizations.showPlans(ctx)
            }
            "user/payment-methods" -> {
                OptixNavUtils.Payments.showAllPaymentMethods(ctx)
            }
            "bookings/desk/future" -> {
                // Only the booking type is passed here, so which list opens does not depend on the
                // future or past part of the path.
                OptixNavUtils.Bookings.showMyBookings(ctx, Resource.BOOKING_TYPE_DESK)
            }
            "bookings/desk/past" -> {
                OptixNavUtils.Bookings.showMyBookings(ctx, Resource.BOOKING_TYPE_DESK)
            }
            "bookings/room/future" -> {
                OptixNavUtils.Bookings.showMyBookings(ctx, Resource.BOOKING_TYPE_ROOM)
            }
            "bookings/room/past" -> {
                OptixNavUtils.Bookings.showMyBookings(ctx, Resource.BOOKING_TYPE_ROOM)
            }
            else -> {
                // Any path not listed above lands here and opens only if isHttpUrl accepts it.
                if (linkUrl.isHttpUrl()) {
                    OptixNavUtils.openChromeTab(activity, linkUrl)
                } else {
                    Toast.makeText(ctx, "Incorrect deep link url. Please contact the admin.", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Subclasses with a scrollable list may override this to expose their scroll position; the
     * base returns null, meaning no state.
     */
    open fun getCurrentScrollState(): Parcelable? {
        return null
    }

    protected fun smoothScrollTo(recyclerView: RecyclerView, position: Int) {
        // The cast throws if the list has no layout manager or one that is not a
        // LinearLayoutManager or a subclass of it.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager

        // A new scroller is built on each call; startSmoothScroll stops a different scroller that
        // is still running, so a second call takes over from the first.
        val smoothScroller = object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                // Controls whether the first partially visible item snaps to the top or bottom.
                // Use -1 snaps the top of the visible view to the top of the RecyclerView.
                return SNAP_TO_START
            }
        }

        // The target must be set before the scroller is started.
        smoothScroller.targetPosition = position
        layoutManager.startSmoothScroll(smoothScroller)
    }
}
