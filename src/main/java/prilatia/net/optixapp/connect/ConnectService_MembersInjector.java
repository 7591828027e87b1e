/*
 * Sets ConnectService's connectRepository field from a Provider. The constructor and create only
 * store the provider. Each injectMembers call asks the provider for a repository and hands it to
 * injectConnectRepository, which writes the field directly, so that field must be visible from
 * this package.
 */
package prilatia.net.optixapp.connect;

import dagger.MembersInjector;

import javax.inject.Provider;

import prilatia.net.optixapp.connect.data.ConnectRepository;

/** Written by hand in the shape of Dagger's output: the injector of ConnectService's repository. */
public final class ConnectService_MembersInjector implements MembersInjector<ConnectService> {
  private final Provider<ConnectRepository> connectRepositoryProvider;

  public ConnectService_MembersInjector(Provider<ConnectRepository> connectRepositoryProvider) {
    this.connectRepositoryProvider = connectRepositoryProvider;
  }

  public static MembersInjector<ConnectService> create(Provider<ConnectRepository> connectRepositoryProvider) {
    return new ConnectService_MembersInjector(connectRepositoryProvider);
  }

  @Override
  public void injectMembers(ConnectService instance) {
    // get runs on every injection, so whether two services share one repository depends on the
    // provider.
    injectConnectRepository(instance, connectRepositoryProvider.get());
  }

  public static void injectConnectRepository(ConnectService instance, ConnectRepository connectRepository) {
    instance.connectRepository = connectRepository;
  }
}
