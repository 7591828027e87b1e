/*
 * Adapts ChatModule's provideChatViewModel into a Dagger Factory. The constructor stores the
 * module and two providers. Each get() pulls a repository and an application from those providers
 * and asks the module for a ChatActivityViewModel. The static provideChatViewModel turns a null
 * result into a NullPointerException, so callers never receive null.
 */
package prilatia.net.optixapp.connect.chat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.connect.data.ConnectRepository;

public final class ChatModule_ProvideChatViewModelFactory implements Factory<ChatActivityViewModel> {
  private final ChatModule module;

  private final Provider<ConnectRepository> repositoryProvider;

  private final Provider<PrilatiaApplication> appProvider;

  public ChatModule_ProvideChatViewModelFactory(
      ChatModule module,
      Provider<ConnectRepository> repositoryProvider,
      Provider<PrilatiaApplication> appProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.appProvider = appProvider;
  }

  /**
   * Each call reads both providers again and builds a new view model; any caching has to come from
   * whatever wraps this factory.
   */
  @Override
  public ChatActivityViewModel get() {
    return provideChatViewModel(module, repositoryProvider.get(), appProvider.get());
  }

  public static ChatModule_ProvideChatViewModelFactory create(
      ChatModule module,
      Provider<ConnectRepository> repositoryProvider,
      Provider<PrilatiaApplication> appProvider) {
    return new ChatModule_ProvideChatViewModelFactory(module, repositoryProvider, appProvider);
  }

  public static ChatActivityViewModel provideChatViewModel(
      ChatModule instance, ConnectRepository repository, PrilatiaApplication app) {
    return Preconditions.checkNotNull(
        instance.provideChatViewModel(repository, app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
