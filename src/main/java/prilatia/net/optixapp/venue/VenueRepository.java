package prilatia.net.optixapp.venue;

import android.content.Context;

import com.apollographql.apollo.ApolloClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Flowable;
import io.reactivex.Single;
import prilatia.net.optixapp.AppCanvasesQuery;
import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.WorkspacesQuery;
import prilatia.net.optixapp.bookings.model.FilterSettings;
import prilatia.net.optixapp.dataModels.Resource;
import prilatia.net.optixapp.homepage.model.Group;
import prilatia.net.optixapp.persistence.MemoryCache;
import prilatia.net.optixapp.utilities.Optional;
import prilatia.net.optixapp.utilities.PersistenceUtil;
import prilatia.net.optixapp.venue.venueLocation.VenueLocation;
import retrofit2.Retrofit;

/**
 * The venue's data: the venue and its locations, its workspaces, the listing filters, the home
 * screen of the selected location and the partner apps. The venue, its locations, workspaces and
 * filters come from memory while fresh (VenueInMemoryCache), else from the server. Loading the
 * venue stores its settings (read by Specialities, Features and VenueSettings) and, when the member
 * has chosen none of its locations, selects the first one.
 */
@Singleton
public class VenueRepository {
    /**
     * A saved home screen stands in for a failed load only while it is under 5 minutes (300 000
     * ms) old.
     */
    private static final long HOMEPAGE_TTL = TimeUnit.MINUTES.toMillis(5);

    private final PrilatiaApplication app;
    private final VenueManager venueManager;
    private final MemoryCache memoryCache;
    private final VenueLocalDataStore local;
    private final VenueRemote remote;

    /** The last home screen of a location. */
    private static final class CachedHomepage extends MemoryCache.TimelyObject {
        final List<Group> groups;

        CachedHomepage(List<Group> groups, long timestamp) {
            super(timestamp);
            this.groups = groups;
        }
    }

    @Inject
    public VenueRepository(PrilatiaApplication app, Retrofit retrofit, ApolloClient apollo, MemoryCache memoryCache, VenueManager venueManager) {
        this.app = app;
        this.venueManager = venueManager;
        this.memoryCache = memoryCache;
        // The repository builds its own in-memory store, so only the venue this repository saves
        // is ever served from it.
        this.local = new VenueInMemoryCache(app);
        this.remote = new VenueRemote(app, retrofit, apollo, venueManager);
    }

    public int getVenueId() {
        return venueManager.getVenueId();
    }

    /** Whether the app is a container of many venues' apps; this app is one venue's. */
    public boolean isOptixContainer() {
        return false;
    }

    /** Whether the app serves a network of venues; this app serves one. */
    public boolean isNetwork() {
        return false;
    }

    /** The venue's locations; force loads the venue again even when it is fresh in memory. */
    public Flowable<List<VenueLocation>> getFullVenueInfo(boolean force) {
        // The server path saves before it emits, so the selected location is settled by the time
        // subscribers get the list.
        Flowable<List<VenueLocation>> network = remote.venue().map(this::save).toFlowable();
        // The store emits nothing when it holds no fresh locations, and only then is the server
        // asked.
        return force ? network : local.getVenueLocations().switchIfEmpty(network);
    }

    private List<VenueLocation> save(VenueRemote.VenueInfo venue) {
        local.saveVenue(venue);
        local.saveVenueLocations(venue.getLocations());
        // apply() writes the file in the background; readers in this process see the new values at
        // once.
        app.getSharedPreferences("venue_settings", Context.MODE_PRIVATE).edit()
                .putStringSet("specialities", new HashSet<>(venue.getSpecialities()))
                .putStringSet("features", new HashSet<>(venue.getFeatures()))
                .putInt("member_tracking_level", venue.getMemberTrackingLevel())
                .putInt("payment_methods", venue.getPaymentMethods())
                .apply();
        // Keeps the member's choice while the venue still has that location, else picks the first.
        // With no locations the stored id stays as it was.
        if (find(venue.getLocations(), PersistenceUtil.getSelectedVenueLocationId(app)) == null && !venue.getLocations().isEmpty()) {
            PersistenceUtil.setSelectedVenueLocationId(app, venue.getLocations().get(0).getLocationId());
        }
        return venue.getLocations();
    }

    /**
     * First location with the id, or null when none has it.
     */
    private static VenueLocation find(List<VenueLocation> locations, int locationId) {
        for (VenueLocation location : locations) {
            if (location.getLocationId() == locationId) return location;
        }
        return null;
    }

    /** The id of the location the member chose (the venue's first until they choose). */
    public Flowable<Integer> getSelectedLocationId() {
        // Loads the venue first, so that save() has picked a location when the member chose none;
        // the id is read again for each list emitted.
        return getFullVenueInfo(false).flatMap(locations -> local.getSelectedLocationId());
    }

    public Single<VenueLocation> getSelectedVenueLocation() {
        // Fails with IllegalStateException when the stored id matches none of the locations, as
        // for a venue without locations.
        return getFullVenueInfo(false).firstOrError().map(locations -> {
            VenueLocation location = find(locations, PersistenceUtil.getSelectedVenueLocationId(app));
            if (location == null) throw new IllegalStateException("The venue has no location");
            return location;
        });
    }

    /** The venue's workspaces as the server gives them. */
    public Flowable<List<WorkspacesQuery.Data1>> getWorkspaces() {
        return remote.workspaces().toFlowable();
    }

    /** The venue's workspaces; force loads them again even when they are fresh in memory. */
    public Flowable<List<Resource>> getWorkspaces(boolean force) {
        // The list is saved before it is emitted, so the next call without force can be served
        // from memory.
        Flowable<List<Resource>> network = remote.workspaces().map(rows -> {
            List<Resource> workspaces = new ArrayList<>();
            for (WorkspacesQuery.Data1 row : rows) workspaces.add(new Resource(row.fragments().resourceFragment()));
            local.saveWorkspaces(workspaces);
            return workspaces;
        }).toFlowable();
        return force ? network : local.getWorkspaces().switchIfEmpty(network);
    }

    /** The workspace; empty when the venue has none with this id. */
    public Flowable<Optional<Resource>> getWorkspaceById(int workspaceId) {
        return getWorkspaces(false).map(workspaces -> Optional.of(Resource.Companion.getWorkspace(workspaces, workspaceId)));
    }

    /**
     * The filter values of the selected location's workspaces of a type (Resource.BOOKING_TYPE_*)
     * and resource type; force loads them again even when they are fresh in memory.
     */
    public Flowable<FilterSettings> getWorkspaceFilters(String type, String resourceTypeId, boolean force) {
        // Only the first selected id is used, so a later change of location starts no new request
        // in this stream.
        Flowable<FilterSettings> network = getSelectedLocationId().take(1)
                .flatMapSingle(locationId -> remote.filters(locationId, type, resourceTypeId))
                .doOnNext(filters -> local.saveWorkspaceFilters(type, filters, resourceTypeId));
        return force ? network : local.getWorkspaceFilters(type, resourceTypeId).switchIfEmpty(network);
    }

    /** The selected location's home screen; when the server cannot be reached, the one saved last. */
    public Flowable<List<Group>> getHomepageForSelectedVenueLocation() {
        // A successful load is not saved here; callers save it with
        // saveCachedHomepageForSelectedVenueLocation. On failure the saved home screen of the same
        // location is used if still within HOMEPAGE_TTL, else the original error is passed on.
        return getSelectedLocationId().take(1).flatMap(locationId -> remote.homeScreen(locationId).toFlowable()
                .onErrorResumeNext((Throwable error) -> memoryCache.<CachedHomepage>get(homepageKey(locationId))
                        .filter(cached -> cached.isValid(System.currentTimeMillis(), HOMEPAGE_TTL))
                        .map(cached -> cached.groups)
                        .toFlowable()
                        .switchIfEmpty(Flowable.error(error))));
    }

    public Flowable<List<Group>> saveCachedHomepageForSelectedVenueLocation(List<Group> groups) {
        // Saves under the location selected now, timestamped now for the HOMEPAGE_TTL check.
        return getSelectedLocationId().take(1).map(locationId -> {
            memoryCache.put(homepageKey(locationId), new CachedHomepage(groups, System.currentTimeMillis()));
            return groups;
        });
    }

    /**
     * One key per location, so locations never share a saved home screen, e.g. 12 gives
     * "venue.homepage.12".
     */
    private static String homepageKey(int locationId) {
        return "venue.homepage." + locationId;
    }

    /** The venue's partner apps, with the signed-in user's tokens. */
    public Single<List<AppCanvasesQuery.AppCanvase>> getCanvasList() {
        return remote.canvases();
    }

    /** Reports an issue at a location (-1: the selected one), on a workspace (-1: none) to the venue. */
    public Single<Boolean> reportIssue(int locationId, int workspaceId, String category, String description) {
        // Any negative id means the selected location; the workspace id is passed on as it is.
        int location = locationId < 0 ? PersistenceUtil.getSelectedVenueLocationId(app) : locationId;
        return remote.reportIssue(location, workspaceId, category, description);
    }

    /** The venues the user with this e-mail belongs to or asked to join. */
    public Single<List<UserVenue>> getUserVenueList(String email) {
        return remote.userVenues(email);
    }
}
