/*
 * Builds the directory feature's graph on top of a ConnectComponent and injects a
 * DirectoryListViewModel into DirectoryListFragment. At construction, initialize wires a provider
 * that pulls ConnectRepository from the parent component into the DirectoryModule factory. That
 * factory is wrapped by DoubleCheck, so the view model is created on first use and reused by every
 * later inject on the same component instance. The builder requires the parent component and
 * creates a default DirectoryModule when none was given.
 */
package prilatia.net.optixapp.connect.directory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import prilatia.net.optixapp.connect.data.ConnectRepository;
import prilatia.net.optixapp.connect.di.ConnectComponent;

public final class DaggerDirectoryComponent implements DirectoryComponent {
  private Provider<ConnectRepository> connectRepositoryProvider;

  private Provider<DirectoryListViewModel> provideDirectoryViewModelProvider;

  private DaggerDirectoryComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Lazily adapts the parent component's accessor into a Provider, so the repository is only
    // requested when the view model is first built.
    this.connectRepositoryProvider =
        new ConnectRepositoryProvider(builder.connectComponent);
    // DoubleCheck memoizes the factory's result, making the view model a single instance per
    // DaggerDirectoryComponent.
    this.provideDirectoryViewModelProvider =
        DoubleCheck.provider(
            DirectoryModule_ProvideDirectoryViewModelFactory.create(
                builder.directoryModule, connectRepositoryProvider));
  }

  @Override
  public void inject(DirectoryListFragment directoryListFragment) {
    injectDirectoryListFragment(directoryListFragment);
  }

  private DirectoryListFragment injectDirectoryListFragment(
      DirectoryListFragment instance) {
    // The first call here triggers creation of the view model, and later calls on this component
    // hand out that same object.
    DirectoryListFragment_MembersInjector.injectViewModel(
        instance, provideDirectoryViewModelProvider.get());
    return instance;
  }

  public static final class Builder {
    private DirectoryModule directoryModule;

    private ConnectComponent connectComponent;

    private Builder() {}

    public Builder directoryModule(DirectoryModule directoryModule) {
      this.directoryModule = Preconditions.checkNotNull(directoryModule);
      return this;
    }

    public Builder connectComponent(ConnectComponent connectComponent) {
      this.connectComponent = Preconditions.checkNotNull(connectComponent);
      return this;
    }

    public DirectoryComponent build() {
      // The module is optional for callers; a default instance is used so the factory always
      // receives a non-null module.
      if (directoryModule == null) {
        this.directoryModule = new DirectoryModule();
      }
      Preconditions.checkBuilderRequirement(connectComponent, ConnectComponent.class);
      return new DaggerDirectoryComponent(this);
    }
  }

  /**
   * Each get() asks the parent again and throws if it returns null.
   */
  private static class ConnectRepositoryProvider
      implements Provider<ConnectRepository> {
    private final ConnectComponent connectComponent;

    ConnectRepositoryProvider(ConnectComponent connectComponent) {
      this.connectComponent = connectComponent;
    }

    @Override
    public ConnectRepository get() {
      return Preconditions.checkNotNull(
          connectComponent.connectRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
