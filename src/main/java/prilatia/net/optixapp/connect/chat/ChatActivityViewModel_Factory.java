/*
 * Builds ChatActivityViewModel instances from a ConnectRepository and the PrilatiaApplication,
 * each taken from a provider.
 */
package prilatia.net.optixapp.connect.chat;

import dagger.internal.Factory;

import javax.inject.Provider;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.connect.data.ConnectRepository;

public final class ChatActivityViewModel_Factory implements Factory<ChatActivityViewModel> {
  private final Provider<ConnectRepository> connectRepositoryProvider;

  private final Provider<PrilatiaApplication> appProvider;

  public ChatActivityViewModel_Factory(Provider<ConnectRepository> connectRepositoryProvider,
      Provider<PrilatiaApplication> appProvider) {
    this.connectRepositoryProvider = connectRepositoryProvider;
    this.appProvider = appProvider;
  }

  /**
   * Each call resolves both providers and constructs a new view model. Nothing is cached here, so
   * any reuse has to come from the caller or from the bindings.
   */
  @Override
  public ChatActivityViewModel get() {
    return new ChatActivityViewModel(connectRepositoryProvider.get(), appProvider.get());
  }

  public static ChatActivityViewModel_Factory create(
      Provider<ConnectRepository> connectRepositoryProvider,
      Provider<PrilatiaApplication> appProvider) {
    return new ChatActivityViewModel_Factory(connectRepositoryProvider, appProvider);
  }

  /**
   * Builds a view model straight from the given objects, bypassing the providers.
   */
  public static ChatActivityViewModel newInstance(ConnectRepository connectRepository,
      PrilatiaApplication app) {
    return new ChatActivityViewModel(connectRepository, app);
  }
}
