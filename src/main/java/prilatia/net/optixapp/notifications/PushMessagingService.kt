package prilatia.net.optixapp.notifications

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/** Firebase's delivery of the server's pushes: each goes to NotificationHandlerService. */
class PushMessagingService : FirebaseMessagingService() {
    /**
     * Every received message goes to the handler, with this service as its context.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) = NotificationHandlerService.handleMessage(this, remoteMessage)
}
