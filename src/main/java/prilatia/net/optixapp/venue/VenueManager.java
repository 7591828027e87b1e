package prilatia.net.optixapp.venue;

import javax.inject.Inject;
import javax.inject.Singleton;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.R;

/** The venue the app serves: its id (the server's organization_id), from the app's venue_id setting. */
@Singleton
public class VenueManager {
    private final int venueId;

    @Inject
    public VenueManager(PrilatiaApplication app) {
        // Read once, when this singleton is built. The value comes from the venue_id resource, so
        // it is fixed for each build.
        venueId = app.getResources().getInteger(R.integer.venue_id);
    }

    public int getVenueId() {
        return venueId;
    }
}
