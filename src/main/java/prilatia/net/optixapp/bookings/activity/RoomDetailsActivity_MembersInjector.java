/*
 * Fills a RoomDetailsActivity's injected fields. It keeps six providers, and injectMembers first
 * sets the three fields GenericActivity declares through that class's static helpers. It then sets
 * the activity's own venueRepository, userRepository, bookingsRepository and app fields. The
 * static setters assign the fields directly, so those fields must stay visible from this package.
 */
package prilatia.net.optixapp.bookings.activity;

import dagger.MembersInjector;

import javax.inject.Provider;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.activities.GenericActivity_MembersInjector;
import prilatia.net.optixapp.bookings.BookingsRepository;
import prilatia.net.optixapp.user.UserRepository;
import prilatia.net.optixapp.utilities.OptixDb;
import prilatia.net.optixapp.utilities.PersistenceUtil;
import prilatia.net.optixapp.venue.VenueRepository;

/**
 * Implements dagger's MembersInjector, so it works on an existing activity instead of creating
 * one.
 */
public final class RoomDetailsActivity_MembersInjector implements MembersInjector<RoomDetailsActivity> {
  private final Provider<OptixDb> optixDbProvider;

  private final Provider<PersistenceUtil> persistenceUtilProvider;

  private final Provider<VenueRepository> venueRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<BookingsRepository> bookingsRepositoryProvider;

  private final Provider<PrilatiaApplication> appProvider;

  public RoomDetailsActivity_MembersInjector(Provider<OptixDb> optixDbProvider,
      Provider<PersistenceUtil> persistenceUtilProvider,
      Provider<VenueRepository> venueRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<BookingsRepository> bookingsRepositoryProvider,
      Provider<PrilatiaApplication> appProvider) {
    this.optixDbProvider = optixDbProvider;
    this.persistenceUtilProvider = persistenceUtilProvider;
    this.venueRepositoryProvider = venueRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.bookingsRepositoryProvider = bookingsRepositoryProvider;
    this.appProvider = appProvider;
  }

  /**
   * Does the same as the constructor but returns the result typed as the MembersInjector
   * interface.
   */
  public static MembersInjector<RoomDetailsActivity> create(Provider<OptixDb> optixDbProvider,
      Provider<PersistenceUtil> persistenceUtilProvider,
      Provider<VenueRepository> venueRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<BookingsRepository> bookingsRepositoryProvider,
      Provider<PrilatiaApplication> appProvider) {
    return new RoomDetailsActivity_MembersInjector(optixDbProvider, persistenceUtilProvider, venueRepositoryProvider, userRepositoryProvider, bookingsRepositoryProvider, appProvider);
  }

  @Override
  public void injectMembers(RoomDetailsActivity instance) {
    GenericActivity_MembersInjector.injectOptixDb(instance, optixDbProvider.get());
    GenericActivity_MembersInjector.injectPersistenceUtil(instance, persistenceUtilProvider.get());
    // The venue provider is read twice, once for the base-class helper and once for this class's
    // own setter; the two assignments get the same object only if the provider returns the same
    // object on both calls.
    GenericActivity_MembersInjector.injectVenueRepository(instance, venueRepositoryProvider.get());
    injectVenueRepository(instance, venueRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectBookingsRepository(instance, bookingsRepositoryProvider.get());
    injectApp(instance, appProvider.get());
  }

  /**
   * These static setters are public, so another injector can reuse them the way this class reuses
   * GenericActivity's helpers.
   */
  public static void injectVenueRepository(RoomDetailsActivity instance,
      VenueRepository venueRepository) {
    instance.venueRepository = venueRepository;
  }

  public static void injectUserRepository(RoomDetailsActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectBookingsRepository(RoomDetailsActivity instance,
      BookingsRepository bookingsRepository) {
    instance.bookingsRepository = bookingsRepository;
  }

  public static void injectApp(RoomDetailsActivity instance, PrilatiaApplication app) {
    instance.app = app;
  }
}
