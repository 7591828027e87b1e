/*
 * Supplies DirectoryListViewModel by calling DirectoryModule's provideDirectoryViewModel with a
 * repository taken from connectRepositoryProvider. The factory stores only the module and the
 * provider. Each get fetches the repository and calls the module method again, so one-per-scope
 * behaviour has to come from how the component wraps this factory.
 */
package prilatia.net.optixapp.connect.directory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import prilatia.net.optixapp.connect.data.ConnectRepository;

/** Written by hand in the shape of Dagger's output: the directory's view model from the module's provider method. */
public final class DirectoryModule_ProvideDirectoryViewModelFactory implements Factory<DirectoryListViewModel> {
  private final DirectoryModule module;

  private final Provider<ConnectRepository> connectRepositoryProvider;

  public DirectoryModule_ProvideDirectoryViewModelFactory(DirectoryModule module, Provider<ConnectRepository> connectRepositoryProvider) {
    this.module = module;
    this.connectRepositoryProvider = connectRepositoryProvider;
  }

  @Override
  public DirectoryListViewModel get() {
    // The repository is fetched at call time, not when the factory is made.
    return provideDirectoryViewModel(module, connectRepositoryProvider.get());
  }

  public static DirectoryModule_ProvideDirectoryViewModelFactory create(DirectoryModule module,
      Provider<ConnectRepository> connectRepositoryProvider) {
    return new DirectoryModule_ProvideDirectoryViewModelFactory(module, connectRepositoryProvider);
  }

  public static DirectoryListViewModel provideDirectoryViewModel(DirectoryModule instance, ConnectRepository connectRepository) {
    // A null from the module method makes checkNotNull throw a NullPointerException carrying this
    // message.
    return Preconditions.checkNotNull(instance.provideDirectoryViewModel(connectRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
