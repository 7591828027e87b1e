/*
 * Implements ConnectComponent by delegating each accessor to the AppComponent it wraps and
 * rejecting a null result through Preconditions.checkNotNull. Its only state is that AppComponent,
 * so every accessor and every injection asks it again rather than holding objects here. Instances
 * come only from builder(): appComponent(...) must be set before build(), which otherwise throws.
 * inject() fills the service's repository through its generated members injector.
 */
package prilatia.net.optixapp.connect.di;

import dagger.internal.Preconditions;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.connect.ConnectService;
import prilatia.net.optixapp.connect.ConnectService_MembersInjector;
import prilatia.net.optixapp.connect.data.ConnectRepository;
import prilatia.net.optixapp.injector.AppComponent;
import prilatia.net.optixapp.utilities.PersistenceUtil;
import prilatia.net.optixapp.venue.VenueRepository;

public final class DaggerConnectComponent implements ConnectComponent {
  /**
   * Parent graph that supplies every binding this component exposes; it is set once in the
   * constructor.
   */
  private final AppComponent appComponent;

  private DaggerConnectComponent(AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public ConnectRepository connectRepository() {
    return Preconditions.checkNotNull(
        appComponent.connectRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PersistenceUtil persistenceUtil() {
    return Preconditions.checkNotNull(
        appComponent.persistenceUtil(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public PrilatiaApplication app() {
    return Preconditions.checkNotNull(
        appComponent.app(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public VenueRepository venueRepository() {
    return Preconditions.checkNotNull(
        appComponent.venueRepository(),
        "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public void inject(ConnectService connectService) {
    injectConnectService(connectService);
  }

  /**
   * Fetches the repository from the parent on each call and stores it on the service, returning
   * the same instance that was passed in.
   */
  private ConnectService injectConnectService(ConnectService instance) {
    ConnectService_MembersInjector.injectConnectRepository(
        instance,
        Preconditions.checkNotNull(
            appComponent.connectRepository(),
            "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    /**
     * A null argument is rejected here at set time, not deferred to build().
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public ConnectComponent build() {
      // Throws if appComponent(...) was never called, so a built component always has a parent.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerConnectComponent(appComponent);
    }
  }
}
