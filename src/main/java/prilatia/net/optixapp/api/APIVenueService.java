package prilatia.net.optixapp.api;

import java.util.List;

import prilatia.net.optixapp.dataModels.Venue;
import prilatia.net.optixapp.venue.venueLocation.VenueLocation;

/** The venue and its locations as last loaded, for code that reads them without a repository; null until loaded. */
public class APIVenueService {
    /**
     * Static and mutable: whatever loads the venue sets these fields, and readers must handle
     * null.
     */
    public static Venue venue;

    public static List<VenueLocation> venueLocations;
}
