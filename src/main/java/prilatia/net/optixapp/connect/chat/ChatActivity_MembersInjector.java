/*
 * Fills the fields of a ChatActivity. It sets three fields shared with GenericActivity through
 * that class's injector, and then the activity's own view model. The providers are kept from
 * construction. Each injectMembers call takes one value from every provider, so whether an
 * activity sees shared or fresh objects depends on how each provider is bound.
 */
package prilatia.net.optixapp.connect.chat;

import dagger.MembersInjector;

import javax.inject.Provider;

import prilatia.net.optixapp.activities.GenericActivity_MembersInjector;
import prilatia.net.optixapp.utilities.OptixDb;
import prilatia.net.optixapp.utilities.PersistenceUtil;
import prilatia.net.optixapp.venue.VenueRepository;

public final class ChatActivity_MembersInjector implements MembersInjector<ChatActivity> {
  private final Provider<OptixDb> optixDbProvider;

  private final Provider<PersistenceUtil> persistenceUtilProvider;

  private final Provider<VenueRepository> venueRepositoryProvider;

  private final Provider<ChatActivityViewModel> viewModelProvider;

  public ChatActivity_MembersInjector(Provider<OptixDb> optixDbProvider,
      Provider<PersistenceUtil> persistenceUtilProvider,
      Provider<VenueRepository> venueRepositoryProvider,
      Provider<ChatActivityViewModel> viewModelProvider) {
    this.optixDbProvider = optixDbProvider;
    this.persistenceUtilProvider = persistenceUtilProvider;
    this.venueRepositoryProvider = venueRepositoryProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ChatActivity> create(Provider<OptixDb> optixDbProvider,
      Provider<PersistenceUtil> persistenceUtilProvider,
      Provider<VenueRepository> venueRepositoryProvider,
      Provider<ChatActivityViewModel> viewModelProvider) {
    return new ChatActivity_MembersInjector(optixDbProvider, persistenceUtilProvider, venueRepositoryProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(ChatActivity instance) {
    GenericActivity_MembersInjector.injectOptixDb(instance, optixDbProvider.get());
    GenericActivity_MembersInjector.injectPersistenceUtil(instance, persistenceUtilProvider.get());
    GenericActivity_MembersInjector.injectVenueRepository(instance, venueRepositoryProvider.get());
    // The view model is set last, after the base fields, and only assigned. Nothing here attaches
    // or starts it.
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Assigns the package-visible field directly; a null argument is stored without a check.
   */
  public static void injectViewModel(ChatActivity instance, ChatActivityViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
