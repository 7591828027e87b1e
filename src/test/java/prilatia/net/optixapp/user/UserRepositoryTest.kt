/*
 * Runs the user repository's calls, most after a sign-in whose session the later calls reuse.
 * Writes persist within a test, so each write is confirmed by reading the value back through
 * another call. Failures are checked too. Signed-out calls give UnauthorizedException, a taken
 * email gives a 409 ApiRequestException, and an unknown location gives a 404 GraphqlException with
 * its message. Check-in toggling depends on a speciality stored in the venue_settings preferences.
 */
package prilatia.net.optixapp.user

import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.api.APIAuthService
import prilatia.net.optixapp.dataModels.DeviceInformation
import prilatia.net.optixapp.dataModels.NotificationSettingItem.NotificationStatus
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException
import prilatia.net.optixapp.dataModels.exceptions.UnauthorizedException
import prilatia.net.optixapp.login.model.LoginUserStatus
import prilatia.net.optixapp.user.model.Account
import prilatia.net.optixapp.utilities.GraphqlException

@RunWith(RobolectricTestRunner::class)
class UserRepositoryTest {
    private val users = TestApp.graph().userRepository()
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun signUpThenCompleteAnInvitedUsersRegistration() {
        // nanoTime keeps the address new, so the first signup succeeds and the second one with it
        // is refused with 409.
        val email = "new${System.nanoTime()}@example.com"
        assertEquals(email, users.signupUser(email, "Mary", "Somerville", "secret").blockingGet().email)
        val taken = users.signupUser(email, "Mary", "Somerville", "secret").test().await()
        assertEquals(409, (taken.errors()[0] as ApiRequestException).code)

        assertEquals(LoginUserStatus.Status.PENDING, users.getUserStatusByEmail(LoginUserStatus(), "lin@example.com").blockingFirst().status)
        assertEquals("Lin", users.completeRegistration("lin@example.com", "Lin", "Wei", "secret").blockingGet().firstname)
        assertEquals(LoginUserStatus.Status.ACTIVE, users.getUserStatusByEmail(LoginUserStatus(), "lin@example.com").blockingFirst().status)
    }

    @Test
    fun looksAUserUpByEmail() {
        // An unknown email reports NEW instead of failing.
        assertEquals(LoginUserStatus.Status.NEW, users.getUserStatusByEmail(LoginUserStatus(), "nobody@example.com").blockingFirst().status)
        assertEquals("Ada", users.getUserByEmail(LoginUserStatus(), "ada@example.com").blockingFirst().user!!.firstname)
        assertTrue(users.getMemberExistsByEmail(1, "ada@example.com").blockingFirst())
        assertFalse(users.getMemberExistsByEmail(1, "nobody@example.com").blockingFirst())
    }

    @Test
    fun socialSignInKeepsTheSessionForLaterCalls() {
        assertFalse(users.isLoggedIn())
        assertEquals(1, TestApp.signIn().userId)
        assertTrue(users.isLoggedIn())
        assertEquals(1, users.getUserId().blockingFirst())
        assertEquals("ada@example.com", users.getUser().blockingFirst().get().email)
        assertEquals(1, APIAuthService.getMemberId(app))
        // Social login with a null argument completes empty.
        assertTrue(users.loginWithSocial(null).isEmpty.blockingGet())
    }

    @Test
    fun callsCarryTheTokenAndAreRefusedSignedOut() {
        // Before any sign-in each call fails with UnauthorizedException; after signing in, the
        // same getMember call returns member 1.
        assertTrue(users.getMember(1, false).test().await().errors()[0] is UnauthorizedException)
        assertTrue(users.checkInStatus(1).test().await().errors()[0] is UnauthorizedException)
        assertTrue(users.userNotification().test().await().errors()[0] is UnauthorizedException)
        TestApp.signIn()
        assertEquals(1, users.getMember(1, false).blockingFirst().memberId)
    }

    @Test
    fun readsTheMemberWithAndWithoutFullInfo() {
        TestApp.signIn()
        val plain = users.getMember(1, false).blockingFirst()
        // Without full info the membership status is null and the teams are empty; with full info
        // both are filled.
        assertNull(plain.membershipStatus)
        assertTrue(plain.teams.isEmpty())
        val full = users.getMember(1, true).blockingFirst()
        assertEquals("ACTIVE", full.membershipStatus)
        assertEquals(listOf("Engine Room"), full.teams.map { it.name })
    }

    @Test
    fun readsDetailProfileAndMe() {
        TestApp.signIn()
        assertEquals("Analytical Engines", users.getUserDetail(1).blockingFirst().company)
        assertEquals("Hopper", users.getUserProfile(2).blockingGet().surname())
        assertEquals(true, users.getMe().blockingGet().user()!!.has_plans())
    }

    @Test
    fun updatesInfoMemberFlagsProfileAndPicture() {
        val grace = TestApp.signIn("grace@example.com")
        // The detail object read back is edited and sent whole to updateExtendedUserProfile. The
        // next read then checks the bio, the city set here, and the uploaded picture together.
        assertTrue(users.updateUserInfo("Grace", "Hopper", "New York", "555-0100", "Navy", "Rear Admiral").blockingFirst())
        val detail = users.getUserDetail(grace.userId).blockingFirst()
        assertEquals("Navy", detail.company)
        detail.bio = "Wrote the first compiler."
        assertTrue(users.updateExtendedUserProfile(detail).blockingFirst())
        assertTrue(users.setProfilePic(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)).blockingFirst())
        users.getUserDetail(grace.userId).blockingFirst().let {
            assertEquals("Wrote the first compiler.", it.bio)
            assertEquals("New York", it.city)
            assertTrue(it.image.isNotEmpty())
        }
        // The returned member has anonymousTracking 1, and the next read shows listOnDirectory 0.
        assertEquals(1, users.updateMember(2, 1, 1, 0).blockingFirst().anonymousTracking)
        assertEquals(0, users.getMember(2, false).blockingFirst().listOnDirectory)
    }

    @Test
    fun setsTheAccountsPrimaryLocationAndMapsServerErrors() {
        TestApp.signIn("grace@example.com")
        assertEquals(2, users.updateUserAccount(2, 1).blockingGet().member_id())
        assertEquals(1, users.getMember(2, true).blockingFirst().primaryLocationId)
        // Location 99 does not exist, so the error carries both the server's code and its message.
        val error = users.updateUserAccount(2, 99).test().await().errors()[0] as GraphqlException
        assertEquals(404, error.code)
        assertEquals("Location not found", error.errorMessage)
    }

    @Test
    fun listsTheAccountContracts() {
        TestApp.signIn()
        val accounts = users.getAccountContracts().blockingGet().map { it.account }
        assertEquals(listOf("Ada Lovelace" to Account.AccountType.MEMBER, "Engine Room" to Account.AccountType.TEAM), accounts.map { it.name to it.type })
    }

    @Test
    fun readsAndUpdatesNotificationSettings() {
        TestApp.signIn()
        // Turning type 24 OFF returns 24. Among the ten settings read back, 24 is OFF and 19 is
        // still ON.
        assertEquals(24, users.updateNotificationSettings(24, NotificationStatus.OFF).blockingFirst())
        val settings = users.getNotificationSettings().blockingFirst().items
        assertEquals(10, settings.size)
        assertEquals(NotificationStatus.OFF, settings.single { it.notificationTypeId == 24 }.status)
        assertEquals(NotificationStatus.ON, settings.single { it.notificationTypeId == 19 }.status)
    }

    @Test
    fun registersTheDeviceThenReadsItsNotifications() {
        TestApp.signIn()
        // Registering the device returns the same device id that DeviceInformation gives for this
        // app.
        assertEquals(DeviceInformation(app).deviceId, users.updateDeviceInfo(DeviceInformation(app)).blockingGet().deviceId)
        val updates = users.userNotification().blockingFirst()
        assertEquals(listOf("Welcome to Prilatia Coworking!"), updates.notifications)
        assertEquals(1, updates.badge)
    }

    @Test
    fun answersTheSurveyQuestionOnce() {
        TestApp.signIn()
        val question = users.obtainSurveyQuestion().blockingGet()!!
        assertTrue(users.answerSurveyQuestion(question, "9", "Friendly", false).blockingGet())
        // Once the question is answered, the next fetch gives null.
        assertNull(users.obtainSurveyQuestion().blockingGet())
    }

    @Test
    fun checksInAndTogglesOutOnlyWithTheVenuesSpeciality() {
        TestApp.signIn()
        val before = users.checkInStatus(1).blockingFirst()
        assertFalse(before.checkedIn)
        assertEquals("Checking in is included in Flex 5.", before.costMessage)
        assertTrue(users.checkIn(1).blockingFirst().checkedIn)
        // A second checkIn while already checked in completes empty.
        assertTrue(users.checkIn(1).isEmpty.blockingGet())

        // Toggling completes empty and leaves the member checked in until
        // speciality.enable_checkins_cancel is written. It is written with commit, so the value is
        // stored before the next toggle reads it.
        assertTrue(users.toggleCheckIn(1).isEmpty.blockingGet())
        assertTrue(users.checkInStatus(1).blockingFirst().checkedIn)
        app.getSharedPreferences("venue_settings", 0).edit().putStringSet("specialities", setOf("speciality.enable_checkins_cancel")).commit()
        assertFalse(users.toggleCheckIn(1).blockingFirst().checkedIn)
        assertTrue(users.toggleCheckIn(1).blockingFirst().checkedIn)
        // The check-in adds a timeline entry for Downtown at the head of the list.
        assertEquals("Checked in at Downtown", users.getTimelineItems().blockingFirst()[0].title)
        assertFalse(users.toggleCheckIn(1).blockingFirst().checkedIn)
    }

    @Test
    fun timelineIsNewestFirst() {
        TestApp.signIn()
        val items = users.getTimelineItems().blockingFirst()
        assertEquals("Joined Prilatia Coworking", items.last().title)
        // The timeline must already be in descending timestamp order, with the join entry last as
        // the oldest.
        assertEquals(items.sortedByDescending { it.timestamp }.map { it.title }, items.map { it.title })
    }

    @Test
    fun readsTheTeamFromTheNetworkThenTheLocalCopy() {
        TestApp.signIn()
        assertEquals("Engine Room", users.getOrganization(5).blockingFirst().name)
        TestApp.signOut()
        // Signed out, getOrganization first emits the stored team and then fails with
        // UnauthorizedException; await collects both the value and the error.
        val offline = users.getOrganization(5).test().await()
        assertEquals(listOf("Engine Room"), offline.values().map { it.name })
        assertTrue(offline.errors()[0] is UnauthorizedException)
    }

    @Test
    fun readsAndSavesCustomProperties() {
        TestApp.signIn()
        assertEquals(listOf("Emergency contact", "About you"), users.getCustomPropertyGroups(1, "member", 1, false, null).blockingFirst().map { it.name })
        assertTrue(users.setCustomProperty(1, 1, arrayListOf(2), arrayListOf("")).blockingFirst())
        // After the save, the required-only read gives a single group whose Industry property
        // holds Design.
        val required = users.getCustomPropertyGroups(1, "member", 1, true, true).blockingFirst().single().properties
        assertEquals(listOf("Industry" to listOf("Design")), required.map { it.name to it.values })
        val shown = users.getCustomPropertyDisplayGroups(1, "member", 1, true).blockingFirst().get()!!.single()
        assertEquals(listOf("Industry: Design", "Motto: Poetical science"), shown.items.map { "${it.label}: ${it.value}" })
    }

    @Test
    fun searchesSkillsAndMembers() {
        TestApp.signIn()
        assertEquals(listOf("Android", "Analytics"), users.searchUserSkills("an").blockingFirst().map { it.name })
        // Searching hopper matches exactly one member: Grace Hopper, id 2.
        val found = users.searchMember("hopper").blockingFirst().single()
        assertEquals(Triple("Grace Hopper", "grace@example.com", 2), Triple(found.name, found.emailAddress, found.id))
    }

    @Test
    fun agreesToCustomTerms() {
        TestApp.signIn()
        assertTrue(users.agreeToCustomTerms(1, 1).blockingFirst())
        assertTrue(users.getMember(1, false).blockingFirst().termsAgreed)
    }

    @Test
    fun favouritesAndUnfavouritesAWorkspace() {
        TestApp.signIn()
        assertTrue(users.favoriteWorkspace(7, true).blockingFirst())
        assertTrue(users.favoriteWorkspace(7, false).blockingFirst())
        // A second unfavourite of workspace 7 returns false.
        assertFalse(users.favoriteWorkspace(7, false).blockingFirst())
    }
}
