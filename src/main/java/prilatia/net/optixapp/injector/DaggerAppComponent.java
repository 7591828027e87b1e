package prilatia.net.optixapp.injector;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.activities.invoicing.InvoiceDetailActivity;
import prilatia.net.optixapp.activities.more.SettingsActivity;
import prilatia.net.optixapp.activities.plans.PlanActivity;
import prilatia.net.optixapp.products.ui.ProductsCollectionActivity;
import prilatia.net.optixapp.payments.PaymentRepository;
import prilatia.net.optixapp.bookings.BookingsRepository;
import prilatia.net.optixapp.bookings.active.ActiveBookingActivity;
import prilatia.net.optixapp.bookings.active.ActiveBookingActivity_MembersInjector;
import prilatia.net.optixapp.bookings.activity.ResourceTypeListActivity;
import prilatia.net.optixapp.bookings.activity.ResourceTypeListActivity_MembersInjector;
import prilatia.net.optixapp.bookings.activity.RoomDetailsActivity;
import prilatia.net.optixapp.bookings.activity.RoomDetailsActivity_MembersInjector;
import prilatia.net.optixapp.bookings.activity.comfirmation.ResourceBookingConfirmationActivity;
import prilatia.net.optixapp.bookings.desk.MultiDeskSelectionActivity;
import prilatia.net.optixapp.bookings.desk.MultiDeskSelectionActivity_MembersInjector;
import prilatia.net.optixapp.bookings.desk.SingleDeskBookingConfirmationActivity;
import prilatia.net.optixapp.bookings.desk.SingleDeskBookingConfirmationActivity_MembersInjector;
import prilatia.net.optixapp.bookings.filter.BookingTimeFilterFragment;
import prilatia.net.optixapp.bookings.filter.BookingTimeSlotFilterFragment;
import prilatia.net.optixapp.bookings.resource.ResourceListingFragment;
import prilatia.net.optixapp.connect.data.ConnectMemoryCache;
import prilatia.net.optixapp.connect.data.ConnectRepository;
import prilatia.net.optixapp.connect.data.LocalDataStore;
import prilatia.net.optixapp.connect.data.RemoteDataStore;
import prilatia.net.optixapp.activities.GenericActivity;
import prilatia.net.optixapp.activities.GenericActivity_MembersInjector;
import prilatia.net.optixapp.login.OAuthLoginWebviewActivity;
import prilatia.net.optixapp.login.RequestAccessActivity;
import prilatia.net.optixapp.notifications.NotificationHandlerService;
import prilatia.net.optixapp.persistence.MemoryCache;
import prilatia.net.optixapp.plans.PlansRepository;
import prilatia.net.optixapp.products.ProductsRepository;
import prilatia.net.optixapp.resourceAssignments.ResourceAssignmentsRepository;
import prilatia.net.optixapp.teams.TeamRepository;
import prilatia.net.optixapp.user.AuthManager;
import prilatia.net.optixapp.user.UserRepository;
import prilatia.net.optixapp.utilities.OptixDb;
import prilatia.net.optixapp.utilities.PersistenceUtil;
import prilatia.net.optixapp.utilities.TimeSource;
import prilatia.net.optixapp.venue.VenueManager;
import prilatia.net.optixapp.venue.VenueRepository;
import retrofit2.Retrofit;

/**
 * Written by hand in the shape of Dagger's output (no annotation processing in this build): every
 * binding of the application graph is a single instance for the life of the component.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<PrilatiaApplication> appProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<ApolloClient> apolloClientProvider;

  private Provider<PersistenceUtil> persistenceUtilProvider;

  private Provider<AuthManager> authManagerProvider;

  private Provider<VenueManager> venueManagerProvider;

  private Provider<MemoryCache> memoryCacheProvider;

  private Provider<OptixDb> optixDbProvider;

  private Provider<UserRepository> userRepositoryProvider;

  private Provider<PaymentRepository> paymentRepositoryProvider;

  private Provider<ProductsRepository> productsRepositoryProvider;

  private Provider<ResourceAssignmentsRepository> resourceAssignmentsRepositoryProvider;

  private Provider<VenueRepository> venueRepositoryProvider;

  private Provider<BookingsRepository> bookingsRepositoryProvider;

  private Provider<RemoteDataStore> connectRemoteDataStoreProvider;

  private Provider<LocalDataStore> connectLocalDataStoreProvider;

  private Provider<TimeSource> timeSourceProvider;

  private Provider<ConnectMemoryCache> connectMemoryCacheProvider;

  private Provider<ConnectRepository> connectRepositoryProvider;

  private Provider<PlansRepository> plansRepositoryProvider;

  private Provider<TeamRepository> teamRepositoryProvider;

  private DaggerAppComponent(AppModule appModuleParam) {
    initialize(appModuleParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final AppModule appModule) {
    this.appProvider = DoubleCheck.provider(appModule::app);
    this.okHttpClientProvider = DoubleCheck.provider(appModule::okHttpClient);
    this.retrofitProvider = DoubleCheck.provider(() -> appModule.retrofit(okHttpClientProvider.get()));
    this.apolloClientProvider = DoubleCheck.provider(() -> appModule.apolloClient(okHttpClientProvider.get()));
    this.persistenceUtilProvider = DoubleCheck.provider(() -> new PersistenceUtil(appProvider.get()));
    this.authManagerProvider = DoubleCheck.provider(() -> new AuthManager(appProvider.get()));
    this.venueManagerProvider = DoubleCheck.provider(() -> new VenueManager(appProvider.get()));
    this.memoryCacheProvider = DoubleCheck.provider(MemoryCache::new);
    this.optixDbProvider = DoubleCheck.provider(appModule::optixDb);
    this.userRepositoryProvider = DoubleCheck.provider(() -> appModule.userRepository(retrofitProvider.get(),
        persistenceUtilProvider.get(), authManagerProvider.get(), venueManagerProvider.get(), apolloClientProvider.get()));
    this.paymentRepositoryProvider = DoubleCheck.provider(() -> appModule.paymentRepository(retrofitProvider.get(),
        authManagerProvider.get(), venueManagerProvider.get(), apolloClientProvider.get()));
    this.productsRepositoryProvider = DoubleCheck.provider(() -> appModule.productsRepository(retrofitProvider.get(),
        venueManagerProvider.get(), apolloClientProvider.get()));
    this.resourceAssignmentsRepositoryProvider = DoubleCheck.provider(() -> appModule.resourceAssignmentsRepository(
        retrofitProvider.get(), venueManagerProvider.get(), apolloClientProvider.get()));
    this.venueRepositoryProvider = DoubleCheck.provider(() -> new VenueRepository(appProvider.get(), retrofitProvider.get(),
        apolloClientProvider.get(), memoryCacheProvider.get(), venueManagerProvider.get()));
    this.bookingsRepositoryProvider = DoubleCheck.provider(() -> appModule.bookingsRepository(retrofitProvider.get(),
        memoryCacheProvider.get(), authManagerProvider.get(), venueManagerProvider.get(), apolloClientProvider.get()));
    this.connectRemoteDataStoreProvider = DoubleCheck.provider(() -> appModule.connectRemoteDataStore(retrofitProvider.get()));
    this.connectLocalDataStoreProvider = DoubleCheck.provider(() -> appModule.connectLocalDataStore(optixDbProvider.get(),
        persistenceUtilProvider.get()));
    this.timeSourceProvider = DoubleCheck.provider(TimeSource::new);
    this.connectMemoryCacheProvider = DoubleCheck.provider(() -> appModule.connectMemoryCache(memoryCacheProvider.get(),
        timeSourceProvider.get()));
    this.connectRepositoryProvider = DoubleCheck.provider(() -> new ConnectRepository(appProvider.get(),
        connectRemoteDataStoreProvider.get(), connectLocalDataStoreProvider.get(), connectMemoryCacheProvider.get()));
    this.plansRepositoryProvider = DoubleCheck.provider(() -> appModule.plansRepository(retrofitProvider.get(),
        authManagerProvider.get(), venueManagerProvider.get()));
    this.teamRepositoryProvider = DoubleCheck.provider(() -> new TeamRepository(retrofitProvider.get(), authManagerProvider.get(),
        venueManagerProvider.get(), userRepositoryProvider.get()));
  }

  @Override
  public PrilatiaApplication app() {
    return appProvider.get();
  }

  @Override
  public ApolloClient apolloClient() {
    return apolloClientProvider.get();
  }

  @Override
  public Retrofit retrofit() {
    return retrofitProvider.get();
  }

  @Override
  public PersistenceUtil persistenceUtil() {
    return persistenceUtilProvider.get();
  }

  @Override
  public AuthManager authManager() {
    return authManagerProvider.get();
  }

  @Override
  public VenueManager venueManager() {
    return venueManagerProvider.get();
  }

  @Override
  public MemoryCache memoryCache() {
    return memoryCacheProvider.get();
  }

  @Override
  public OptixDb optixDb() {
    return optixDbProvider.get();
  }

  @Override
  public UserRepository userRepository() {
    return userRepositoryProvider.get();
  }

  @Override
  public PaymentRepository paymentRepository() {
    return paymentRepositoryProvider.get();
  }

  @Override
  public ProductsRepository productsRepository() {
    return productsRepositoryProvider.get();
  }

  @Override
  public ResourceAssignmentsRepository resourceAssignmentsRepository() {
    return resourceAssignmentsRepositoryProvider.get();
  }

  @Override
  public VenueRepository venueRepository() {
    return venueRepositoryProvider.get();
  }

  @Override
  public BookingsRepository bookingsRepository() {
    return bookingsRepositoryProvider.get();
  }

  @Override
  public ConnectRepository connectRepository() {
    return connectRepositoryProvider.get();
  }

  @Override
  public PlansRepository plansRepository() {
    return plansRepositoryProvider.get();
  }

  @Override
  public TeamRepository teamRepository() {
    return teamRepositoryProvider.get();
  }

  @Override
  public void inject(OAuthLoginWebviewActivity activity) {
    injectGenericActivity(activity);
    activity.setVenueRepo(venueRepositoryProvider.get());
  }

  @Override
  public void inject(RequestAccessActivity activity) {
    injectGenericActivity(activity);
    activity.setVenueRepository(venueRepositoryProvider.get());
    activity.setUserRepository(userRepositoryProvider.get());
  }

  @Override
  public void inject(ActiveBookingActivity activity) {
    ActiveBookingActivity_MembersInjector.create(optixDbProvider, persistenceUtilProvider, venueRepositoryProvider, appProvider,
        bookingsRepositoryProvider).injectMembers(activity);
  }

  @Override
  public void inject(ResourceTypeListActivity activity) {
    ResourceTypeListActivity_MembersInjector.create(optixDbProvider, persistenceUtilProvider, venueRepositoryProvider,
        bookingsRepositoryProvider, appProvider).injectMembers(activity);
  }

  @Override
  public void inject(RoomDetailsActivity activity) {
    RoomDetailsActivity_MembersInjector.create(optixDbProvider, persistenceUtilProvider, venueRepositoryProvider,
        userRepositoryProvider, bookingsRepositoryProvider, appProvider).injectMembers(activity);
  }

  @Override
  public void inject(ResourceBookingConfirmationActivity activity) {
    injectGenericActivity(activity);
    activity.setBookingsRepository(bookingsRepositoryProvider.get());
    activity.setVenueRepository(venueRepositoryProvider.get());
    activity.setApp(appProvider.get());
  }

  @Override
  public void inject(MultiDeskSelectionActivity activity) {
    MultiDeskSelectionActivity_MembersInjector.create(optixDbProvider, persistenceUtilProvider, venueRepositoryProvider,
        bookingsRepositoryProvider, userRepositoryProvider).injectMembers(activity);
  }

  @Override
  public void inject(SingleDeskBookingConfirmationActivity activity) {
    SingleDeskBookingConfirmationActivity_MembersInjector.create(optixDbProvider, persistenceUtilProvider, venueRepositoryProvider,
        bookingsRepositoryProvider, plansRepositoryProvider, teamRepositoryProvider, appProvider).injectMembers(activity);
  }

  @Override
  public void inject(ResourceListingFragment fragment) {
    fragment.setApp(appProvider.get());
    fragment.setBookingsRepository(bookingsRepositoryProvider.get());
    fragment.setUserRepository(userRepositoryProvider.get());
    fragment.setVenueRepository(venueRepositoryProvider.get());
  }

  @Override
  public void inject(BookingTimeFilterFragment fragment) {
    fragment.setApp(appProvider.get());
    fragment.setBookingsRepository(bookingsRepositoryProvider.get());
    fragment.setUserRepository(userRepositoryProvider.get());
    fragment.setVenueRepository(venueRepositoryProvider.get());
  }

  @Override
  public void inject(BookingTimeSlotFilterFragment fragment) {
    fragment.setApp(appProvider.get());
    fragment.setBookingsRepository(bookingsRepositoryProvider.get());
    fragment.setUserRepository(userRepositoryProvider.get());
    fragment.setVenueRepository(venueRepositoryProvider.get());
  }

  @Override
  public void inject(SettingsActivity activity) {
    injectGenericActivity(activity);
    activity.setUserRepository(userRepositoryProvider.get());
  }

  @Override
  public void inject(InvoiceDetailActivity activity) {
    injectGenericActivity(activity);
    activity.setVenueRepository(venueRepositoryProvider.get());
    activity.setPaymentRepository(paymentRepositoryProvider.get());
  }

  @Override
  public void inject(PlanActivity activity) {
    injectGenericActivity(activity);
    activity.setVenueRepository(venueRepositoryProvider.get());
    activity.setUserRepository(userRepositoryProvider.get());
    activity.setPlansRepository(plansRepositoryProvider.get());
    activity.setTeamRepository(teamRepositoryProvider.get());
  }

  @Override
  public void inject(ProductsCollectionActivity activity) {
    injectGenericActivity(activity);
    activity.setApp(appProvider.get());
    activity.setProductsRepository(productsRepositoryProvider.get());
    activity.setVenueRepository(venueRepositoryProvider.get());
  }

  @Override
  public void inject(NotificationHandlerService service) {
    service.setVenueRepository$optixapp(venueRepositoryProvider.get());
  }

  private void injectGenericActivity(GenericActivity activity) {
    GenericActivity_MembersInjector.create(optixDbProvider, persistenceUtilProvider, venueRepositoryProvider).injectMembers(activity);
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule);
    }
  }
}
