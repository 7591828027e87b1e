/*
 * Fills ActiveBookingActivity's injected fields from five providers: first the three it inherits
 * from the generic activity, through that class's static helpers, then its own app, bookings
 * repository and venue repository. The providers are only held until injectMembers, which asks
 * each one for a value on every call.
 */
package prilatia.net.optixapp.bookings.active;

import dagger.MembersInjector;

import javax.inject.Provider;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.activities.GenericActivity_MembersInjector;
import prilatia.net.optixapp.bookings.BookingsRepository;
import prilatia.net.optixapp.utilities.OptixDb;
import prilatia.net.optixapp.utilities.PersistenceUtil;
import prilatia.net.optixapp.venue.VenueRepository;

/** Written by hand in the shape of Dagger's output: the injector of ActiveBookingActivity's package-private fields. */
public final class ActiveBookingActivity_MembersInjector implements MembersInjector<ActiveBookingActivity> {
  private final Provider<OptixDb> optixDbProvider;

  private final Provider<PersistenceUtil> persistenceUtilProvider;

  private final Provider<VenueRepository> venueRepositoryProvider;

  private final Provider<PrilatiaApplication> appProvider;

  private final Provider<BookingsRepository> bookingsRepositoryProvider;

  public ActiveBookingActivity_MembersInjector(Provider<OptixDb> optixDbProvider,
      Provider<PersistenceUtil> persistenceUtilProvider, Provider<VenueRepository> venueRepositoryProvider,
      Provider<PrilatiaApplication> appProvider, Provider<BookingsRepository> bookingsRepositoryProvider) {
    this.optixDbProvider = optixDbProvider;
    this.persistenceUtilProvider = persistenceUtilProvider;
    this.venueRepositoryProvider = venueRepositoryProvider;
    this.appProvider = appProvider;
    this.bookingsRepositoryProvider = bookingsRepositoryProvider;
  }

  /**
   * Gives the same injector as the constructor; nothing is fetched from the providers here.
   */
  public static MembersInjector<ActiveBookingActivity> create(Provider<OptixDb> optixDbProvider,
      Provider<PersistenceUtil> persistenceUtilProvider, Provider<VenueRepository> venueRepositoryProvider,
      Provider<PrilatiaApplication> appProvider, Provider<BookingsRepository> bookingsRepositoryProvider) {
    return new ActiveBookingActivity_MembersInjector(optixDbProvider, persistenceUtilProvider, venueRepositoryProvider,
        appProvider, bookingsRepositoryProvider);
  }

  @Override
  public void injectMembers(ActiveBookingActivity instance) {
    GenericActivity_MembersInjector.injectOptixDb(instance, optixDbProvider.get());
    GenericActivity_MembersInjector.injectPersistenceUtil(instance, persistenceUtilProvider.get());
    GenericActivity_MembersInjector.injectVenueRepository(instance, venueRepositoryProvider.get());
    // The activity's own fields are assigned directly, so they must stay visible to this package.
    instance.app = appProvider.get();
    instance.bookingsRepository = bookingsRepositoryProvider.get();
    // The venue repository provider is asked a second time here; this field and the inherited one
    // hold the same object only if the provider returns the same instance each time.
    instance.venueRepository = venueRepositoryProvider.get();
  }
}
