/*
 * Sends the current and new password typed on the screen when save is tapped. It closes on success
 * or shows why it failed in a toast.
 */
package prilatia.net.optixapp.activities.more

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import io.reactivex.disposables.CompositeDisposable
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.api.APIUserService
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException
import prilatia.net.optixapp.utilities.rx.convertToBoolean
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/** Changes the member's password; the server checks the current one. */
class ChangePasswordActivity : GenericActivity() {
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        setupDefaultToolbar(R.string.passwordNotification_subtitle)
        findViewById<View>(R.id.saveButton).setOnClickListener {
            // Read at tap time and sent unchanged, so empty fields also go out.
            val current = findViewById<EditText>(R.id.currentPasswordEditText).text.toString()
            val new = findViewById<EditText>(R.id.newPasswordEditText).text.toString()
            // Each tap starts its own request, held in disposable.
            disposable.add(APIUserService(this).api.changePassword(current, new).convertToBoolean()
                .withDefaultThreading()
                .subscribe({
                    Toast.makeText(this, R.string.changePassword_done, Toast.LENGTH_LONG).show()
                    finish()
                }, { error ->
                    val text = if (error is ApiRequestException) "${error.errorMessage} ${error.detail}" else getString(R.string.changePassword_failed)
                    Toast.makeText(this, text, Toast.LENGTH_LONG).show()
                }))
        }
    }

    override fun onDestroy() {
        // A reply after destruction is dropped, so no toast or finish runs on a destroyed
        // activity.
        disposable.clear()
        super.onDestroy()
    }
}
