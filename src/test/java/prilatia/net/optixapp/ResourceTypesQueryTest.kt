/*
 * Queries the resource types through the Apollo client from the app's own injected graph and
 * checks the seeded types in their stored order, one type's booking experience and time selection,
 * and the first type's Monday hours. A token issued by StandIn.server is stored under access_token
 * in the auth preferences before the query is built.
 */
package prilatia.net.optixapp

import org.robolectric.RuntimeEnvironment
import com.apollographql.apollo.rx2.Rx2Apollo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prilatia.net.optixapp.stubs.StandIn
import prilatia.net.optixapp.type.BookingExperience
import prilatia.net.optixapp.type.TimeSelectionType
import prilatia.net.optixapp.type.WeekDay

@RunWith(RobolectricTestRunner::class)
class ResourceTypesQueryTest {
    @Test
    fun returnsTheSeededResourceTypesThroughTheAppsApolloClient() {
        val app = RuntimeEnvironment.getApplication() as PrilatiaApplication
        val token = StandIn.server.issueToken("1")
        // commit() writes synchronously, so the token is stored before the query below runs.
        app.getSharedPreferences("auth", 0).edit().putString("access_token", token).commit()

        val query = ResourceTypesQuery.builder().organization_id("1").build()
        // blockingFirst waits for the first response, so the assertions below read answered data.
        val response = Rx2Apollo.from(PrilatiaApplication.appComponent(app).apolloClient().query(query)).blockingFirst()

        // Each type's fields sit in its resourceTypeFragment; indexes 0 and 1 below are the first
        // two names in the expected order.
        val types = response.data!!.resourceTypes().data().map { it.fragments().resourceTypeFragment() }
        assertEquals(listOf("Meeting rooms", "Hot desks", "Studios"), types.map { it.name() })
        assertEquals(BookingExperience.LIST, types[1].booking_experience())
        assertEquals(TimeSelectionType.TIME_SLOTS, types[1].time_selection_type())
        val hours = types[0].time_within_week_days()
        assertEquals(WeekDay.MONDAY, hours[0].day_of_week())
        assertEquals("08:00:00", hours[0].start_time())
        assertEquals("18:00:00", hours[0].end_time())
    }
}
