/*
 * Maps deep-link paths from push messages to the app's native screens, and carries a message's
 * click type and link alongside the base PushMessage fields. The companion method turns one path
 * into an Intent and starts it, doing nothing for paths it does not know.
 */
package prilatia.net.optixapp.notifications

import android.content.Context
import android.content.Intent

import prilatia.net.optixapp.activities.invoicing.InvoiceListActivity
import prilatia.net.optixapp.activities.more.SettingsActivity
import prilatia.net.optixapp.activities.plans.PlanActivity
import prilatia.net.optixapp.bookings.activity.MyBookingsActivity
import prilatia.net.optixapp.connect.chat.ConversationsActivity
import prilatia.net.optixapp.connect.directory.DirectoryActivity
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.payments.ui.MainPaymentMethodsActivity
import prilatia.net.optixapp.teams.ui.TeamDirectoryActivity
import prilatia.net.optixapp.teams.ui.TeamOverviewActivity
import prilatia.net.optixapp.venue.feedback.ReportFeedbackGridActivity

/**
 * Both onClickType and deepLink may be null; NotificationHandlerService rebuilds this message with
 * onClickType always null and with whatever link it saved in the job extras.
 */
class GenericPushMessage(
    venueId: Int,
    title: String,
    body: String,
    type: String,
    badge: Int,
    val onClickType: String?,
    val deepLink: String?
) : PushMessage(venueId, title, body, type, badge) {

    companion object {
        /**
         * This method will parse deep-link URLs and open a corresponding native activity screen.
         * Unknown links are ignored.
         */
        fun openSharedDeepLinks(linkUrl: String, context: Context) {
            // Matching is on the whole string, so a path with a leading slash, trailing slash or
            // query part falls to the else branch and yields null. The room and desk booking
            // entries pass only the booking type, so the past and future paths for the same type
            // build the same intent.
            val intent: Intent? = when(linkUrl) {
                "bookings/room/future" -> MyBookingsActivity.getStartingIntent(context, Resource.BOOKING_TYPE_ROOM)
                "community/directory" -> Intent(context, DirectoryActivity::class.java)
                "community/directory/teams" -> Intent(context, TeamDirectoryActivity::class.java)
                "messages" -> Intent(context, ConversationsActivity::class.java)
                "bookings/desk/past" -> MyBookingsActivity.getStartingIntent(context, Resource.BOOKING_TYPE_DESK)
                "plans" -> PlanActivity.getStartingIntent(context)
                "teams" -> TeamOverviewActivity.getStartingIntent(context)
                "user/edit" -> SettingsActivity.getStartingIntent(context)
                "invoices" -> InvoiceListActivity.getStartingIntent(context)
                "bookings/room/past" -> MyBookingsActivity.getStartingIntent(context, Resource.BOOKING_TYPE_ROOM)
                "bookings/desk/future" -> MyBookingsActivity.getStartingIntent(context, Resource.BOOKING_TYPE_DESK)
                "issues/create" -> Intent(context, ReportFeedbackGridActivity::class.java)
                "user/payment-methods" -> MainPaymentMethodsActivity.getStartingIntent(context)
                else -> null
            }
            
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK. A null intent means an unknown link, and nothing is started.
            intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (intent != null) {
                context.startActivity(intent)
            }
        }
    }

}
