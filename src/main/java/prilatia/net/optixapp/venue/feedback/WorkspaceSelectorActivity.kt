/*
 * Lists the venue's workspaces, narrowed to the location from the starting intent, and opens the
 * issue report for the one tapped, passing its location and id. A negative or missing location id
 * lists every workspace.
 */
package prilatia.net.optixapp.venue.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import io.reactivex.disposables.CompositeDisposable
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.dataModels.Resource
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/** Reporting an issue, first step: which workspace of the location it is about. */
class WorkspaceSelectorActivity : GenericActivity() {
    private val disposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_workspace_selector)
        setupDefaultToolbar(R.string.reportIssue_select_workspace)
        val locationId = intent.getIntExtra(EXTRA_LOCATION_ID, -1)
        val list = findViewById<ListView>(R.id.listView)
        // getWorkspaces(false) answers from memory while fresh, else from the server; each
        // emission rebuilds both the adapter and the click handler from the same filtered list, so
        // a tapped position matches the row shown.
        disposable.add(appComponent.venueRepository().getWorkspaces(false)
            .withDefaultThreading()
            .subscribe({ all ->
                val workspaces = all.filter { locationId < 0 || it.locationId == locationId }
                list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, workspaces.map { it.title })
                list.setOnItemClickListener { _, _, position, _ -> report(workspaces[position]) }
            }, { ApiErrorDialogUtil.showSimpleFromException(this, it) }))
    }

    private fun report(workspace: Resource) {
        startActivity(ReportFeedbackGridActivity.getStartingIntent(this, workspace.locationId, workspace.wsId))
        // Finishing here means Back from the report screen skips this list.
        finish()
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }

    companion object {
        /**
         * The workspace extra's default in ReportFeedbackGridActivity; reportIssue treats -1 as no
         * workspace.
         */
        const val DEFAULT_SELECTED_WORKSPACE = -1
        private const val EXTRA_LOCATION_ID = "location_id"

        @JvmStatic
        fun getStartingIntent(context: Context, locationId: Int) =
            Intent(context, WorkspaceSelectorActivity::class.java).putExtra(EXTRA_LOCATION_ID, locationId)
    }
}
