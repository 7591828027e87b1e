/*
 * Sets DirectoryListFragment's viewModel field from a Provider. Each injectMembers call gets a
 * view model from the provider and passes it to injectViewModel, which assigns the field directly.
 */
package prilatia.net.optixapp.connect.directory;

import dagger.MembersInjector;

import javax.inject.Provider;

/** Written by hand in the shape of Dagger's output: the injector of the directory list's view model. */
public final class DirectoryListFragment_MembersInjector implements MembersInjector<DirectoryListFragment> {
  private final Provider<DirectoryListViewModel> viewModelProvider;

  public DirectoryListFragment_MembersInjector(Provider<DirectoryListViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<DirectoryListFragment> create(Provider<DirectoryListViewModel> viewModelProvider) {
    return new DirectoryListFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(DirectoryListFragment instance) {
    // The provider is asked on each injection; sharing depends on its scope.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(DirectoryListFragment instance, DirectoryListViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
