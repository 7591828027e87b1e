package prilatia.net.optixapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import prilatia.net.optixapp.PrilatiaApplication;
import javax.inject.Inject;

import prilatia.net.optixapp.R;
import prilatia.net.optixapp.api.APIAuthService;
import prilatia.net.optixapp.api.APIVenueService;
import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException;
import prilatia.net.optixapp.injector.AppComponent;
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil;
import prilatia.net.optixapp.utilities.OptixDb;
import prilatia.net.optixapp.utilities.PersistenceUtil;
import prilatia.net.optixapp.venue.VenueRepository;

/**
 * The base of the app's screens: the toolbar, the loading screen, the app's object graph, whether
 * the screen is in front, and signing out.
 */
public class GenericActivity extends AppCompatActivity {
    public Toolbar toolbar;

    @Inject
    public OptixDb optixDb;

    @Inject
    public PersistenceUtil persistenceUtil;

    @Inject
    public VenueRepository venueRepository;

    private boolean activityResumed;

    /** Set before onCreate by screens that read the venue (APIVenueService.venue): onCreate loads it when it is not there. */
    public boolean requireVenueInfo;

    /** Whether the screen may ask for the venue's terms; screens shown before sign-in turn it off. */
    private boolean allowTermsAndConditionsCheck = true;

    private View loadingScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireVenueInfo is read here, so a subclass must set it before calling super.onCreate.
        // Only the first emission is taken and nothing waits for it: the screen goes on before the
        // venue arrives, and a failure is only logged.
        if (requireVenueInfo && APIVenueService.venue == null) {
            getAppComponent().venueRepository().getFullVenueInfo(false).take(1)
                    .subscribe(locations -> { }, error -> Log.e("venue", "The venue could not be loaded", error));
        }
    }

    public AppComponent getAppComponent() {
        return PrilatiaApplication.appComponent(this);
    }

    public void setupDefaultToolbar(@StringRes int title) {
        setupDefaultToolbar(getString(title));
    }

    /** Makes the layout's R.id.toolbar the action bar, with the given title and a back arrow. */
    public void setupDefaultToolbar(String title) {
        toolbar = findViewById(R.id.toolbar);
        // A layout without R.id.toolbar keeps the default action bar and gets no title here.
        if (toolbar == null) return;
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        // The first screen of a task has no back arrow. Elsewhere the arrow does the same as the
        // back key.
        if (!isTaskRoot() && getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    public void setAllowTermsAndConditionsCheck(boolean allow) {
        allowTermsAndConditionsCheck = allow;
    }

    public boolean isActivityResumed() {
        return activityResumed;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityResumed = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so code run while pausing already sees the screen as not
        // resumed.
        activityResumed = false;
        super.onPause();
    }

    /** A server's error in its dialog; any other error as message, when there is one. */
    public void showErrorMessage(Throwable t, String message) {
        // A server's error always goes to the dialog, even when a message is given. A null or
        // empty message also falls back to the dialog.
        if (t instanceof ApiRequestException || message == null || message.isEmpty()) ApiErrorDialogUtil.showSimpleFromException(this, t);
        else Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void showLoadingScreen() {
        showLoadingScreen(true);
    }

    /** Covers the content with a spinner that takes the touches until hideLoadingScreen. */
    public void showLoadingScreen(boolean animated) {
        // The overlay is built once and then only shown again. Being clickable, it keeps touches
        // from the views beneath. Its colour is black at alpha 0x66. The animated flag is not read
        // here.
        if (loadingScreen == null) {
            FrameLayout overlay = new FrameLayout(this);
            overlay.setClickable(true);
            overlay.setBackgroundColor(0x66000000);
            overlay.addView(new ProgressBar(this), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            loadingScreen = overlay;
            ((ViewGroup) findViewById(android.R.id.content)).addView(overlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        loadingScreen.setVisibility(View.VISIBLE);
    }

    /** Hides the spinner; after an animated hide, loadingScreenAnimationCompleted follows. */
    public void hideLoadingScreen(boolean animated) {
        if (loadingScreen != null) loadingScreen.setVisibility(View.GONE);
        // An animated hide calls loadingScreenAnimationCompleted at once, since no animation runs.
        // Overrides should not expect a delay.
        if (animated) loadingScreenAnimationCompleted();
    }

    /** Screens that move on once the loading screen is gone override this. */
    public void loadingScreenAnimationCompleted() {
        loadingScreenAnimationCompleted(false);
    }

    /** The loading screen's end; release drops its views, which the next showLoadingScreen builds again. */
    public void loadingScreenAnimationCompleted(boolean release) {
        // Without release nothing happens, so the overlay stays attached, hidden, for reuse.
        if (release && loadingScreen != null) {
            ((ViewGroup) loadingScreen.getParent()).removeView(loadingScreen);
            loadingScreen = null;
        }
    }

    /** Ends the session and starts the app again from its launcher screen, in a new task. */
    public void logout() {
        APIAuthService.logout(this);
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // CLEAR_TASK with NEW_TASK ends the whole back stack, so no screen of the signed-out
        // session can be returned to.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
