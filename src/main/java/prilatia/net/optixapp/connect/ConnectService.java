/*
 * Runs a background refresh of chat data through the JobIntentService work queue. sync enqueues a
 * bare intent. onHandleWork then injects the repository and runs the two refreshes one after the
 * other, and each refresh blocks until its first result arrives.
 */
package prilatia.net.optixapp.connect;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import java.util.ArrayList;

import javax.inject.Inject;

import prilatia.net.optixapp.connect.data.ConnectRepository;
import prilatia.net.optixapp.connect.di.ConnectInjector;

public class ConnectService extends JobIntentService {

    /**
     * Every sync call enqueues with this id, so all requests for this service go to the same work
     * queue.
     */
    static final int JOB_ID = 1004;

    @Inject
    ConnectRepository connectRepository;

    public static void sync(final Context context) {
        Intent intent = new Intent(context, ConnectService.class);
        enqueueWork(context, ConnectService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull final Intent intent) {
        // Injection must come first because connectRepository stays null until it runs.
        ConnectInjector.inject(this);

        refreshConversations();
        refreshMembers();
    }

    private void refreshConversations() {
        try {
            int unreadMessageCount = connectRepository.refreshUnreadMessageCount()
                    .blockingFirst();

            // Conversations are fetched only when the unread count is above zero. Any error in
            // either call is swallowed, so refreshMembers still runs afterwards.
            if (unreadMessageCount > 0) {
                connectRepository.chatConversationsRestObservable()
                        .blockingFirst();
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * When the directory is empty, this fetches the members. Errors are ignored here as well.
     */
    private void refreshMembers() {
        try {
            int count = connectRepository.getDirectoryMembersCount()
                    .blockingFirst();

            if (count == 0) {
                connectRepository.listMembers(true, true, new ArrayList<>(), new ArrayList<>())
                        .blockingFirst();
            }

        } catch (Throwable ignore) {
        }

    }
}
