/*
 * Sets GenericActivity's three injected fields from providers. injectMembers asks each provider
 * for one value per call and hands it to the matching static setter, which writes the public field
 * directly. Until it runs for an activity, optixDb, persistenceUtil and venueRepository stay null.
 */
package prilatia.net.optixapp.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import prilatia.net.optixapp.utilities.OptixDb;
import prilatia.net.optixapp.utilities.PersistenceUtil;
import prilatia.net.optixapp.venue.VenueRepository;

/** Written by hand in the shape of Dagger's output: the injector of GenericActivity's fields, used by its subclasses' injectors. */
public final class GenericActivity_MembersInjector implements MembersInjector<GenericActivity> {
  private final Provider<OptixDb> optixDbProvider;

  private final Provider<PersistenceUtil> persistenceUtilProvider;

  private final Provider<VenueRepository> venueRepositoryProvider;

  public GenericActivity_MembersInjector(Provider<OptixDb> optixDbProvider,
      Provider<PersistenceUtil> persistenceUtilProvider, Provider<VenueRepository> venueRepositoryProvider) {
    this.optixDbProvider = optixDbProvider;
    this.persistenceUtilProvider = persistenceUtilProvider;
    this.venueRepositoryProvider = venueRepositoryProvider;
  }

  /**
   * Does the same as the constructor: it keeps the providers and resolves none of them yet.
   */
  public static MembersInjector<GenericActivity> create(Provider<OptixDb> optixDbProvider,
      Provider<PersistenceUtil> persistenceUtilProvider, Provider<VenueRepository> venueRepositoryProvider) {
    return new GenericActivity_MembersInjector(optixDbProvider, persistenceUtilProvider, venueRepositoryProvider);
  }

  @Override
  public void injectMembers(GenericActivity instance) {
    // Each injection calls get() again, so the provider decides whether two activities share an
    // instance, not this class.
    injectOptixDb(instance, optixDbProvider.get());
    injectPersistenceUtil(instance, persistenceUtilProvider.get());
    injectVenueRepository(instance, venueRepositoryProvider.get());
  }

  /**
   * Writes the field with no provider involved, so a caller that already holds an OptixDb can set
   * it directly.
   */
  public static void injectOptixDb(GenericActivity instance, OptixDb optixDb) {
    instance.optixDb = optixDb;
  }

  public static void injectPersistenceUtil(GenericActivity instance, PersistenceUtil persistenceUtil) {
    instance.persistenceUtil = persistenceUtil;
  }

  public static void injectVenueRepository(GenericActivity instance, VenueRepository venueRepository) {
    instance.venueRepository = venueRepository;
  }
}
