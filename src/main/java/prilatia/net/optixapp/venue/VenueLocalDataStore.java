/*
 * Declares the local store for venue data as paired reads and writes: each getter returns an
 * RxJava Flowable, and each save takes the value to keep, with available workspaces and filters
 * keyed by a type string.
 */
package prilatia.net.optixapp.venue;

import io.reactivex.Flowable;

import java.util.List;

import prilatia.net.optixapp.bookings.model.FilterSettings;
import prilatia.net.optixapp.dataModels.Resource;
import prilatia.net.optixapp.dataModels.Venue;
import prilatia.net.optixapp.venue.venueLocation.VenueLocation;

interface VenueLocalDataStore {
    Flowable<Venue> getVenue();
    void saveVenue(Venue venue);

    Flowable<List<Resource>> getWorkspaces();
    void saveWorkspaces(List<Resource> resources);

    /**
     * The type string selects which stored list is read, and saveAvailableWorkspaces takes the
     * same type.
     */
    Flowable<List<Resource>> getAvailableWorkspaces(String type);
    void saveAvailableWorkspaces(String type, List<Resource> resources);

    Flowable<List<VenueLocation>> getVenueLocations();
    Flowable<Integer> getSelectedLocationId();
    void saveVenueLocations(List<VenueLocation> locations);

    Flowable<FilterSettings> getWorkspaceFilters(String type, String subType);
    void saveWorkspaceFilters(String type, FilterSettings filterSettings, String subType);
}
