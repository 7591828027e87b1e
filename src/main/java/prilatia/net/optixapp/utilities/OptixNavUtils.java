/*
 * Collects the app's navigation as static calls, grouped by area: bookings, connect,
 * organizations, payments and issue reports. Each call builds an Intent, either by hand with
 * extras or through the target screen's own getStartingIntent, and starts it from the caller's
 * Context or Activity. The calls that need a result take an Activity, because only an Activity can
 * call startActivityForResult. The remaining calls hand geo and web URIs to other apps, or move
 * back through the back stack.
 */
package prilatia.net.optixapp.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import prilatia.net.optixapp.activities.HomeActivity;
import prilatia.net.optixapp.activities.invoicing.InvoiceListActivity;
import prilatia.net.optixapp.activities.plans.PlanActivity;
import prilatia.net.optixapp.bookings.activity.BookingDetailActivity;
import prilatia.net.optixapp.bookings.activity.MyBookingsActivity;
import prilatia.net.optixapp.bookings.activity.RoomDetailsActivity;
import prilatia.net.optixapp.bookings.activity.RoomListingActivity;
import prilatia.net.optixapp.connect.chat.ChatActivity;
import prilatia.net.optixapp.connect.chat.ChatConversation;
import prilatia.net.optixapp.connect.chat.ConversationsActivity;
import prilatia.net.optixapp.connect.directory.DirectoryActivity;
import prilatia.net.optixapp.dataModels.BookingInfo;
import prilatia.net.optixapp.payments.ui.MainPaymentMethodsActivity;
import prilatia.net.optixapp.teams.ui.TeamDirectoryActivity;
import prilatia.net.optixapp.teams.ui.TeamOverviewActivity;
import prilatia.net.optixapp.user.ProfileActivity;
import prilatia.net.optixapp.venue.feedback.ReportFeedbackGridActivity;
import prilatia.net.optixapp.venue.feedback.WorkspaceSelectorActivity;

/** Where the app's screens lead: the intents that open one screen from another. */
public class OptixNavUtils {

    public static class Bookings {
        /** The listing of what is free for the planned booking (spec id), titled with title. */
        public static void planBooking(Activity activity, int bookingSpecId, String title, String bookingType) {
            // The extras travel under the keys "booking_spec_id", "title" and "booking_type", so
            // the receiving screen must read the same keys.
            activity.startActivity(new Intent(activity, RoomListingActivity.class)
                    .putExtra("booking_spec_id", bookingSpecId)
                    .putExtra("title", title)
                    .putExtra("booking_type", bookingType));
        }

        public static void openRoomDetails(Activity activity, int workspaceId, int requestCode) {
            // The result comes back to this activity's onActivityResult under requestCode, so the
            // caller must use a code it does not use elsewhere.
            activity.startActivityForResult(new Intent(activity, RoomDetailsActivity.class).putExtra("workspaceId", workspaceId), requestCode);
        }

        /** A booking's detail; justBooked when it was just made. */
        public static void showBooking(Activity activity, BookingInfo booking, boolean justBooked) {
            // Putting booking in as an extra needs BookingInfo to be Parcelable or Serializable,
            // because those are the only object types Intent.putExtra accepts.
            activity.startActivity(new Intent(activity, BookingDetailActivity.class)
                    .putExtra("booking", booking)
                    .putExtra("just_booked", justBooked));
        }

        /** The member's bookings of a type (Resource.BOOKING_TYPE_*). */
        public static void showMyBookings(Context context, String bookingType) {
            context.startActivity(MyBookingsActivity.getStartingIntent(context, bookingType));
        }
    }

    public static class Connect {
        /** A chat with a user; contactHost opens it with the host's greeting. */
        public static void openChat(Context context, int userId, String name, String image, boolean contactHost) {
            // Leaves the extras to ChatActivity's own factory, so their keys are defined in one
            // place.
            context.startActivity(ChatActivity.getStartingIntent(context, userId, name, image, contactHost));
        }

        public static void openChat(Context context, int userId, String name, String image) {
            // The plain chat: contactHost is false.
            openChat(context, userId, name, image, false);
        }

        public static void openChat(Context context, ChatConversation conversation) {
            // A null conversation starts nothing.
            if (conversation != null) context.startActivity(ChatActivity.getStartingIntent(context, conversation));
        }

        /** The member's conversations. */
        public static void openChatHistory(Context context) {
            context.startActivity(new Intent(context, ConversationsActivity.class));
        }

        public static void openDirectory(Context context) {
            context.startActivity(new Intent(context, DirectoryActivity.class));
        }

        public static void showMyProfileForResult(Activity activity, int requestCode) {
            // A null activity starts nothing, so a caller whose screen has already gone does no
            // harm.
            if (activity != null) activity.startActivityForResult(new Intent(activity, ProfileActivity.class), requestCode);
        }
    }

    public static class Organizations {
        /** The member's plans. */
        public static void showPlans(Context context) {
            // The Kotlin companion's factory, reached from Java through Companion.
            context.startActivity(PlanActivity.Companion.getStartingIntent(context));
        }

        /** The member's teams. */
        public static void showTeamsOverView(Context context) {
            context.startActivity(TeamOverviewActivity.Companion.getStartingIntent(context));
        }

        /** The venue's teams. */
        public static void showTeamDirectoryList(Context context) {
            context.startActivity(new Intent(context, TeamDirectoryActivity.class));
        }
    }

    public static class Payments {
        /** The member's and their teams' invoices. */
        public static void showInvoices(Context context) {
            context.startActivity(InvoiceListActivity.getStartingIntent(context));
        }

        /** The member's stored cards. */
        public static void showAllPaymentMethods(Context context) {
            context.startActivity(MainPaymentMethodsActivity.getStartingIntent(context));
        }
    }

    public static class ReportIssue {
        /** Reporting an issue: on the workspace, or first choosing one (WorkspaceSelectorActivity.DEFAULT_SELECTED_WORKSPACE). */
        public static void selectIssue(Context context, int locationId, int workspaceId) {
            // The sentinel means no workspace is chosen yet, so the selector opens first. Any
            // other id skips the selector and opens the feedback grid for that workspace.
            context.startActivity(workspaceId == WorkspaceSelectorActivity.DEFAULT_SELECTED_WORKSPACE
                    ? WorkspaceSelectorActivity.getStartingIntent(context, locationId)
                    : ReportFeedbackGridActivity.getStartingIntent(context, locationId, workspaceId));
        }
    }

    /** Directions to a point in the maps app. */
    public static void openGoogleMapDirection(Context context, float latitude, float longitude, String name) {
        // The geo URI puts the point in the path and again in q with the name as its label, so the
        // maps app shows a named pin. For example, 43.65, -79.38 and "Main Hall" give
        // "geo:43.65,-79.38?q=43.65,-79.38(Main%20Hall)".
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + Uri.encode(name) + ")")));
    }

    /** Directions to an address in the maps app. */
    public static void openGoogleMapDirection(Context context, String address, String name) {
        // Here 0,0 lets the q search place the pin. Both address and name are encoded together:
        // "12 King St" and "Office" give q=12%20King%20St%20(Office), because Uri.encode leaves
        // parentheses as they are.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address + " (" + name + ")"))));
    }

    /** A web page in the browser. */
    public static void openChromeTab(Activity activity, String url) {
        // Hands the URL to whichever app handles a VIEW of it. A null activity starts nothing.
        if (activity != null) activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Back to the home screen, closing the screens above it. */
    public static void navigateBackToHomeAndClearTop(Context context) {
        // CLEAR_TOP finishes the screens above an existing home screen. SINGLE_TOP then hands it
        // the intent instead of re-creating it.
        Intent intent = new Intent(context, HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A Context that is not an Activity has no task to start into, so NEW_TASK is required
        // there.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Back to the screen that opened this one. */
    public static void navigateUpToParentActivity(Activity activity) {
        // Finishing pops this screen, which shows whatever lies below it in the back stack.
        activity.finish();
    }
}
