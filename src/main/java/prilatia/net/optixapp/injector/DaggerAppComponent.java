package prilatia.net.optixapp.injector;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import prilatia.net.optixapp.PrilatiaApplication;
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
  }

  @Override
  public PrilatiaApplication app() {
    return appProvider.get();
  }

  @Override
  public ApolloClient apolloClient() {
    return apolloClientProvider.get();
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
