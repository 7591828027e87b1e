/*
 * Exercises ConnectRepository under Robolectric, signing in as different members through TestApp
 * and checking what each repository call emits. Several calls are expected to emit the stored copy
 * first and then the server's answer, so tests collect them with toList and destructure the first
 * two lists. Signing in switches whose session the server sees, and graceWritesToAda uses that to
 * leave a fresh incoming message for Ada. The graph's database is closed after each test, and the
 * last test builds its own repository around a clock it controls.
 */
package prilatia.net.optixapp.connect

import io.reactivex.exceptions.CompositeException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.connect.data.ConnectAPI
import prilatia.net.optixapp.connect.data.ConnectDatabase
import prilatia.net.optixapp.connect.data.ConnectMemoryCache
import prilatia.net.optixapp.connect.data.ConnectRemoteServer
import prilatia.net.optixapp.connect.data.ConnectRepository
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException
import prilatia.net.optixapp.utilities.Events
import prilatia.net.optixapp.utilities.PersistenceUtil
import prilatia.net.optixapp.utilities.TimeSource
import prilatia.net.optixapp.utilities.rx.RxBus
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class ConnectRepositoryTest {
    private val graph = TestApp.graph()
    private val connect = graph.connectRepository()

    /** Signs in and loads the venue (sending and the directory name it). */
    private fun signIn(email: String = "ada@example.com") {
        TestApp.signIn(email)
        graph.venueRepository().getFullVenueInfo(true).blockingFirst()
    }

    @After
    fun closeTheDatabase() = graph.optixDb().close()

    /**
     * Sends to user id 1 while signed in as Grace, then signs back in with the default email, so
     * callers carry on as Ada with a new message waiting.
     */
    private fun graceWritesToAda(text: String) {
        signIn("grace@example.com")
        connect.sendChatMessageNetwork(1, text).blockingFirst()
        signIn()
    }

    @Test
    fun listsConversationsStoredFirstThenTheServersWhichReplacesIt() {
        signIn()
        val first = connect.listChatConversations().toList().blockingGet()
        assertEquals(1, first.size)
        assertEquals("Grace Hopper", first[0].single { it.chatPersonUserId == 2 }.name)
        graceWritesToAda("Conversation ${System.nanoTime()}")
        // The stored emission still carries the last messages from the first call, while the
        // server emission already shows Grace's new message.
        val (stored, server) = connect.listChatConversations().toList().blockingGet()
        assertEquals(first[0].map { it.lastMessage }, stored.map { it.lastMessage })
        assertTrue(server.single { it.chatPersonUserId == 2 }.lastMessage.startsWith("Conversation"))
        assertTrue(server.single { it.chatPersonUserId == 2 }.unreadMessagesCount > 0)
    }

    @Test
    fun listsTheMessagesWithOneMemberStoredThenTheServers() {
        signIn()
        assertTrue("Bring the punch cards." in connect.listChatMessages(2).blockingLast().map { it.message })
        // With the server list already loaded by the first call, the stored and server emissions
        // must hold the same message ids in the same order.
        val (stored, server) = connect.listChatMessages(2).toList().blockingGet()
        assertEquals(server.map { it.messageId }, stored.map { it.messageId })
    }

    @Test
    fun sendsAMessageStoresTheEchoAndBothMembersReadIt() {
        signIn()
        val text = "Hello Katherine ${System.nanoTime()}"
        val echo = connect.sendChatMessageNetwork(4, text).blockingFirst()
        assertEquals(1 to 4, echo.fromUserId to echo.toUserId)
        // The echo is inserted by hand, and the next first emission must then hold exactly that
        // one message.
        connect.insertChatMessageToLocalStorage(echo)
        assertEquals(listOf(echo.messageId), connect.listChatMessages(4).blockingFirst().map { it.messageId })

        signIn("katherine@example.com")
        // Clears what was stored while signed in as Ada, so Katherine's results below come from
        // her own session.
        connect.invalidateLocalStorage()
        assertEquals(text, connect.listChatConversations().blockingLast().single { it.chatPersonUserId == 1 }.lastMessage)
        assertTrue(text in connect.listChatMessages(1).blockingLast().map { it.message })
    }

    @Test
    fun theUnreadCountGoesFromTheServerToPreferencesAndTheBus() {
        graceWritesToAda("Unread?")
        // The bus is subscribed before the refresh, so the single ChatMessage event posted during
        // it is captured.
        val events = RxBus.instance().observe().test()
        val count = connect.refreshUnreadMessageCount().blockingFirst()
        assertTrue(count > 0)
        assertEquals(count, PersistenceUtil(graph.app()).unreadMessageCount)
        assertTrue(events.values().single() is Events.ChatMessage)
    }

    @Test
    fun listsDirectoryMembersByLocationAndSkillThenStoredFirst() {
        signIn()
        // Going by the expectations, the third argument filters by location id and the fourth by
        // skill; location 2 yields only Katherine Johnson.
        val atHarbourfront = connect.listMembers(true, true, listOf(2), emptyList()).blockingLast()
        assertEquals(listOf("Katherine Johnson"), atHarbourfront.map { it.fullName })
        // With the first flag false, the first emission is the stored list, which still holds the
        // previous location-2 result, followed by the server's Android-filtered list.
        val (stored, android) = connect.listMembers(false, true, emptyList(), listOf("Android")).toList().blockingGet()
        assertEquals(listOf("Katherine Johnson"), stored.map { it.fullName })
        assertTrue("Katherine Johnson" in android.map { it.fullName } && "Ada Lovelace" !in android.map { it.fullName })
        // The stored member count equals the size of the last server list, so each server result
        // replaces what was stored.
        assertEquals(android.size, connect.directoryMembersCount.blockingFirst())
    }

    @Test
    fun clearsTheLocalStoreAndAServerErrorReachesTheCaller() {
        graceWritesToAda("Before clearing")
        // Fills the member store, the conversations and the unread count first, so the zero checks
        // after invalidateLocalStorage show that it empties each of them.
        connect.listMembers(true, true, emptyList(), emptyList()).blockingLast()
        connect.listChatConversations().blockingLast()
        connect.refreshUnreadMessageCount().blockingFirst()
        connect.invalidateLocalStorage()
        assertEquals(0, connect.directoryMembersCount.blockingFirst())
        assertEquals(0, connect.unreadMessagesCount)

        TestApp.signOut()
        // Signed out with an emptied store, nothing is emitted; the server's 401 arrives inside a
        // CompositeException whose first entry is the HttpException.
        val signedOut = connect.listChatConversations().test().await()
        signedOut.assertNoValues()
        val error = signedOut.errors().single() as CompositeException
        assertEquals(401, (error.exceptions[0] as HttpException).code())
    }

    @Test
    fun loadsALocationsConnectGroupsThenFromTheMemoryCache() {
        signIn()
        val groups = connect.getConnectContent(1).blockingFirst()
        assertEquals(listOf("Members at Downtown", "This week's events"), groups.map { it.title })
        assertEquals(groups, connect.getCachedConnectContent(1).blockingFirst())
        // An unknown location id surfaces as ApiRequestException carrying 404.
        val error = connect.getConnectContent(99).test().await().errors().single() as ApiRequestException
        assertEquals(404, error.code)
    }

    @Test
    fun cachedGroupsExpireAfterFiveMinutes() {
        signIn()
        // Starting at 1_000_000 ms, the reads below run at 1_299_999 ms, still served from the
        // cache, and at 1_300_000 ms, exactly five minutes on, when nothing is emitted.
        var now = 1_000_000L
        val cache = ConnectMemoryCache(graph.memoryCache(), object : TimeSource() {
            override fun currentTimeMillis() = now
        })
        // Built by hand instead of taken from the graph, so its memory cache reads the mutable
        // clock above.
        val connect = ConnectRepository(graph.app(), ConnectRemoteServer(graph.retrofit().create(ConnectAPI::class.java)),
            ConnectDatabase(graph.optixDb(), graph.persistenceUtil()), cache)
        val groups = connect.getConnectContent(2).blockingFirst()
        now += 5 * 60_000 - 1
        assertEquals(groups, connect.getCachedConnectContent(2).blockingFirst())
        now += 1
        assertFalse(connect.getCachedConnectContent(2).toList().blockingGet().any())
    }
}
