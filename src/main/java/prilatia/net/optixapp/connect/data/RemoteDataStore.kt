/*
 * Declares the server calls the connect repository relies on. Each takes the access token first
 * and returns an Rx stream. Connect groups come back as a single-result Single and the rest as
 * Observables.
 */
package prilatia.net.optixapp.connect.data

import io.reactivex.Observable
import io.reactivex.Single
import prilatia.net.optixapp.connect.chat.ChatConversation
import prilatia.net.optixapp.connect.chat.ChatMessage
import prilatia.net.optixapp.connect.directory.Member
import prilatia.net.optixapp.homepage.model.Group

interface RemoteDataStore {
    /**
     * The location and skill filters default to empty lists.
     */
    fun listMembers(token: String, venueId: Int,
                    currentLocationId: Int, locationIds: List<Int> = ArrayList(), skills: List<String> = ArrayList()): Observable<List<Member>>

    fun sendChatMessage(token: String, venueId: Int, toUserId: Int, message: ChatMessage): Observable<ChatMessage>

    fun listConversations(token: String): Observable<List<ChatConversation>>

    fun listChatMessages(token: String, userId: Int): Observable<List<ChatMessage>>

    fun getUnreadMessagesCount(token: String): Observable<Int>

    fun getConnectGroups(token: String, locationId: Int): Single<List<Group>>
}
