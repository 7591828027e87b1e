/*
 * Builds FeedFragmentViewModel instances for Dagger from seven providers. Each call to get() asks
 * every provider for a value, in constructor order, and passes the values to a new view model.
 * create() only wraps the providers in a factory. newInstance() skips providers and builds the
 * view model straight from ready values. No state is kept between calls other than the providers
 * themselves.
 */
package prilatia.net.optixapp.feed;

import dagger.internal.Factory;

import javax.inject.Provider;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.bookings.BookingsRepository;
import prilatia.net.optixapp.geolocation.LocationRepository;
import prilatia.net.optixapp.user.UserRepository;
import prilatia.net.optixapp.venue.VenueRepository;

public final class FeedFragmentViewModel_Factory implements Factory<FeedFragmentViewModel> {
  private final Provider<LocationRepository> locationRepositoryProvider;

  private final Provider<VenueRepository> venueRepositoryProvider;

  private final Provider<BookingsRepository> bookingRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FeedRepository> feedRepositoryProvider;

  private final Provider<PrilatiaApplication> appProvider;

  private final Provider<Boolean> disableInitialLoadingProvider;

  public FeedFragmentViewModel_Factory(
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<VenueRepository> venueRepositoryProvider,
      Provider<BookingsRepository> bookingRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<PrilatiaApplication> appProvider,
      Provider<Boolean> disableInitialLoadingProvider) {
    // Providers are stored, not called, so nothing is resolved until get() runs and each get()
    // sees whatever the providers return at that moment.
    this.locationRepositoryProvider = locationRepositoryProvider;
    this.venueRepositoryProvider = venueRepositoryProvider;
    this.bookingRepositoryProvider = bookingRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.feedRepositoryProvider = feedRepositoryProvider;
    this.appProvider = appProvider;
    this.disableInitialLoadingProvider = disableInitialLoadingProvider;
  }

  /**
   * Each call builds a separate view model and calls every provider once, in the listed order,
   * which must match the constructor's parameter order.
   */
  @Override
  public FeedFragmentViewModel get() {
    return new FeedFragmentViewModel(
        locationRepositoryProvider.get(),
        venueRepositoryProvider.get(),
        bookingRepositoryProvider.get(),
        userRepositoryProvider.get(),
        feedRepositoryProvider.get(),
        appProvider.get(),
        disableInitialLoadingProvider.get());
  }

  /**
   * Static entry point that only wraps the given providers; none of them is called here.
   */
  public static FeedFragmentViewModel_Factory create(
      Provider<LocationRepository> locationRepositoryProvider,
      Provider<VenueRepository> venueRepositoryProvider,
      Provider<BookingsRepository> bookingRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FeedRepository> feedRepositoryProvider,
      Provider<PrilatiaApplication> appProvider,
      Provider<Boolean> disableInitialLoadingProvider) {
    return new FeedFragmentViewModel_Factory(
        locationRepositoryProvider,
        venueRepositoryProvider,
        bookingRepositoryProvider,
        userRepositoryProvider,
        feedRepositoryProvider,
        appProvider,
        disableInitialLoadingProvider);
  }

  /**
   * Builds the view model from values already resolved, for callers that don't go through
   * providers; given the same values it yields the same construction as get().
   */
  public static FeedFragmentViewModel newInstance(
      LocationRepository locationRepository,
      VenueRepository venueRepository,
      BookingsRepository bookingRepository,
      UserRepository userRepository,
      FeedRepository feedRepository,
      PrilatiaApplication app,
      boolean disableInitialLoading) {
    return new FeedFragmentViewModel(
        locationRepository,
        venueRepository,
        bookingRepository,
        userRepository,
        feedRepository,
        app,
        disableInitialLoading);
  }
}
