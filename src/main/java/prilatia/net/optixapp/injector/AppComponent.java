package prilatia.net.optixapp.injector;

import com.apollographql.apollo.ApolloClient;

import javax.inject.Singleton;

import dagger.Component;
import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.bookings.BookingsRepository;
import prilatia.net.optixapp.connect.data.ConnectRepository;
import prilatia.net.optixapp.login.OAuthLoginWebviewActivity;
import prilatia.net.optixapp.login.RequestAccessActivity;
import prilatia.net.optixapp.payments.PaymentRepository;
import prilatia.net.optixapp.persistence.MemoryCache;
import prilatia.net.optixapp.plans.PlansRepository;
import prilatia.net.optixapp.products.ProductsRepository;
import prilatia.net.optixapp.resourceAssignments.ResourceAssignmentsRepository;
import prilatia.net.optixapp.user.AuthManager;
import prilatia.net.optixapp.user.UserRepository;
import prilatia.net.optixapp.utilities.OptixDb;
import prilatia.net.optixapp.utilities.PersistenceUtil;
import prilatia.net.optixapp.venue.VenueManager;
import prilatia.net.optixapp.venue.VenueRepository;
import retrofit2.Retrofit;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
    PrilatiaApplication app();

    ApolloClient apolloClient();

    Retrofit retrofit();

    PersistenceUtil persistenceUtil();

    AuthManager authManager();

    VenueManager venueManager();

    MemoryCache memoryCache();

    OptixDb optixDb();

    UserRepository userRepository();

    PaymentRepository paymentRepository();

    ProductsRepository productsRepository();

    ResourceAssignmentsRepository resourceAssignmentsRepository();

    VenueRepository venueRepository();

    BookingsRepository bookingsRepository();

    ConnectRepository connectRepository();

    PlansRepository plansRepository();

    void inject(OAuthLoginWebviewActivity activity);

    void inject(RequestAccessActivity activity);
}
