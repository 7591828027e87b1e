/*
 * Checks, under Robolectric on a fully set-up home activity, which alert dialog ApiErrorDialogUtil
 * shows for each error code by reading the newest dialog's title, message and buttons. For one
 * code it checks that no dialog appears; instead the stored access token is emptied, the activity
 * finishes and HomeActivity is started next.
 */
package prilatia.net.optixapp.utilities

import android.app.Dialog
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prilatia.net.optixapp.TestApp
import prilatia.net.optixapp.activities.HomeActivity
import prilatia.net.optixapp.api.APIAuthService

@RunWith(RobolectricTestRunner::class)
class ApiErrorDialogUtilTest {
    /**
     * signIn runs only for its effect before the activity is built, because let ignores its
     * result.
     */
    private val activity = TestApp.signIn().let { Robolectric.buildActivity(HomeActivity::class.java).setup().get() }

    private fun show(code: Int): AlertDialog? {
        // Counting the already shown dialogs and dropping them means only a dialog shown by this
        // call is returned, or null if it shows none. Without this, dialogs left by earlier calls
        // in the same test would be picked up.
        val before = ShadowDialog.getShownDialogs().size
        ApiErrorDialogUtil(activity, code, "Booking failed", "The room is taken.", null, null, null, null)
        return ShadowDialog.getShownDialogs().drop(before).lastOrNull() as AlertDialog?
    }

    /**
     * The !! fails the test when the dialog has no view with that id.
     */
    private fun Dialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun choosesTitleMessageAndButtonsByCode() {
        show(401)!!.let {
            assertEquals("Session Expired.", it.text(androidx.appcompat.R.id.alertTitle))
            assertEquals("Login again", it.getButton(DialogInterface.BUTTON_POSITIVE).text)
        }
        show(429)!!.let {
            assertTrue(it.text(android.R.id.message).startsWith("You have used the wrong password"))
            assertEquals("OK", it.getButton(DialogInterface.BUTTON_POSITIVE).text)
        }
        // A code with no case of its own, such as 999, falls back to the title and message passed
        // in.
        show(999)!!.let {
            assertEquals("Booking failed", it.text(androidx.appcompat.R.id.alertTitle))
            assertEquals("The room is taken.", it.text(android.R.id.message))
        }
        assertNull(show(-999))

        // For 402 no dialog is shown; the asserts below check what happens instead.
        assertNull(show(402))
        assertEquals("", APIAuthService.getAccessToken(activity))
        assertTrue(activity.isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
