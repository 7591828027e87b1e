/*
 * Checks that the package's launcher entry resolves to HomeActivity and that, once a member is
 * signed in, that screen opens with the app's name as its toolbar title.
 */
package prilatia.net.optixapp

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import prilatia.net.optixapp.activities.HomeActivity

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun launcherEntryStartsHomeActivityWithTheAppsNameInItsToolbar() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is PrilatiaApplication)
        TestApp.signIn()
        // getLaunchIntentForPackage resolves the manifest's launcher activity; a null result fails
        // the test at the !!.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(HomeActivity::class.java.name, intent.component!!.className)

        // The class is loaded from the resolved component, so the test starts whatever the
        // launcher points to rather than a fixed class.
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)!!
        assertEquals(app.getString(R.string.app_name), toolbar.title)
    }
}
