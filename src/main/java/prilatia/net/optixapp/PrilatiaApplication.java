package prilatia.net.optixapp;

import android.app.Application;
import android.content.Context;

import prilatia.net.optixapp.injector.AppComponent;
import prilatia.net.optixapp.injector.AppModule;
import prilatia.net.optixapp.injector.DaggerAppComponent;

/**
 * The application: builds the object graph once, at start, and hands it to the screens and
 * services that ask for it through their context.
 */
public class PrilatiaApplication extends Application {
    /**
     * Null until onCreate runs.
     */
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once per process; AppModule receives this application.
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }

    public static PrilatiaApplication instance(Context context) {
        // Throws ClassCastException unless this class is the manifest's application.
        return (PrilatiaApplication) context.getApplicationContext();
    }

    public static AppComponent appComponent(Context context) {
        return instance(context).appComponent;
    }
}
