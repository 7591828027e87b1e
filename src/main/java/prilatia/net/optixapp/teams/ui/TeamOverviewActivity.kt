/*
 * Shows a list of team names. onCreate takes its title from titleRes and its data from teams(),
 * the two overridable points, so a subclass changes only those. Loading errors open an error
 * dialog, and the subscription is cleared in onDestroy.
 */
package prilatia.net.optixapp.teams.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import prilatia.net.optixapp.R
import prilatia.net.optixapp.activities.GenericActivity
import prilatia.net.optixapp.teams.model.Organization
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil
import prilatia.net.optixapp.utilities.rx.withDefaultThreading

/** The member's teams (TeamOverviewActivity), or with the venue's teams, the team directory (TeamDirectoryActivity). */
open class TeamOverviewActivity : GenericActivity() {
    private val disposable = CompositeDisposable()

    protected open val titleRes = R.string.teams_title

    /**
     * Only the names of the returned teams are shown, in the order given.
     */
    protected open fun teams(): Single<List<Organization>> = appComponent.teamRepository().getMemberTeams()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_workspace_selector)
        setupDefaultToolbar(titleRes)
        disposable.add(teams().withDefaultThreading().subscribe({ teams ->
            findViewById<ListView>(R.id.listView).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, teams.map { it.name })
        }, { ApiErrorDialogUtil.showSimpleFromException(this, it) }))
    }

    override fun onDestroy() {
        disposable.clear()
        super.onDestroy()
    }

    companion object {
        /**
         * This opens this class itself, never a subclass such as TeamDirectoryActivity.
         */
        fun getStartingIntent(context: Context) = Intent(context, TeamOverviewActivity::class.java)
    }
}
