/*
 * Lets the member pick a kind of issue from a grid of category strings, describe it in a text
 * dialog and send it to the venue through VenueRepository.reportIssue. The grid position is handed
 * to the dialog as its type and comes back in onReturnText, which uses it to look the category up
 * again.
 */
package prilatia.net.optixapp.venue.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.GridView
import android.widget.Toast
import io.reactivex.disposables.CompositeDisposable
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.fragments.Dialogs.TextInputDialogFragment
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/** Reporting an issue: its kind from the grid, then what is wrong; the venue gets the report. */
class ReportFeedbackGridActivity : GenericActivity(), TextInputDialogFragment.TextInputDialogInterface {
    private val disposable = CompositeDisposable()
    private lateinit var categories: Array<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_feedback_grid)
        setupDefaultToolbar(R.string.reportIssue_title)
        categories = resources.getStringArray(R.array.reportIssue_categories)
        findViewById<GridView>(R.id.gridView).apply {
            adapter = ArrayAdapter(this@ReportFeedbackGridActivity, android.R.layout.simple_list_item_1, categories)
            setOnItemClickListener { _, _, position, _ ->
                TextInputDialogFragment.newInstance(categories[position], getString(R.string.reportIssue_describe), "", position,
                    allowEmpty = false).show(fragmentManager, "dialog")
            }
        }
    }

    override fun onReturnText(dialog: TextInputDialogFragment, dialogType: Int, text: String) {
        // With no workspace extra this is -1, which reportIssue sends as no workspace; a missing
        // location extra also gives -1, which reportIssue replaces with the selected location.
        val workspaceId = intent.getIntExtra(EXTRA_WORKSPACE_ID, WorkspaceSelectorActivity.DEFAULT_SELECTED_WORKSPACE)
        // On success the toast shows and the activity closes; on failure an error dialog shows and
        // the screen stays open, so the member can pick a kind again and resend.
        disposable.add(appComponent.venueRepository().reportIssue(intent.getIntExtra(EXTRA_LOCATION_ID, -1), workspaceId, categories[dialogType], text.trim())
            .withDefaultThreading()
            .subscribe({
                Toast.makeText(this, R.string.reportIssue_sent, Toast.LENGTH_LONG).show()
                finish()
            }, { ApiErrorDialogUtil.showSimpleFromException(this, it) }))
    }

    override fun onDestroy() {
        // Clearing disposes a report still in flight, so its callbacks do not run on a destroyed
        // activity.
        disposable.clear()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_LOCATION_ID = "location_id"
        private const val EXTRA_WORKSPACE_ID = "workspace_id"

        @JvmStatic
        fun getStartingIntent(context: Context, locationId: Int, workspaceId: Int) = Intent(context, ReportFeedbackGridActivity::class.java)
            .putExtra(EXTRA_LOCATION_ID, locationId).putExtra(EXTRA_WORKSPACE_ID, workspaceId)
    }
}
