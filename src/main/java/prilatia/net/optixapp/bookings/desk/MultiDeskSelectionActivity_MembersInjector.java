/*
 * Fills the injectable fields of a MultiDeskSelectionActivity from five providers. The constructor
 * or the static create method only stores the providers. injectMembers then takes one value from
 * each provider and writes it into the activity. It sets the fields shared with GenericActivity
 * first, through that class's injector, and then the activity's own fields. Each static inject
 * method sets one field and can also be called on its own.
 */
package prilatia.net.optixapp.bookings.desk;

import dagger.MembersInjector;

import javax.inject.Provider;

import prilatia.net.optixapp.activities.GenericActivity_MembersInjector;
import prilatia.net.optixapp.bookings.BookingsRepository;
import prilatia.net.optixapp.user.UserRepository;
import prilatia.net.optixapp.utilities.OptixDb;
import prilatia.net.optixapp.utilities.PersistenceUtil;
import prilatia.net.optixapp.venue.VenueRepository;

public final class MultiDeskSelectionActivity_MembersInjector implements MembersInjector<MultiDeskSelectionActivity> {
  /**
   * Providers are kept unresolved until injectMembers runs, so values are fetched on each
   * injection and not when this object is built.
   */
  private final Provider<OptixDb> optixDbProvider;

  private final Provider<PersistenceUtil> persistenceUtilProvider;

  private final Provider<VenueRepository> venueRepositoryProvider;

  private final Provider<BookingsRepository> bookingRepositoryProvider;

  private final Provider<UserRepository> userRepoProvider;

  public MultiDeskSelectionActivity_MembersInjector(Provider<OptixDb> optixDbProvider,
      Provider<PersistenceUtil> persistenceUtilProvider,
      Provider<VenueRepository> venueRepositoryProvider,
      Provider<BookingsRepository> bookingRepositoryProvider,
      Provider<UserRepository> userRepoProvider) {
    this.optixDbProvider = optixDbProvider;
    this.persistenceUtilProvider = persistenceUtilProvider;
    this.venueRepositoryProvider = venueRepositoryProvider;
    this.bookingRepositoryProvider = bookingRepositoryProvider;
    this.userRepoProvider = userRepoProvider;
  }

  public static MembersInjector<MultiDeskSelectionActivity> create(
      Provider<OptixDb> optixDbProvider, Provider<PersistenceUtil> persistenceUtilProvider,
      Provider<VenueRepository> venueRepositoryProvider,
      Provider<BookingsRepository> bookingRepositoryProvider,
      Provider<UserRepository> userRepoProvider) {
    return new MultiDeskSelectionActivity_MembersInjector(optixDbProvider, persistenceUtilProvider, venueRepositoryProvider, bookingRepositoryProvider, userRepoProvider);
  }

  @Override
  public void injectMembers(MultiDeskSelectionActivity instance) {
    // Base-class fields are assigned through GenericActivity's static injector methods because
    // those fields belong to the parent type.
    GenericActivity_MembersInjector.injectOptixDb(instance, optixDbProvider.get());
    GenericActivity_MembersInjector.injectPersistenceUtil(instance, persistenceUtilProvider.get());
    GenericActivity_MembersInjector.injectVenueRepository(instance, venueRepositoryProvider.get());
    // venueRepositoryProvider.get() is called a second time here, so the base field and this
    // class's own venueRepository field hold the same object only if the provider returns one
    // shared instance.
    injectVenueRepository(instance, venueRepositoryProvider.get());
    injectBookingRepository(instance, bookingRepositoryProvider.get());
    injectUserRepo(instance, userRepoProvider.get());
  }

  /**
   * Writes the package-visible field directly with no check, so a null argument is stored as is.
   */
  public static void injectVenueRepository(MultiDeskSelectionActivity instance,
      VenueRepository venueRepository) {
    instance.venueRepository = venueRepository;
  }

  public static void injectBookingRepository(MultiDeskSelectionActivity instance,
      BookingsRepository bookingRepository) {
    instance.bookingRepository = bookingRepository;
  }

  public static void injectUserRepo(MultiDeskSelectionActivity instance, UserRepository userRepo) {
    instance.userRepo = userRepo;
  }
}
