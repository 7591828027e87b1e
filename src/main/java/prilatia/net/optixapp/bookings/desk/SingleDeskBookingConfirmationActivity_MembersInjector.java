/*
 * Fills the injectable fields of a SingleDeskBookingConfirmationActivity from seven providers that
 * are held since construction. Each injectMembers call takes one value from every provider. It
 * sets the three fields the activity shares with GenericActivity through that class's injector,
 * then sets the activity's own five fields with the static methods below. Each of those static
 * methods assigns exactly one field and can be used alone.
 */
package prilatia.net.optixapp.bookings.desk;

import dagger.MembersInjector;

import javax.inject.Provider;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.activities.GenericActivity_MembersInjector;
import prilatia.net.optixapp.bookings.BookingsRepository;
import prilatia.net.optixapp.plans.PlansRepository;
import prilatia.net.optixapp.teams.TeamRepository;
import prilatia.net.optixapp.utilities.OptixDb;
import prilatia.net.optixapp.utilities.PersistenceUtil;
import prilatia.net.optixapp.venue.VenueRepository;

public final class SingleDeskBookingConfirmationActivity_MembersInjector implements MembersInjector<SingleDeskBookingConfirmationActivity> {
  /**
   * Providers are stored at construction, not resolved. Every injectMembers call asks them again,
   * so whether repeated injections get the same objects depends on how each provider is bound.
   */
  private final Provider<OptixDb> optixDbProvider;

  private final Provider<PersistenceUtil> persistenceUtilProvider;

  private final Provider<VenueRepository> venueRepositoryProvider;

  private final Provider<BookingsRepository> bookingsRepositoryProvider;

  private final Provider<PlansRepository> plansRepositoryProvider;

  private final Provider<TeamRepository> teamsRepositoryProvider;

  private final Provider<PrilatiaApplication> appProvider;

  public SingleDeskBookingConfirmationActivity_MembersInjector(Provider<OptixDb> optixDbProvider,
      Provider<PersistenceUtil> persistenceUtilProvider,
      Provider<VenueRepository> venueRepositoryProvider,
      Provider<BookingsRepository> bookingsRepositoryProvider,
      Provider<PlansRepository> plansRepositoryProvider,
      Provider<TeamRepository> teamsRepositoryProvider,
      Provider<PrilatiaApplication> appProvider) {
    this.optixDbProvider = optixDbProvider;
    this.persistenceUtilProvider = persistenceUtilProvider;
    this.venueRepositoryProvider = venueRepositoryProvider;
    this.bookingsRepositoryProvider = bookingsRepositoryProvider;
    this.plansRepositoryProvider = plansRepositoryProvider;
    this.teamsRepositoryProvider = teamsRepositoryProvider;
    this.appProvider = appProvider;
  }

  /**
   * Equivalent to the constructor. The returned injector carries no state beyond the seven
   * providers.
   */
  public static MembersInjector<SingleDeskBookingConfirmationActivity> create(
      Provider<OptixDb> optixDbProvider, Provider<PersistenceUtil> persistenceUtilProvider,
      Provider<VenueRepository> venueRepositoryProvider,
      Provider<BookingsRepository> bookingsRepositoryProvider,
      Provider<PlansRepository> plansRepositoryProvider,
      Provider<TeamRepository> teamsRepositoryProvider,
      Provider<PrilatiaApplication> appProvider) {
    return new SingleDeskBookingConfirmationActivity_MembersInjector(optixDbProvider, persistenceUtilProvider, venueRepositoryProvider, bookingsRepositoryProvider, plansRepositoryProvider, teamsRepositoryProvider, appProvider);
  }

  @Override
  public void injectMembers(SingleDeskBookingConfirmationActivity instance) {
    // Base-class fields go first through GenericActivity's injector, since they belong to the
    // parent type. The subclass fields below are independent of them, so no step reads a value set
    // by another.
    GenericActivity_MembersInjector.injectOptixDb(instance, optixDbProvider.get());
    GenericActivity_MembersInjector.injectPersistenceUtil(instance, persistenceUtilProvider.get());
    GenericActivity_MembersInjector.injectVenueRepository(instance, venueRepositoryProvider.get());
    injectBookingsRepository(instance, bookingsRepositoryProvider.get());
    injectPlansRepository(instance, plansRepositoryProvider.get());
    // venueRepositoryProvider is read again for the activity's own venueRepository field, a
    // separate get() from the one used for the base field. The two fields hold the same object
    // only if the provider hands back one shared instance.
    injectVenueRepository(instance, venueRepositoryProvider.get());
    injectTeamsRepository(instance, teamsRepositoryProvider.get());
    injectApp(instance, appProvider.get());
  }

  /**
   * These static setters each assign a single package-visible field without any check, so passing
   * null leaves that field null.
   */
  public static void injectBookingsRepository(SingleDeskBookingConfirmationActivity instance,
      BookingsRepository bookingsRepository) {
    instance.bookingsRepository = bookingsRepository;
  }

  public static void injectPlansRepository(SingleDeskBookingConfirmationActivity instance,
      PlansRepository plansRepository) {
    instance.plansRepository = plansRepository;
  }

  public static void injectVenueRepository(SingleDeskBookingConfirmationActivity instance,
      VenueRepository venueRepository) {
    instance.venueRepository = venueRepository;
  }

  public static void injectTeamsRepository(SingleDeskBookingConfirmationActivity instance,
      TeamRepository teamsRepository) {
    instance.teamsRepository = teamsRepository;
  }

  public static void injectApp(SingleDeskBookingConfirmationActivity instance,
      PrilatiaApplication app) {
    instance.app = app;
  }
}
