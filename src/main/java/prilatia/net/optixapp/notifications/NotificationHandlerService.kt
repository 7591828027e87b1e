/*
 * Receives an FCM message, copies its data payload into job extras and schedules a one-off job so
 * the work runs in a JobService. When the job starts, the extras are rebuilt into a feed, booking,
 * link or plain push message. The venue data is then fetched, the message is processed and the job
 * is finished. Processing logs an analytics event, may schedule follow-up work, and, if a system
 * notification should be shown, picks a check-in, booking-extend or default notification based on
 * the message type.
 */
package prilatia.net.optixapp.notifications

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle

import com.google.firebase.messaging.RemoteMessage

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.util.HashMap

import javax.inject.Inject

import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics
import prilatia.net.optixapp.venue.VenueRepository
import prilatia.net.optixapp.venue.venueLocation.VenueLocation

class NotificationHandlerService : JobService() {

    /**
     * Injected at the start of onStartJob, so it cannot be used before that call.
     */
    @Inject internal lateinit var venueRepository: VenueRepository
    /**
     * Set in onStartJob and read later in the venue fetch callback, so it holds only the latest
     * job's message.
     */
    private var pushMessage: PushMessage? = null;
    /**
     * Holds the venue fetch subscription so onDestroy can dispose of it if the fetch is still
     * running.
     */
    private val disposable = CompositeDisposable()

    companion object {

        // Every message uses this same ID. Scheduling a job with an ID that is already pending
        // replaces it, so a message that arrives before the previous job starts overrides that
        // job.
        internal val JOB_ID = 1007
        fun handleMessage(context: Context, remoteMessage: RemoteMessage) {

            // status : we are received an instance of RemoteMessage
            val jobScheduler = context.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
            // A latency and deadline of 1 ms make the job run almost at once.
            val builder = JobInfo.Builder(JOB_ID, ComponentName(context, NotificationHandlerService::class.java))
                    .setMinimumLatency(1)
                    .setOverrideDeadline(1)

            // If the data payload is empty, the job has no extras. onStartJob then finds none of
            // the keys and builds a plain PushMessage with 0 and null values.
            if (remoteMessage.data.size > 0) {
                val pushMessage = PushMessage.fromFCMDataPayload(remoteMessage.data)
                val extras = PersistableBundle()

                extras.putInt("msg_venue_id", pushMessage.venueId)
                extras.putString("msg_title", pushMessage.title)
                extras.putString("msg_body", pushMessage.body)
                extras.putString("msg_type", pushMessage.type)
                extras.putInt("msg_location_id", pushMessage.locationId)
                extras.putInt("msg_badge", pushMessage.badge)

                // postId is stored as an Int here and turned back into a String when the
                // FeedPushMessage is rebuilt.
                if (pushMessage is FeedPushMessage) {
                    extras.putInt("post_id", pushMessage.postId)
                }
                // A booking's and a link's fields go too, for the job to rebuild their message
                if (pushMessage is BookingPushMessage) {
                    extras.putInt("booking_id", pushMessage.bookingId)
                    extras.putInt("availability", pushMessage.getAvailabilityInMin())
                }
                // A null deepLink still stores the "link" key, so containsKey("link") is true and
                // a GenericPushMessage is rebuilt with a null link.
                if (pushMessage is GenericPushMessage) extras.putString("link", pushMessage.deepLink)

                builder.setExtras(extras)
            }

            jobScheduler.schedule(builder.build())
        }
    }

    /**
     * The check order decides the type: post_id first, then booking_id, then link, then plain. Any
     * post_id of 0 or more counts as a feed message, because -1 is the value that means absent.
     */
    override fun onStartJob(jobParameters: JobParameters): Boolean {
        PrilatiaApplication.appComponent(this).inject(this)
        val extras = jobParameters.extras ?: return false

        // work on posts
        val postId = extras.getInt("post_id", -1);
        if (postId > -1) {
            pushMessage = FeedPushMessage (
                extras.getInt("msg_venue_id"),
                extras.getString("msg_title"),
                extras.getString("msg_body"),
                extras.getString("msg_type"),
                postId.toString(),
                extras.getInt("msg_badge")
            )
        }
        else if (extras.containsKey("booking_id")) {
            pushMessage = BookingPushMessage(extras.getInt("msg_venue_id"), extras.getString("msg_title"), extras.getString("msg_body"),
                extras.getString("msg_type"), extras.getInt("msg_location_id"), extras.getInt("msg_badge"),
                extras.getInt("booking_id"), extras.getInt("availability"))
        }
        else if (extras.containsKey("link")) {
            // Null title, body and type become "", unlike the other branches, which pass the
            // values through as they are.
            pushMessage = GenericPushMessage(extras.getInt("msg_venue_id"), extras.getString("msg_title") ?: "", extras.getString("msg_body") ?: "",
                extras.getString("msg_type") ?: "", extras.getInt("msg_badge"), null, extras.getString("link"))
        }
        else {
            pushMessage = PushMessage(
                extras.getInt("msg_venue_id"),
                extras.getString("msg_title"),
                extras.getString("msg_body"),
                extras.getString("msg_type"),
                extras.getInt("msg_location_id"),
                extras.getInt("msg_badge")
            )
        }

        // The fetched venue list itself is not used. On success the message is processed. On error
        // the job finishes without processing, so no notification is shown.
        disposable.add(
            venueRepository.getFullVenueInfo(true)
                .subscribe(
                    Consumer<List<VenueLocation>> {

                        pushMessage?.let {
                            processPushMessage(it)
                        }
                        // Passing false to jobFinished means the job is not rescheduled.
                        jobFinished(jobParameters, false)
                    },
                    Consumer<Throwable> {
                        jobFinished(jobParameters, false)
                    }
                )
        )

        // Returning true keeps the job running while the venue fetch finishes asynchronously; either
        // way it ends the job. A fetch still under way when the service is destroyed is disposed.
        return true
    }

    /**
     * Returning false means the job is not rescheduled if the system stops it before the fetch
     * completes.
     */
    override fun onStopJob(jobParameters: JobParameters): Boolean {
        return false
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }

    private fun processPushMessage(msg : PushMessage?) {
        if (msg == null) {
            return
        }

        // Only the title is sent with the analytics event, and a null title is sent as "".
        val properties = HashMap<String, String>()
        properties["title"] = msg.title ?: ""
        AmplitudeAnalytics.trackEvent(this, "Notification Handler Service - Handle Message", properties)

        // This runs before the display check, so follow-up scheduling still happens for messages
        // that show no notification.
        NotificationUtils.maybeScheduleJob(this, msg)
        if (!NotificationUtils.shouldDisplaySystemNotification(this, msg)) {
            return
        }

        val intent = NotificationUtils.notificationPendingIntent(this, msg)
        // Messages of the same type get the same code, and a null type gives 0. The code is passed
        // both as the last notify argument and to the action builders.
        val typeHashCode = msg.type?.hashCode() ?: 0;

        if (PushTypes.hasCheckInAction(msg.type)) {
            NotificationUtils.notifyWithAction(
                this,
                msg.title,
                msg.body,
                msg.badge,
                NotificationUtils.getCheckInActions(this, typeHashCode, msg.locationId),
                typeHashCode
            );
        } else if (PushTypes.hasBookingEndingAction(msg.type)) {
            // A booking-ending type on a message that is not a BookingPushMessage shows no
            // notification at all, because the extend actions need bookingId and availability.
            if (msg !is BookingPushMessage) {
                return;
            }

            NotificationUtils.notifyWithAction(
                this,
                msg.title,
                msg.body,
                msg.badge,
                NotificationUtils.getBookingExtendActions(this, typeHashCode, msg.bookingId, msg.getAvailabilityInMin()),
                typeHashCode
            );
        } else {
            // The pending intent built above is used only in this default branch.
            NotificationUtils.notifyWithDefault(this, msg.title, msg.body, msg.badge, intent, typeHashCode)
        }
    }
}
