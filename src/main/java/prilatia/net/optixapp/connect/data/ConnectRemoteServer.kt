/*
 * Wraps ConnectAPI calls for the RemoteDataStore interface. Each method builds the token header
 * map, plus query or form parameters where needed, subscribes the request on the io scheduler and
 * maps the response wrapper down to its list, message or count. Most Observable calls also attach
 * consumeError. Connect groups follow a separate Single path: the result is unwrapped, invalid
 * groups are filtered out, and onNewThread is applied.
 */
package prilatia.net.optixapp.connect.data

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import retrofit2.HttpException

import prilatia.net.optixapp.connect.chat.ChatConversation
import prilatia.net.optixapp.connect.chat.ChatMessage
import prilatia.net.optixapp.connect.directory.Member
import prilatia.net.optixapp.homepage.model.Group
import prilatia.net.optixapp.utilities.rx.onNewThread
import prilatia.net.optixapp.utilities.rx.unwrap

class ConnectRemoteServer @Inject
constructor(private val membershipAPI: ConnectAPI) : RemoteDataStore {

    override fun listMembers(
        token: String,
        venueId: Int,
        currentLocationId: Int,
        locationIds: List<Int>,
        skills: List<String>
    ): Observable<List<Member>> {
        val params = hashMapOf<String, String?>()
        params["venue_id"] = venueId.toString()

        // A currentLocationId of -1 or lower is left out of the query; 0 and above is sent as
        // user_location_id.
        if (currentLocationId > -1) {
            params["user_location_id"] = currentLocationId.toString()
        }

        // Lists are sent as indexed keys, so locationIds [3, 7] become location_id[0]=3 and
        // location_id[1]=7; skills are sent the same way.
        if (locationIds.isNotEmpty()) {
            locationIds.forEachIndexed { index, id ->
                params["location_id[$index]"] = id.toString()
            }
        }

        if (skills.isNotEmpty()) {
            skills.forEachIndexed { index, skill ->
                params["skills[$index]"] = skill
            }
        }

        // subscribeOn moves the request onto the io scheduler. The map then keeps only the members
        // list of the DirectoryResponse.
        return membershipAPI.listMembers(createDefaultHeaders(token), params)
            .subscribeOn(Schedulers.io())
            .map(getMembersFromWrapper())
            .doOnNext(log())
            .doOnError(consumeError())
    }

    override fun listConversations(token: String): Observable<List<ChatConversation>> {
        return membershipAPI.listConversations(createDefaultHeaders(token), emptyMap())
            .subscribeOn(Schedulers.io())
            .map { response -> response.conversations }
            .doOnError(consumeError())
    }

    override fun listChatMessages(token: String, userId: Int): Observable<List<ChatMessage>> {
        return membershipAPI.listChatMessages(createDefaultHeaders(token), userId)
            .subscribeOn(Schedulers.io())
            .map { response -> response.messages }
            .doOnError(consumeError())
    }

    override fun sendChatMessage(
        token: String,
        venueId: Int,
        toUserId: Int,
        cachedMsg: ChatMessage
    ): Observable<ChatMessage> {

        // The form holds only venue, recipient and message text; no other field of cachedMsg is
        // sent.
        val params: MutableMap<String, String> = HashMap()
        params["venue_id"] = venueId.toString()
        params["user_id"] = toUserId.toString()
        params["message"] = cachedMsg.message

        // If the server's response has no message, the caller's cachedMsg is emitted instead, so
        // the stream always yields a ChatMessage on success.
        return membershipAPI.sendMessage(createDefaultHeaders(token), params)
            .subscribeOn(Schedulers.io())
            .map { response -> response.message ?: cachedMsg }
            .doOnError(consumeError())
    }

    override fun getUnreadMessagesCount(token: String): Observable<Int> {
        return membershipAPI.getUnreadCount(createDefaultHeaders(token))
            .subscribeOn(Schedulers.io())
            .map { response -> response.count }
            .doOnError(consumeError())
    }

    override fun getConnectGroups(token: String, locationId: Int): Single<List<Group>> {
        // Groups whose isInvalidGroup is true are dropped before the list is emitted; an empty
        // list is emitted if every group is invalid.
        return membershipAPI.getConnectGroups(token, locationId).unwrap()
            .map { response -> response.groups }
            .map { groups -> groups.asSequence() }
            .map { groups -> groups.filterNot { group -> group.isInvalidGroup }.toList() }
            .onNewThread()
    }

    private fun getMembersFromWrapper(): Function<DirectoryResponse, List<Member>> {
        return Function<DirectoryResponse, List<Member>> { wrapper -> wrapper.members }
    }

    // For an HttpException the consumer throws a new RuntimeException, which changes the error
    // delivered downstream; any other error passes through doOnError as it is.
    private fun consumeError(): Consumer<Throwable> {
        return Consumer { throwable ->
            if (throwable is HttpException) {
                throw RuntimeException()
            }
        }
    }

    private fun log(): Consumer<List<Member>> {
        return Consumer<List<Member>> { }
    }

    // Builds a new map on each call holding only the access_token header.
    private fun createDefaultHeaders(token: String): Map<String, String> {
        val map = HashMap<String, String>()
        map["access_token"] = token
        return map
    }

}
