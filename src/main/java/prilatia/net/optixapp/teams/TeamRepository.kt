package prilatia.net.optixapp.teams

import javax.inject.Inject
import javax.inject.Singleton

/** The member's teams (organizations) at the venue; the booking screens take it, nothing calls it yet. */
@Singleton
class TeamRepository @Inject constructor()
