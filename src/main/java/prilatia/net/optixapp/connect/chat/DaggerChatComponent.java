/*
 * Wires the chat screens' dependencies from a parent ConnectComponent and a ChatModule. The
 * Builder collects both, then the constructor runs initialize, which wraps the parent's repository
 * and application in providers and passes them to the module's view-model factories. Each factory
 * sits behind DoubleCheck, so one component instance reuses a single view model per type. The
 * inject methods then fill a ChatActivity's base fields and view model, or a
 * ChatConversationsListFragment's view model.
 */
package prilatia.net.optixapp.connect.chat;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.activities.GenericActivity_MembersInjector;
import prilatia.net.optixapp.connect.data.ConnectRepository;
import prilatia.net.optixapp.connect.di.ConnectComponent;
import prilatia.net.optixapp.utilities.OptixDb;

@SuppressWarnings("unchecked")
public final class DaggerChatComponent implements ChatComponent {
  private Provider<ConnectRepository> connectRepositoryProvider;

  private Provider<PrilatiaApplication> appProvider;

  private Provider<ChatActivityViewModel> provideChatViewModelProvider;

  private Provider<ChatConversationsViewModel> provideChatConversationsViewModelProvider;

  /**
   * Kept past initialize because activity injection reads the application, persistence utility and
   * venue repository straight from it.
   */
  private final ConnectComponent connectComponent;

  private DaggerChatComponent(
      ChatModule chatModuleParam, ConnectComponent connectComponentParam) {
    this.connectComponent = connectComponentParam;
    initialize(chatModuleParam, connectComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new OptixDb on every call, so each injected ChatActivity gets its own instance;
   * throws if the parent returns a null application.
   */
  private OptixDb getOptixDb() {
    return new OptixDb(Preconditions.checkNotNull(
        connectComponent.app(), "Cannot return null from a non-@Nullable component method"));
  }

  @SuppressWarnings("unchecked")
  private void initialize(
      final ChatModule chatModuleParam, final ConnectComponent connectComponentParam) {
    this.connectRepositoryProvider =
        new ConnectComponentConnectRepositoryProvider(connectComponentParam);
    this.appProvider = new ConnectComponentAppProvider(connectComponentParam);
    // DoubleCheck.provider memoises the factory: the first get() builds the view model and later
    // calls return that same object, so every ChatActivity injected by this component shares one
    // ChatActivityViewModel.
    this.provideChatViewModelProvider =
        DoubleCheck.provider(
            ChatModule_ProvideChatViewModelFactory.create(
                chatModuleParam, connectRepositoryProvider, appProvider));
    // The conversations view model is built from the repository alone, without the application.
    this.provideChatConversationsViewModelProvider =
        DoubleCheck.provider(
            ChatModule_ProvideChatConversationsViewModelFactory.create(
                chatModuleParam, connectRepositoryProvider));
  }

  @Override
  public void inject(ChatActivity chatActivity) {
    injectChatActivity(chatActivity);
  }

  @Override
  public void inject(ChatConversationsListFragment fragment) {
    injectChatConversationsListFragment(fragment);
  }

  /**
   * Fills the GenericActivity-level fields first, then the chat view model; each parent lookup
   * throws NullPointerException with the shown message if the parent returns null.
   */
  private ChatActivity injectChatActivity(ChatActivity instance) {
    GenericActivity_MembersInjector.injectOptixDb(instance, getOptixDb());
    GenericActivity_MembersInjector.injectPersistenceUtil(
        instance,
        Preconditions.checkNotNull(
            connectComponent.persistenceUtil(),
            "Cannot return null from a non-@Nullable component method"));
    GenericActivity_MembersInjector.injectVenueRepository(
        instance,
        Preconditions.checkNotNull(
            connectComponent.venueRepository(),
            "Cannot return null from a non-@Nullable component method"));
    ChatActivity_MembersInjector.injectViewModel(instance, provideChatViewModelProvider.get());
    return instance;
  }

  private ChatConversationsListFragment injectChatConversationsListFragment(
      ChatConversationsListFragment instance) {
    ChatConversationsListFragment_MembersInjector.injectViewModel(
        instance, provideChatConversationsViewModelProvider.get());
    return instance;
  }

  public static final class Builder {
    private ChatModule chatModule;

    private ConnectComponent connectComponent;

    private Builder() {
    }

    /**
     * Passing null throws at once instead of falling back to the default module at build time.
     */
    public Builder chatModule(ChatModule chatModule) {
      this.chatModule = Preconditions.checkNotNull(chatModule);
      return this;
    }

    public Builder connectComponent(ConnectComponent connectComponent) {
      this.connectComponent = Preconditions.checkNotNull(connectComponent);
      return this;
    }

    /**
     * A missing ChatModule is replaced by a new default one, but a missing ConnectComponent makes
     * checkBuilderRequirement throw IllegalStateException, so connectComponent(...) must be called
     * before build().
     */
    public ChatComponent build() {
      if (chatModule == null) {
        this.chatModule = new ChatModule();
      }
      Preconditions.checkBuilderRequirement(connectComponent, ConnectComponent.class);
      return new DaggerChatComponent(chatModule, connectComponent);
    }
  }

  /**
   * Asks the parent for the application on each get() instead of caching it, and rejects null.
   */
  private static class ConnectComponentAppProvider implements Provider<PrilatiaApplication> {
    private final ConnectComponent connectComponent;

    ConnectComponentAppProvider(ConnectComponent connectComponent) {
      this.connectComponent = connectComponent;
    }

    @Override
    public PrilatiaApplication get() {
      return Preconditions.checkNotNull(
          connectComponent.app(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Likewise goes to the parent for every repository request, so the factories get whatever the
   * parent returns at that moment.
   */
  private static class ConnectComponentConnectRepositoryProvider implements Provider<ConnectRepository> {
    private final ConnectComponent connectComponent;

    ConnectComponentConnectRepositoryProvider(ConnectComponent connectComponent) {
      this.connectComponent = connectComponent;
    }

    @Override
    public ConnectRepository get() {
      return Preconditions.checkNotNull(
          connectComponent.connectRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
