/*
 * Drives the chat and member-directory screens under Robolectric, opening activities through
 * OptixNavUtils.Connect and TestApp.open and reading rows straight from their RecyclerViews. Tests
 * sign in as different members, act on a screen, then check the visible rows, the intent the
 * screen started, or the rows held in StandIn.server's tables. The sync tests run ConnectService's
 * work method directly and then inspect the repository and the SQLite tables it wrote. The graph's
 * database is closed after every test.
 */
package prilatia.net.optixapp.connect

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prilatia.net.optixapp.R
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.TestApp.open
import prilatia.net.optixapp.TestApp.roundTrip
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.connect.chat.ChatActivity
import prilatia.net.optixapp.connect.chat.ChatConversationsListFragment
import prilatia.net.optixapp.connect.chat.ConversationsActivity
import prilatia.net.optixapp.connect.directory.DirectoryActivity
import prilatia.net.optixapp.connect.directory.DirectoryPickerActivity
import prilatia.net.optixapp.stubs.StandIn
import prilatia.net.optixapp.user.ProfileActivity
import prilatia.net.optixapp.utilities.OptixNavUtils

/** Messages and the member directory through their screens, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ConnectScreensTest {
    private val graph = TestApp.graph()
    private val app = RuntimeEnvironment.getApplication()
    private val connect = graph.connectRepository()

    @After
    fun closeTheDatabase() = graph.optixDb().close()

    /** Signs in and loads the venue (sending and the directory name it). */
    private fun signIn(email: String = "ada@example.com") {
        TestApp.signIn(email)
        graph.venueRepository().getFullVenueInfo(true).blockingFirst()
    }

    private fun home() = open(HomeActivity::class.java)

    /**
     * Reads only the rows the RecyclerView has laid out as children, so rows outside the laid-out
     * range are not included.
     */
    private fun titles(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.titleTextView).text.toString() }

    /**
     * single fails the test if no laid-out row, or more than one, carries that title.
     */
    private fun row(list: RecyclerView, title: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .single { it.findViewById<TextView>(R.id.titleTextView).text == title }

    /** A chat as the app's links open it (OptixNavUtils.Connect.openChat). */
    private fun chat(userId: Int, name: String, contactHost: Boolean = false): ChatActivity {
        val home = home()
        OptixNavUtils.Connect.openChat(home, userId, name, null, contactHost)
        // The chat is opened from the intent the home screen started, so its extras are exactly
        // those openChat put there.
        return open(ChatActivity::class.java, shadowOf(home).nextStartedActivity)
    }

    /**
     * Assumes each message row is a ViewGroup whose first child is the TextView holding the
     * message text.
     */
    private fun ChatActivity.messages(): List<String> = findViewById<RecyclerView>(R.id.recyclerView).let { list ->
        (0 until list.childCount).map { ((list.getChildAt(it) as ViewGroup).getChildAt(0) as TextView).text.toString() }
    }

    private fun ChatActivity.send(text: String) {
        findViewById<EditText>(R.id.formEditText).setText(text)
        findViewById<View>(R.id.sendButton).performClick()
        // Idling lets the send's asynchronous work and the list update finish before the caller
        // checks the screen.
        TestApp.idle()
    }

    /**
     * Compares the pair as a set, so messages in either direction between the two members count;
     * the table holds ids as strings, hence string arguments.
     */
    private fun storedBetween(a: String, b: String) = StandIn.server.table("chat_messages").filter { setOf(it["from_user_id"], it["to_user_id"]) == setOf(a, b) }

    @Test
    fun listsTheConversationsFiltersThemAndOpensOne() {
        signIn()
        val home = home()
        OptixNavUtils.Connect.openChatHistory(home)
        val screen = open(ConversationsActivity::class.java, shadowOf(home).nextStartedActivity)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(titles(list).contains("Grace Hopper"))
        val search = screen.toolbar.menu.findItem(R.id.action_search).actionView as SearchView
        // The search filters the shown rows: "kath" matches no conversation title, while "GRA"
        // still finds Grace Hopper, so matching ignores case.
        search.setQuery("kath", false)
        TestApp.idle()
        assertTrue(titles(list).isEmpty())
        search.setQuery("GRA", false)
        TestApp.idle()
        assertEquals(listOf("Grace Hopper"), titles(list))

        row(list, "Grace Hopper").performClick()
        // Tapping the row starts ChatActivity from the conversations screen; it is opened here to
        // check its name and history.
        val chat = open(ChatActivity::class.java, shadowOf(screen).nextStartedActivity)
        assertEquals("Grace Hopper", chat.findViewById<TextView>(R.id.nameTextView).text)
        assertTrue(chat.messages().contains("Bring the punch cards."))
    }

    @Test
    fun aRecreatedConversationsScreenKeepsOneListWhichItsSearchFilters() {
        signIn()
        // recreate rebuilds the activity as after a configuration change; exactly one
        // conversations fragment must remain, and the search must still filter the visible list.
        val screen = Robolectric.buildActivity(ConversationsActivity::class.java).setup().recreate().get().also { TestApp.idle() }
        assertEquals(1, screen.supportFragmentManager.fragments.count { it is ChatConversationsListFragment })
        (screen.toolbar.menu.findItem(R.id.action_search).actionView as SearchView).setQuery("kath", false)
        TestApp.idle()
        assertTrue(titles(screen.findViewById(R.id.recyclerView)).isEmpty())
    }

    @Test
    fun afterAnotherMembersSessionOnlyTheMembersOwnConversationsShow() {
        signIn("grace@example.com")
        // Grace's conversations are stored on the device first; once Ada signs in, her list must
        // not show the conversation Grace holds with Ada, titled Ada Lovelace.
        connect.listChatConversations().blockingLast()
        TestApp.signOut()
        signIn()
        val list = open(ConversationsActivity::class.java).findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(titles(list).contains("Grace Hopper"))
        assertFalse(titles(list).contains("Ada Lovelace"))
    }

    @Test
    fun aMessageSentIsStoredAndSeenByTheOtherMember() {
        signIn("katherine@example.com")
        val text = "Orbit numbers ready ${System.nanoTime()}"
        val chat = chat(2, "Grace Hopper")
        chat.send(text)
        assertEquals(text, chat.messages().last())
        // The text must be the last row on screen and also appear in the server table as sent from
        // user 4.
        assertTrue(storedBetween("4", "2").any { it["message"] == text && it["from_user_id"] == "4" })

        signIn("grace@example.com")
        // The same text must be the last row when Grace opens her chat with Katherine.
        assertEquals(text, chat(4, "Katherine Johnson").messages().last())
    }

    @Test
    fun anEmptyMessageIsNotSent() {
        signIn("katherine@example.com")
        val before = storedBetween("4", "1").size
        // A message of spaces must add no server row and show no error dialog.
        chat(1, "Ada Lovelace").send("   ")
        assertEquals(before, storedBetween("4", "1").size)
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    fun aFailedSendOffersToRetry() {
        signIn()
        // Sending to user id 99 fails on the server, and the latest dialog must be the error alert
        // whose neutral button offers a retry.
        chat(99, "Nobody").send("Are you there?")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Error sending message", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals(app.getString(R.string.apiError_Retry), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).text.toString())
    }

    @Test
    fun startsAChatFromTheListThroughTheDirectoryPicker() {
        signIn()
        val screen = open(ConversationsActivity::class.java)
        screen.findViewById<View>(R.id.fab).performClick()
        // roundTrip opens the picker and runs the block on it; tapping a member must finish the
        // picker, after which the conversations screen starts the chat with that member's id and
        // name.
        roundTrip(screen, DirectoryPickerActivity::class.java) { picker ->
            row(picker.findViewById(R.id.recyclerView), "Katherine Johnson").performClick()
            assertTrue(picker.isFinishing)
        }
        val chat = shadowOf(screen).nextStartedActivity
        assertEquals(4, chat.getIntExtra(ChatActivity.EXTRA_MEMBER_USER_ID, -1))
        assertEquals("Katherine Johnson", chat.getStringExtra(ChatActivity.EXTRA_MEMBER_NAME))
    }

    @Test
    fun opensAChatFromTheDirectory() {
        signIn()
        val home = home()
        OptixNavUtils.Connect.openDirectory(home)
        val directory = open(DirectoryActivity::class.java, shadowOf(home).nextStartedActivity)
        val list = directory.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(titles(list).containsAll(listOf("Ada Lovelace", "Katherine Johnson")))
        row(list, "Katherine Johnson").performClick()
        // Tapping a directory row starts the chat with that member's user id, 4 for Katherine
        // Johnson.
        assertEquals(4, shadowOf(directory).nextStartedActivity.getIntExtra(ChatActivity.EXTRA_MEMBER_USER_ID, -1))
    }

    @Test
    fun theHostChatOpensWithItsGreeting() {
        signIn()
        // With contactHost true, the first row is a greeting that uses the signed-in member's
        // first name.
        assertEquals("Hi Ada, how can I help you?", chat(2, "Grace Hopper", contactHost = true).messages().first())
    }

    /** What HomeActivity's sync does, run as the job would. */
    private fun runSync() {
        // onHandleWork is reached by reflection and invoked on a created service with a plain
        // intent for that service.
        val service = Robolectric.buildService(ConnectService::class.java).create().get()
        ConnectService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
            .invoke(service, Intent(app, ConnectService::class.java))
    }

    @Test
    fun theSyncStoresTheUnreadCountTheConversationsAndAnEmptyDirectory() {
        signIn("grace@example.com")
        // Grace's message leaves Katherine something unread, while her directory store is still
        // empty.
        connect.sendChatMessageNetwork(4, "The capsule splashed down ${System.nanoTime()}").blockingFirst()
        signIn("katherine@example.com")
        assertEquals(0, connect.directoryMembersCount.blockingFirst())
        // After the sync, the unread count, the member store and the chat_conversations table must
        // all be non-empty.
        runSync()
        assertTrue(connect.unreadMessagesCount > 0)
        assertTrue(connect.directoryMembersCount.blockingFirst() > 0)
        assertTrue(graph.optixDb().readableDatabase.rawQuery("SELECT * FROM chat_conversations", null).use { it.count } > 0)
    }

    @Test
    fun withNothingUnreadTheSyncLeavesTheConversations() {
        signIn("katherine@example.com")
        // Every conversation's messages are loaded and then the stored conversations deleted, so
        // the checks below show that a sync with nothing unread leaves the table empty.
        connect.listChatConversations().blockingLast().forEach { connect.listChatMessages(it.chatPersonUserId).blockingLast() }
        graph.optixDb().writableDatabase.delete("chat_conversations", null, null)
        runSync()
        assertEquals(0, connect.unreadMessagesCount)
        assertEquals(0, graph.optixDb().readableDatabase.rawQuery("SELECT * FROM chat_conversations", null).use { it.count })
    }

    @Test
    fun showsMyProfile() {
        signIn()
        val home = home()
        // The started-for-result intent opens the profile, which must show Ada's name and email.
        OptixNavUtils.Connect.showMyProfileForResult(home, 6)
        val profile = open(ProfileActivity::class.java, shadowOf(home).nextStartedActivityForResult.intent)
        assertEquals("Ada Lovelace", profile.findViewById<TextView>(R.id.titleTextView).text)
        assertEquals("ada@example.com", profile.findViewById<TextView>(R.id.subtitleTextView).text)
    }
}
