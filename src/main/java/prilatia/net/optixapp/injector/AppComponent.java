package prilatia.net.optixapp.injector;

import com.apollographql.apollo.ApolloClient;

import javax.inject.Singleton;

import dagger.Component;
import prilatia.net.optixapp.PrilatiaApplication;

@Singleton
@Component(modules = AppModule.class)
public interface AppComponent {
    PrilatiaApplication app();

    ApolloClient apolloClient();
}
