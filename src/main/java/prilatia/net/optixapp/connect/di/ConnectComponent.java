package prilatia.net.optixapp.connect.di;

import dagger.Component;
import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.connect.ConnectService;
import prilatia.net.optixapp.connect.data.ConnectRepository;
import prilatia.net.optixapp.injector.AppComponent;
import prilatia.net.optixapp.utilities.PersistenceUtil;
import prilatia.net.optixapp.venue.VenueRepository;

/** The connect part of the graph: what the chat and directory components take from the app's, and the sync service. */
@Component(dependencies = AppComponent.class)
public interface ConnectComponent {
    /**
     * Only bindings exposed here reach the chat and directory components; leaving one out hides it
     * from them.
     */
    ConnectRepository connectRepository();

    PersistenceUtil persistenceUtil();

    PrilatiaApplication app();

    VenueRepository venueRepository();

    void inject(ConnectService connectService);
}
