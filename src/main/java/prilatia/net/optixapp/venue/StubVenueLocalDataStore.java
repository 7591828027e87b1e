/*
 * Implements VenueLocalDataStore as a no-op: every save discards its argument, and every getter
 * except getSelectedLocationId returns a Flowable that completes without emitting an item, so
 * subscribers get no stored data.
 */
package prilatia.net.optixapp.venue;

import io.reactivex.Flowable;

import java.util.List;

import prilatia.net.optixapp.bookings.model.FilterSettings;
import prilatia.net.optixapp.dataModels.Resource;
import prilatia.net.optixapp.dataModels.Venue;
import prilatia.net.optixapp.venue.venueLocation.VenueLocation;

public final class StubVenueLocalDataStore implements VenueLocalDataStore {
    @Override
    public Flowable<Venue> getVenue() {
        // Completes at once with no onNext, which a subscriber sees as "nothing stored" rather
        // than as an error.
        return Flowable.empty();
    }

    @Override
    public void saveVenue(Venue venue) {
    }

    @Override
    public Flowable<List<Resource>> getWorkspaces() {
        return Flowable.empty();
    }

    @Override
    public void saveWorkspaces(List<Resource> resources) {
    }

    @Override
    public Flowable<List<Resource>> getAvailableWorkspaces(String workspaceType) {
        return Flowable.empty();
    }

    @Override
    public void saveAvailableWorkspaces(String workspaceType, List<Resource> resources) {
    }

    @Override
    public Flowable<List<VenueLocation>> getVenueLocations() {
        return Flowable.empty();
    }

    @Override
    public Flowable<Integer> getSelectedLocationId() {
        // The only getter that emits: a single -1, then completion, so callers always receive a
        // location id value.
        return Flowable.just(-1);
    }

    @Override
    public void saveVenueLocations(List<VenueLocation> locations) {
    }

    @Override
    public Flowable<FilterSettings> getWorkspaceFilters(String type, String subType) {
        return Flowable.empty();
    }

    @Override
    public void saveWorkspaceFilters(String type, FilterSettings filterSettings, String subType) {
    }
}
