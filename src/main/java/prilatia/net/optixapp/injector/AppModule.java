package prilatia.net.optixapp.injector;

import com.apollographql.apollo.ApolloClient;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.R;
import prilatia.net.optixapp.api.APIAuthService;
import prilatia.net.optixapp.connect.data.ConnectAPI;
import prilatia.net.optixapp.connect.data.ConnectDatabase;
import prilatia.net.optixapp.connect.data.ConnectMemoryCache;
import prilatia.net.optixapp.connect.data.ConnectRemoteServer;
import prilatia.net.optixapp.connect.data.LocalDataStore;
import prilatia.net.optixapp.connect.data.RemoteDataStore;
import prilatia.net.optixapp.payments.PaymentRepository;
import prilatia.net.optixapp.products.ProductsRepository;
import prilatia.net.optixapp.resourceAssignments.ResourceAssignmentsRepository;
import prilatia.net.optixapp.bookings.BookingsRepository;
import prilatia.net.optixapp.persistence.MemoryCache;
import prilatia.net.optixapp.plans.PlansRepository;
import prilatia.net.optixapp.user.AuthManager;
import prilatia.net.optixapp.user.UserRepository;
import prilatia.net.optixapp.utilities.OptixDb;
import prilatia.net.optixapp.utilities.PersistenceUtil;
import prilatia.net.optixapp.utilities.TimeSource;
import prilatia.net.optixapp.venue.VenueManager;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's outside connections: one HTTP client that carries the signed-in member's access token
 * (unless a call sets its own), REST through Retrofit and GraphQL through Apollo, both on the server
 * address setting; and the objects that need more than an @Inject constructor.
 */
@Module
public class AppModule {
    private final PrilatiaApplication app;

    public AppModule(PrilatiaApplication app) {
        this.app = app;
    }

    @Provides
    @Singleton
    PrilatiaApplication app() {
        return app;
    }

    @Provides
    @Singleton
    OkHttpClient okHttpClient() {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            String token = APIAuthService.getAccessToken(app);
            if (!token.isEmpty() && request.header("access_token") == null) {
                request = request.newBuilder().header("access_token", token).build();
            }
            return chain.proceed(request);
        }).build();
    }

    @Provides
    @Singleton
    Retrofit retrofit(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(app.getString(R.string.server_address))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    ApolloClient apolloClient(OkHttpClient client) {
        return ApolloClient.builder()
                .serverUrl(app.getString(R.string.server_address) + "graphql")
                .okHttpClient(client)
                .build();
    }

    @Provides
    @Singleton
    OptixDb optixDb() {
        return new OptixDb(app);
    }

    @Provides
    @Singleton
    UserRepository userRepository(Retrofit retrofit, PersistenceUtil preferences, AuthManager auth, VenueManager venueManager, ApolloClient apollo) {
        return new UserRepository(app, retrofit, preferences, auth, venueManager, apollo);
    }

    @Provides
    @Singleton
    PaymentRepository paymentRepository(Retrofit retrofit, AuthManager auth, VenueManager venueManager, ApolloClient apollo) {
        return new PaymentRepository(app, retrofit, auth, venueManager, apollo);
    }

    @Provides
    @Singleton
    ProductsRepository productsRepository(Retrofit retrofit, VenueManager venueManager, ApolloClient apollo) {
        return new ProductsRepository(app, retrofit, venueManager, apollo);
    }

    @Provides
    @Singleton
    ResourceAssignmentsRepository resourceAssignmentsRepository(Retrofit retrofit, VenueManager venueManager, ApolloClient apollo) {
        return new ResourceAssignmentsRepository(app, retrofit, venueManager, apollo);
    }

    @Provides
    @Singleton
    BookingsRepository bookingsRepository(Retrofit retrofit, MemoryCache memoryCache, AuthManager auth, VenueManager venueManager, ApolloClient apollo) {
        return new BookingsRepository(app, retrofit, memoryCache, auth, venueManager, apollo);
    }

    /** Connect's server store, on the REST calls of ConnectAPI. */
    @Provides
    @Singleton
    RemoteDataStore connectRemoteDataStore(Retrofit retrofit) {
        return new ConnectRemoteServer(retrofit.create(ConnectAPI.class));
    }

    /** Connect's stored copy: the SQLite tables (the memory cache, also a LocalDataStore, holds only the groups). */
    @Provides
    @Singleton
    LocalDataStore connectLocalDataStore(OptixDb optixDb, PersistenceUtil preferences) {
        return new ConnectDatabase(optixDb, preferences);
    }

    @Provides
    @Singleton
    ConnectMemoryCache connectMemoryCache(MemoryCache memoryCache, TimeSource timeSource) {
        return new ConnectMemoryCache(memoryCache, timeSource);
    }

    @Provides
    @Singleton
    PlansRepository plansRepository(Retrofit retrofit, AuthManager auth, VenueManager venueManager) {
        return new PlansRepository(retrofit, auth, venueManager);
    }
}
