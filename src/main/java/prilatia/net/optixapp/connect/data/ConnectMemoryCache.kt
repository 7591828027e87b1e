/*
 * Keeps connect groups per location in a shared MemoryCache, each stored with the time it was
 * written and returned only while still within a five-minute lifetime. Every member, conversation,
 * message and unread-count method just calls unsupported, so callers must take those from another
 * LocalDataStore. Both release and flush call the cache's invalidate.
 */
package prilatia.net.optixapp.connect.data

import io.reactivex.Maybe
import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import prilatia.net.optixapp.connect.chat.ChatConversation
import prilatia.net.optixapp.connect.chat.ChatMessage
import prilatia.net.optixapp.connect.directory.Member
import prilatia.net.optixapp.homepage.model.Group
import prilatia.net.optixapp.persistence.MemoryCache
import prilatia.net.optixapp.utilities.TimeSource
import prilatia.net.optixapp.utilities.unsupported

class ConnectMemoryCache(
    private val cache: MemoryCache,
    private val timeSource: TimeSource
) : LocalDataStore {

    /**
     * Read on each access, so reads and writes are stamped with the clock's value at that moment.
     */
    private val now: Long
        get() = timeSource.currentTimeMillis()

    override fun listMembersObservable(): Observable<List<Member>> {
        // The block body has no return, so unsupported must be typed Nothing and this method never
        // returns normally; the same holds for each such override below.
        unsupported("Not supported in mem cache")
    }

    override fun listChatConversationsObservable(): Observable<List<ChatConversation>> {
        unsupported("Not supported in mem cache")
    }

    override fun listChatMessagesObservable(personUserId: Int): Observable<List<ChatMessage>> {
        unsupported("Not supported in mem cache")
    }

    override fun insertMembers(members: List<Member>): List<Member> {
        unsupported("Not supported in mem cache")
    }

    override fun insertChatConversations(conversations: List<ChatConversation>): List<ChatConversation> {
        unsupported("Not supported in mem cache")
    }

    override fun insertChatMessages(
        messages: List<ChatMessage>,
        personUserId: Int
    ): List<ChatMessage> {
        unsupported("Not supported in mem cache")
    }

    override fun insertChatMessage(chatMessage: ChatMessage): ChatMessage {
        unsupported("Not supported in mem cache")
    }

    override fun insertUnreadCount(unreadCount: Int) {
        unsupported("Not supported in mem cache")
    }

    override fun getUnreadMessageCount(): Int {
        unsupported("Not supported in mem cache")
    }

    /**
     * Does the same as flush; both call the cache's invalidate.
     */
    override fun release() {
        cache.invalidate()
    }

    override fun flush() {
        cache.invalidate()
    }

    /**
     * Reads the entry under the same key format as insertConnectGroups, e.g. locationId 12 gives
     * "connect_groups_12". If isValid returns false for the current time and the TTL, the filter
     * drops the entry and the Maybe completes without a value.
     */
    override fun getConnectGroups(locationId: Int): Maybe<List<Group>> {
        val key = "connect_groups_" + locationId
        return cache.get<InMemoryConnectGroups>(key)
            .filter { value -> value.isValid(now, TTL) }
            .map { value -> value.groups }
    }

    override fun insertConnectGroups(locationId: Int, groups: List<Group>) {
        val key = "connect_groups_" + locationId
        // Stamps the entry with the current time; that timestamp is what getConnectGroups passes
        // through isValid.
        val groupsWithTtl = InMemoryConnectGroups(groups, now)
        cache.put(key, groupsWithTtl)
    }

    data class InMemoryConnectGroups(val groups: List<Group>, val timestamp: Long) : MemoryCache.TimelyObject(timestamp)

    companion object {
        /**
         * 5 minutes, which is 300000 ms.
         */
        private val TTL = TimeUnit.MINUTES.toMillis(5)
    }
}
