package prilatia.net.optixapp.injector;

import com.apollographql.apollo.ApolloClient;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.R;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's outside connections: one HTTP client that carries the signed-in member's access token,
 * REST through Retrofit and GraphQL through Apollo, both on the server address setting.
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
            String token = app.getSharedPreferences("auth", 0).getString("access_token", null);
            if (token != null && request.header("access_token") == null) {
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
}
