/*
 * Same list as TeamOverviewActivity, with the title and team source swapped for the venue's.
 */
package prilatia.net.optixapp.teams.ui

import prilatia.net.optixapp.R

/** The venue's teams. */
class TeamDirectoryActivity : TeamOverviewActivity() {
    override val titleRes = R.string.teamDirectory_title

    override fun teams() = appComponent.teamRepository().getVenueTeams()
}
