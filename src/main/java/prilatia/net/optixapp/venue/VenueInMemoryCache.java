/*
 * Keeps venue data in memory, each kind in its own TimestampedOptional slot built with a lifetime
 * in milliseconds. Every getter wraps its slot in Flowable.fromCallable, so the slot is read when
 * a subscriber subscribes, then passes it through InMemoryCache.filterStaleObjects. Desk and room
 * data live in separate slots, chosen by a case-insensitive match against
 * Resource.BOOKING_TYPE_DESK. saveVenue and saveVenueLocations also write static fields on
 * APIVenueService, so that class shares the saved objects. The selected location id is not held in
 * memory but read from PersistenceUtil.
 */
package prilatia.net.optixapp.venue;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.api.APIVenueService;
import prilatia.net.optixapp.bookings.model.FilterSettings;
import prilatia.net.optixapp.dataModels.Resource;
import prilatia.net.optixapp.dataModels.Venue;
import prilatia.net.optixapp.persistence.InMemoryCache;
import prilatia.net.optixapp.utilities.PersistenceUtil;
import prilatia.net.optixapp.venue.venueLocation.VenueLocation;

class VenueInMemoryCache extends InMemoryCache implements VenueLocalDataStore {
    /**
     * 5 minutes gives 300000 ms; the workspaces slot uses 120 s (120000 ms) and the room and desk
     * slots 30 s (30000 ms).
     */
    private final Optional<Venue> inMemoryVenue = new TimestampedOptional<>(TimeUnit.MINUTES.toMillis(5));
    private final Optional<List<Resource>> inMemoryWorkspaces = new TimestampedOptional<>(TimeUnit.SECONDS.toMillis(120));
    private final Optional<List<Resource>> inMemoryRooms = new TimestampedOptional<>(TimeUnit.SECONDS.toMillis(30));
    private final Optional<List<Resource>> inMemoryDesks = new TimestampedOptional<>(TimeUnit.SECONDS.toMillis(30));
    private final Optional<List<VenueLocation>> inMemoryLocation = new TimestampedOptional<>(TimeUnit.MINUTES.toMillis(5));
    private final Optional<FilterSettings> inMemoryRoomFilter = new TimestampedOptional<>(TimeUnit.MINUTES.toMillis(5));
    private final Optional<FilterSettings> inMemoryDeskFilter = new TimestampedOptional<>(TimeUnit.MINUTES.toMillis(5));
    /**
     * Needed only to read the persisted selected location id.
     */
    private final PrilatiaApplication app;


    public VenueInMemoryCache(PrilatiaApplication app) {
        this.app = app;
    }

    @Override
    public Flowable<Venue> getVenue() {
        // Deferring the read to subscription means a saveVenue made after getVenue returns but
        // before subscription is still seen.
        return Flowable.fromCallable(new Callable<Optional<Venue>>() {
            @Override
            public Optional<Venue> call() throws Exception {
                return inMemoryVenue;
            }
        }).compose(InMemoryCache.<Venue>filterStaleObjects());
    }

    @Override
    public void saveVenue(Venue venue) {
        inMemoryVenue.setObject(venue);
        // Publishes the same instance to the static field, so it can be read outside this cache.
        APIVenueService.venue = venue;
    }

    @Override
    public Flowable<List<Resource>> getWorkspaces() {
        return Flowable.fromCallable(new Callable<Optional<List<Resource>>>() {
            @Override
            public Optional<List<Resource>> call() throws Exception {
                return inMemoryWorkspaces;
            }
        }).compose(InMemoryCache.<List<Resource>>filterStaleObjects());
    }

    @Override
    public void saveWorkspaces(List<Resource> resources) {
        // Stores a copy, so the caller's later changes to its list do not alter the cached one; a
        // null list makes the ArrayList constructor throw.
        inMemoryWorkspaces.setObject(new ArrayList<>(resources));
    }

    @Override
    public Flowable<List<Resource>> getAvailableWorkspaces(final String workspaceType) {
        return Flowable.fromCallable(new Callable<Optional<List<Resource>>>() {
            @Override
            public Optional<List<Resource>> call() throws Exception {
                // equalsIgnoreCase(null) is false, so a null or any non-desk type reads the rooms
                // slot; "desk" in any letter case reads the desks slot if it matches the constant.
                if (Resource.BOOKING_TYPE_DESK.equalsIgnoreCase(workspaceType)) {
                    return inMemoryDesks;
                } else {
                    return inMemoryRooms;
                }
            }
        }).compose(InMemoryCache.<List<Resource>>filterStaleObjects());
    }

    @Override
    public void saveAvailableWorkspaces(String workspaceType, List<Resource> resources) {
        // Uses the same type test as getAvailableWorkspaces, so a save and a later read for the
        // same type hit the same slot.
        if (Resource.BOOKING_TYPE_DESK.equalsIgnoreCase(workspaceType)) {
            inMemoryDesks.setObject(new ArrayList<>(resources));
        } else {
            inMemoryRooms.setObject(new ArrayList<>(resources));
        }
    }

    @Override
    public Flowable<List<VenueLocation>> getVenueLocations() {
        return Flowable.fromCallable(new Callable<Optional<List<VenueLocation>>>() {
            @Override
            public Optional<List<VenueLocation>> call() throws Exception {
                return inMemoryLocation;
            }
        }).compose(InMemoryCache.<List<VenueLocation>>filterStaleObjects());
    }

    @Override
    public Flowable<Integer> getSelectedLocationId() {
        // Flowable.just takes its value when this method is called, not at subscription, unlike
        // the other getters.
        return Flowable.just(PersistenceUtil.getSelectedVenueLocationId(app));
    }

    @Override
    public void saveVenueLocations(List<VenueLocation> locations) {
        // One copy is shared by the cache slot and APIVenueService.venueLocations, so both refer
        // to the same list.
        List<VenueLocation> myLocations = new ArrayList<>(locations);
        inMemoryLocation.setObject(myLocations);
        APIVenueService.venueLocations = myLocations;
    }

    /**
     * subType is not used; filters are kept only per desk or room, so a null or non-desk type
     * reads the room filter.
     */
    @Override
    public Flowable<FilterSettings> getWorkspaceFilters(final String type, String subType) {
        return Flowable.fromCallable(new Callable<Optional<FilterSettings>>() {
            @Override
            public Optional<FilterSettings> call() throws Exception {
                if (Resource.BOOKING_TYPE_DESK.equalsIgnoreCase(type)) {
                    return inMemoryDeskFilter;
                }
                return inMemoryRoomFilter;
            }
        }).compose(InMemoryCache.<FilterSettings>filterStaleObjects());
    }

    @Override
    public void saveWorkspaceFilters(String type, FilterSettings filterSettings, String subType) {
        // The filter is stored as given, without a copy, and subType plays no part in choosing the
        // slot.
        if (Resource.BOOKING_TYPE_DESK.equalsIgnoreCase(type)) {
            inMemoryDeskFilter.setObject(filterSettings);
        } else {
            inMemoryRoomFilter.setObject(filterSettings);
        }
    }
}
