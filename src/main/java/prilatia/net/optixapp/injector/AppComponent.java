/*
 * Dagger's root component for the app, built from AppModule. Its provision methods hand out the
 * shared clients, storage and repositories to code that builds objects itself, such as the home
 * page fetching its repositories. Its inject methods fill the @Inject members of the listed
 * activities, fragments and service. Because the component is @Singleton, a binding scoped
 * @Singleton is created once and shared by every caller of one component instance.
 */
package prilatia.net.optixapp.injector;

import com.apollographql.apollo.ApolloClient;

import javax.inject.Singleton;

import dagger.Component;
import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.activities.invoicing.InvoiceDetailActivity;
import prilatia.net.optixapp.activities.more.SettingsActivity;
import prilatia.net.optixapp.activities.plans.PlanActivity;
import prilatia.net.optixapp.bookings.BookingsRepository;
import prilatia.net.optixapp.bookings.active.ActiveBookingActivity;
import prilatia.net.optixapp.bookings.activity.ResourceTypeListActivity;
import prilatia.net.optixapp.bookings.activity.RoomDetailsActivity;
import prilatia.net.optixapp.bookings.activity.comfirmation.ResourceBookingConfirmationActivity;
import prilatia.net.optixapp.bookings.desk.MultiDeskSelectionActivity;
import prilatia.net.optixapp.bookings.desk.SingleDeskBookingConfirmationActivity;
import prilatia.net.optixapp.bookings.filter.BookingTimeFilterFragment;
import prilatia.net.optixapp.bookings.filter.BookingTimeSlotFilterFragment;
import prilatia.net.optixapp.bookings.resource.ResourceListingFragment;
import prilatia.net.optixapp.connect.data.ConnectRepository;
import prilatia.net.optixapp.login.OAuthLoginWebviewActivity;
import prilatia.net.optixapp.login.RequestAccessActivity;
import prilatia.net.optixapp.payments.PaymentRepository;
import prilatia.net.optixapp.notifications.NotificationHandlerService;
import prilatia.net.optixapp.persistence.MemoryCache;
import prilatia.net.optixapp.plans.PlansRepository;
import prilatia.net.optixapp.products.ProductsRepository;
import prilatia.net.optixapp.products.ui.ProductsCollectionActivity;
import prilatia.net.optixapp.resourceAssignments.ResourceAssignmentsRepository;
import prilatia.net.optixapp.teams.TeamRepository;
import prilatia.net.optixapp.user.AuthManager;
import prilatia.net.optixapp.user.UserRepository;
import prilatia.net.optixapp.utilities.OptixDb;
import prilatia.net.optixapp.utilities.PersistenceUtil;
import prilatia.net.optixapp.venue.VenueManager;
import prilatia.net.optixapp.venue.VenueRepository;
import retrofit2.Retrofit;

/**
 * This component may use only bindings that have this scope or no scope.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
    PrilatiaApplication app();

    /**
     * The GraphQL client and, below it, the Retrofit REST client, as AppModule provides them.
     */
    ApolloClient apolloClient();

    Retrofit retrofit();

    PersistenceUtil persistenceUtil();

    AuthManager authManager();

    VenueManager venueManager();

    MemoryCache memoryCache();

    OptixDb optixDb();

    /**
     * Repository getters; the home page takes its venue, bookings, user and products repositories
     * from here.
     */
    UserRepository userRepository();

    PaymentRepository paymentRepository();

    ProductsRepository productsRepository();

    ResourceAssignmentsRepository resourceAssignmentsRepository();

    VenueRepository venueRepository();

    BookingsRepository bookingsRepository();

    ConnectRepository connectRepository();

    PlansRepository plansRepository();

    TeamRepository teamRepository();

    void inject(OAuthLoginWebviewActivity activity);

    void inject(RequestAccessActivity activity);

    void inject(ActiveBookingActivity activity);

    void inject(ResourceTypeListActivity activity);

    void inject(RoomDetailsActivity activity);

    void inject(ResourceBookingConfirmationActivity activity);

    void inject(MultiDeskSelectionActivity activity);

    void inject(SingleDeskBookingConfirmationActivity activity);

    void inject(ResourceListingFragment fragment);

    void inject(BookingTimeFilterFragment fragment);

    void inject(BookingTimeSlotFilterFragment fragment);

    void inject(SettingsActivity activity);

    void inject(InvoiceDetailActivity activity);

    void inject(PlanActivity activity);

    void inject(ProductsCollectionActivity activity);

    /**
     * The only service on the list, filled the same way as the activities.
     */
    void inject(NotificationHandlerService service);
}
