/*
 * Supplies ChatConversationsViewModel by calling ChatModule's provideChatConversationsViewModel
 * with a repository taken from repositoryProvider. The factory caches nothing: every get asks the
 * provider and calls the module method again, so any single-instance behaviour comes from how the
 * component wraps this factory.
 */
package prilatia.net.optixapp.connect.chat;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import prilatia.net.optixapp.connect.data.ConnectRepository;

/** Written by hand in the shape of Dagger's output: the conversation list's view model from the module's provider method. */
public final class ChatModule_ProvideChatConversationsViewModelFactory implements Factory<ChatConversationsViewModel> {
  private final ChatModule module;

  private final Provider<ConnectRepository> repositoryProvider;

  public ChatModule_ProvideChatConversationsViewModelFactory(ChatModule module, Provider<ConnectRepository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ChatConversationsViewModel get() {
    // The repository is fetched here, at the moment of the call, not when the factory is built.
    return provideChatConversationsViewModel(module, repositoryProvider.get());
  }

  public static ChatModule_ProvideChatConversationsViewModelFactory create(ChatModule module, Provider<ConnectRepository> repositoryProvider) {
    return new ChatModule_ProvideChatConversationsViewModelFactory(module, repositoryProvider);
  }

  public static ChatConversationsViewModel provideChatConversationsViewModel(ChatModule instance, ConnectRepository repository) {
    // A null from the module method makes checkNotNull throw a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideChatConversationsViewModel(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
