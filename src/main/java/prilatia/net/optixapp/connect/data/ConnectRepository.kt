/*
 * Keeps the connect feature's data in step across a remote store, a local store and an in-memory
 * cache of groups. Member, conversation and message reads merge the non-empty local emissions with
 * a remote call. That remote call writes its results to local storage on the computation scheduler
 * before they reach the main thread. Sending a message either stores a locally created copy or
 * posts it to the server. Fetching the unread count stores it and then broadcasts an event on the
 * bus. Every call reads the access token from the auth service at the moment it runs.
 */
package prilatia.net.optixapp.connect.data

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import prilatia.net.optixapp.PrilatiaApplication
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.api.APIVenueService
import prilatia.net.optixapp.connect.chat.ChatConversation
import prilatia.net.optixapp.connect.chat.ChatMessage
import prilatia.net.optixapp.connect.directory.Member
import prilatia.net.optixapp.dataModels.User
import prilatia.net.optixapp.homepage.model.Group
import prilatia.net.optixapp.utilities.Events
import prilatia.net.optixapp.utilities.rx.RxBus
import prilatia.net.optixapp.venue.venueLocation.VenueLocation

class ConnectRepository @Inject
constructor(private val app: PrilatiaApplication, private val apiService: RemoteDataStore, private val storage: LocalDataStore, private val memoryCache: ConnectMemoryCache) {

    // Emits a new count each time the local member list emits, including zero when storage is
    // empty; listMembers instead drops empty lists.
    val directoryMembersCount: Observable<Int>
        get() = storage.listMembersObservable()
                .map { members -> members.size }

    // Read synchronously from local storage on each access; no server call is made here.
    val unreadMessagesCount: Int
        get() = storage.getUnreadMessageCount()

    // Read again on each access rather than stored, so a changed token is used by the next call.
    private val token: String
        get() = APIAuthService.getAccessToken(app)

    private val authUser: User?
        get() = APIAuthService.getAuthenticatedUser(app)

    /**
     * Run all the available optimizations, filters and cache to retrieve the latest members
     *
     * @param invalidate specifies whether we want to bypass cache and fetch server data
     * @param saveCache  specifies whether we want to save response to local storage
     * @return full directory members
     */
    fun listMembers(invalidate: Boolean = false, saveCache: Boolean = true,
                    locationIds: List<Int> = ArrayList(),
                    skills: List<String> = ArrayList()): Observable<List<Member>> {

        // A missing venue is sent to the server as -1, the same value used below for a missing
        // selected location.
        val venueId: Int
        if (APIVenueService.venue != null) {
            venueId = APIVenueService.venue!!.venueId
        } else {
            venueId = -1
        }
        val location = VenueLocation.getSelectedVenueLocation(app)
        var locationId = -1
        if (location != null) {
            locationId = location.locationId
        }

        // Cached members are only emitted when the local storage has any
        val cached = storage.listMembersObservable().filter { members -> !members.isEmpty() }
        // With saveCache true, the list emitted here is the one storage.insertMembers returns, not
        // the raw server response.
        val restExternally = apiService.listMembers(token, venueId, locationId, locationIds, skills)
                .observeOn(Schedulers.computation())
                .map(insertMembersToLocalStorage(saveCache))

        val response: Observable<List<Member>>
        // Without invalidate, a non-empty cached list can arrive before the server list;
        // mergeDelayError lets one source keep emitting when the other fails, reporting the error
        // once both have terminated. With invalidate, only the server result is emitted.
        if (!invalidate) {
            response = Observable.mergeDelayError(cached, restExternally)
        } else {
            response = restExternally
        }

        // The true flag delays errors so items already queued reach the main thread before the
        // error does.
        return response
                .observeOn(AndroidSchedulers.mainThread(), true)
    }

    /**
     * Merges local storage cache and remote data source
     *
     * @return a list of [ChatConversation]
     */
    fun listChatConversations(): Observable<List<ChatConversation>> {
        // Uses the same merge as listMembers without invalidate: non-empty local conversations
        // plus the server list, which is saved locally first.
        return Observable.mergeDelayError(chatConversationsLocalObservable(), chatConversationsRestObservable())
                .observeOn(AndroidSchedulers.mainThread(), true)
    }

    /**
     * Merges local storage cache and remote data source
     *
     * @return a list of [ChatMessage]
     */
    fun listChatMessages(toUserId: Int): Observable<List<ChatMessage>> {
        return Observable.mergeDelayError(chatMessagesLocalObservable(toUserId), chatMessagesRestObservable(toUserId))
                .observeOn(AndroidSchedulers.mainThread(), true)
    }

    // No network call is made; the message gets the authenticated user as sender and is stored,
    // and a null authUser throws here.
    fun sendChatMessageLocally(toUserId: Int, message: String): Observable<ChatMessage> {
        return Observable.just(ChatMessage.createLocalMessage(authUser!!.userId, toUserId, message))
                .map(insertChatMessageToLocalStorage())
    }

    // Returns a mapper for flatMap that posts the message to the current venue and stores the
    // server's reply; a null venue throws when the mapper is applied.
    fun sendChatMessageNetwork(): Function<ChatMessage, ObservableSource<ChatMessage>> {
        return object : Function<ChatMessage, ObservableSource<ChatMessage>> {
            override fun apply(message: ChatMessage): ObservableSource<ChatMessage> {
                return apiService.sendChatMessage(token, APIVenueService.venue!!.venueId, message.toUserId, message)
                        .map(insertChatMessageToLocalStorage())
            }
        }
    }

    // Unlike the mapper overload above, this posts at once and does not write the server's reply
    // to local storage.
    fun sendChatMessageNetwork(toUserId: Int, message: String): Observable<ChatMessage> {
        return Observable.just(ChatMessage.createLocalMessage(authUser!!.userId, toUserId, message))
                .flatMap(Function<ChatMessage, ObservableSource<out ChatMessage>> {
                    apiService.sendChatMessage(token, APIVenueService.venue!!.venueId, it.toUserId, it)
                })
    }

    /**
     * Fetch latest unread messages count.
     * Observers are notified through the bus for every fetched count
     *
     * @return Updated unread messages count
     */
    fun refreshUnreadMessageCount(): Observable<Int> {
        // The count is stored before the chatMessage event is sent, so bus listeners reading
        // storage see the new value; both steps run on the API's thread, before the switch to the
        // main thread.
        return apiService.getUnreadMessagesCount(token)
                .doOnNext(Consumer<Int> {
                    storage.insertUnreadCount(it)
                    notifyDataChanged(Events.chatMessage())
                })
                .observeOn(AndroidSchedulers.mainThread())
    }

    // Server-only refresh; results are saved locally and arrive on the computation scheduler, not
    // the main thread.
    fun chatConversationsRestObservable(): Observable<List<ChatConversation>> {
        return apiService.listConversations(token).observeOn(Schedulers.computation())
                .map(insertChatConversationsToLocalStorage())
    }

    // Empty local results are dropped, so an empty store produces no emission and only the server
    // list appears.
    private fun chatConversationsLocalObservable(): Observable<List<ChatConversation>> {
        return storage.listChatConversationsObservable()
                .filter { conversations -> !conversations.isEmpty() }
    }

    // Server-only refresh of one conversation; the messages are stored under toUserId and arrive
    // on the computation scheduler.
    fun chatMessagesRestObservable(toUserId: Int): Observable<List<ChatMessage>> {
        return apiService.listChatMessages(token, toUserId).observeOn(Schedulers.computation())
                .map(insertChatMessagesToLocalStorage(toUserId))
    }

    /**
     * @param locationId is the identifier representing the current location of the venue.
     * @return list of connect groups
     */
    fun getConnectContent(locationId: Int): Flowable<List<Group>> {
        // Each server result is kept in memory under its location id, which
        // getCachedConnectContent reads back; no thread switch is applied here.
        return apiService.getConnectGroups(token, locationId)
                .toFlowable()
                .doOnNext(Consumer<List<Group>> { groups ->
                    memoryCache.insertConnectGroups(locationId, groups)
                })
    }

    // Reads only the memory cache, so it has data only after getConnectContent has succeeded for
    // the same location.
    fun getCachedConnectContent(locationId: Int): Flowable<List<Group>> {
        return memoryCache.getConnectGroups(locationId).toFlowable()
    }

    private fun chatMessagesLocalObservable(toUserId: Int): Observable<List<ChatMessage>> {
        return storage.listChatMessagesObservable(toUserId)
                .filter { messages -> !messages.isEmpty() }
    }

    // With saveCache false, the list passes through unchanged and local storage keeps its previous
    // members.
    private fun insertMembersToLocalStorage(saveCache: Boolean): Function<List<Member>, List<Member>> {
        return object : Function<List<Member>, List<Member>> {
            override fun apply(members: List<Member>): List<Member> {
                return if (saveCache) storage.insertMembers(members) else members
            }
        }
    }

    private fun insertChatConversationsToLocalStorage(): Function<List<ChatConversation>, List<ChatConversation>> {
        return object : Function<List<ChatConversation>, List<ChatConversation>> {
            override fun apply(conversations: List<ChatConversation>): List<ChatConversation> {
                return storage.insertChatConversations(conversations)
            }
        }
    }

    private fun insertChatMessagesToLocalStorage(toUserId: Int): Function<List<ChatMessage>, List<ChatMessage>> {
        return object : Function<List<ChatMessage>, List<ChatMessage>> {
            override fun apply(messages: List<ChatMessage>): List<ChatMessage> {
                return storage.insertChatMessages(messages, toUserId)
            }
        }
    }

    private fun insertChatMessageToLocalStorage(): Function<ChatMessage, ChatMessage> {
        return object : Function<ChatMessage, ChatMessage> {
            override fun apply(chatMessage: ChatMessage): ChatMessage {
                return storage.insertChatMessage(chatMessage)
            }
        }
    }

    // Plain call for non-Rx callers; the stored message that storage returns is discarded.
    fun insertChatMessageToLocalStorage(chatMessage: ChatMessage) {
        storage.insertChatMessage(chatMessage)
    }

    // Events go to the app-wide bus instance, so every subscriber to it receives them.
    private fun notifyDataChanged(event: Any) {
        RxBus.instance().send(event)
    }

    // Clears local storage only; the in-memory group cache is left as it is.
    fun invalidateLocalStorage() {
        storage.flush()
    }
}
