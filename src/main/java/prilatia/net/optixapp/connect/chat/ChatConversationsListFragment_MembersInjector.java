/*
 * Sets ChatConversationsListFragment's viewModel field from a Provider. create and the constructor
 * only store the provider. Each injectMembers call gets a view model from it and passes it to
 * injectViewModel, which assigns the field directly.
 */
package prilatia.net.optixapp.connect.chat;

import dagger.MembersInjector;

import javax.inject.Provider;

/** Written by hand in the shape of Dagger's output: the injector of the conversation list's view model. */
public final class ChatConversationsListFragment_MembersInjector implements MembersInjector<ChatConversationsListFragment> {
  private final Provider<ChatConversationsViewModel> viewModelProvider;

  public ChatConversationsListFragment_MembersInjector(Provider<ChatConversationsViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ChatConversationsListFragment> create(Provider<ChatConversationsViewModel> viewModelProvider) {
    return new ChatConversationsListFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(ChatConversationsListFragment instance) {
    // The provider is asked again on each injection; whether it hands out the same view model
    // depends on its scope.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(ChatConversationsListFragment instance, ChatConversationsViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
