/*
 * Runs the active-booking tray, a bottom sheet inside a subclass's CoordinatorLayout that lists
 * the user's current bookings and lets them end, extend, report or open one. onCreate builds the
 * view model, onPostCreate attaches the sheet and starts it hidden, and the view model is bound to
 * this activity only between onResume and onPause. The view model answers through the View
 * methods, which swap the sheet fragment, hide the sheet or show errors. Taps in the sheet
 * fragment arrive through the Callback methods, and the extend dialog reports back through
 * onUpdateReturn.
 */
package prilatia.net.optixapp.bookings.active;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import prilatia.net.optixapp.R;
import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.activities.GenericActivity;
import prilatia.net.optixapp.api.APIVenueService;
import prilatia.net.optixapp.bookings.BookingsRepository;
import prilatia.net.optixapp.bookings.model.ExtendedBookingCostInfo;
import prilatia.net.optixapp.dataModels.BookingInfo;
import prilatia.net.optixapp.dataModels.Resource;
import prilatia.net.optixapp.utilities.ApiErrorDialogButton;
import prilatia.net.optixapp.utilities.ApiErrorDialogUtil;
import prilatia.net.optixapp.utilities.AppUtil;
import prilatia.net.optixapp.utilities.Dialogs;
import prilatia.net.optixapp.utilities.OptixNavUtils;
import prilatia.net.optixapp.utilities.analytics.AmplitudeAnalytics;
import prilatia.net.optixapp.venue.VenueRepository;
import prilatia.net.optixapp.venue.venueLocation.VenueLocation;
import prilatia.net.optixapp.widgets.BottomSheetDelegate;

/**
 * Abstract, so each screen that shows the tray subclasses it and must call
 * setCoordinatorLayoutResId in its own onCreate.
 */
public abstract class ActiveBookingActivity extends GenericActivity implements
        ActiveBookingLifecycle.View, ActiveBookingBottomSheetFragment.Callback, ExtendBookingDialogFragment.ExtendBookingDialogInterface {

    /**
     * Filled by injection in onCreate; all three are handed to the view model's constructor.
     */
    @Inject PrilatiaApplication app;
    @Inject BookingsRepository bookingsRepository;
    @Inject VenueRepository venueRepository;

    /**
     * Created once per activity instance and carries state across recreation through saveState and
     * restoreState.
     */
    private ActiveBookingViewModel viewModel;
    /**
     * Wraps the sheet behaviour; hasActiveBooking tolerates a null delegate or behaviour, but
     * every other method here assumes both exist.
     */
    private BottomSheetDelegate bottomSheetDelegate;
    /**
     * Stays 0 until a subclass calls setCoordinatorLayoutResId, and onPostCreate throws if no
     * CoordinatorLayout is found for it.
     */
    private int containerResId;
    /**
     * Request code passed to ExtendBookingDialogFragment.newInstance in onExtendBookingClicked.
     */
    public static final int EXTEND_BOOKING_DIALOG_FRAGMENT = 12;


    /**
     * Keeps a collapsed sheet from being swiped away by turning hiding off once it collapses;
     * hideBottomSheet turns hiding back on before it hides.
     */
    private final BottomSheetBehavior.BottomSheetCallback internalCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            // Do nothing for now
        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetDelegate.getBehaviour().setHideable(false);
            }
        }
    };

    /*
     * Lifecycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bottomSheetDelegate = new BottomSheetDelegate(this);
        // The delegate is built before injection, but the view model must be built after it,
        // because its constructor reads the injected fields, which are null until inject runs.
        PrilatiaApplication.appComponent(this).inject(this);
        viewModel = new ActiveBookingViewModel(app, bookingsRepository, venueRepository);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Fails fast when the id was never set or names a view that is not a CoordinatorLayout,
        // which the bottom sheet behaviour needs.
        View view = findViewById(containerResId);
        if (view == null || !(view instanceof CoordinatorLayout)) {
            throw new IllegalStateException(
                    "You must provide layout with Coordinator layout in order to use bottom sheet for active booking tray." +
                            " Make sure you set coordinator layout resId in onCreate() of activity");
        }
        bottomSheetDelegate.attachToLayout((CoordinatorLayout) view);
        // The dimension resource is converted to pixels and truncated to an int.
        bottomSheetDelegate.getBehaviour().setPeekHeight((int) getResources().getDimension(R.dimen.active_booking_bottom_panel_height));

        bottomSheetDelegate.addBottomSheetCallback(internalCallback);
        // The sheet starts hidden; inside this class only collapseBottomSheet, expandBottomSheet
        // and onPeekLayoutClicked move it to another state.
        hideBottomSheet();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after the platform restore and before onResume attaches the view, so the view model
        // has its saved state before it talks to the view.
        viewModel.restoreState(savedInstanceState);
    }

    @Override protected void onResume() {
        super.onResume();
        // Paired with the detach in onPause, so the view model sees this activity only while it is
        // in the foreground.
        viewModel.onViewAttached(this);
    }

    @Override protected void onPause() {
        super.onPause();
        viewModel.onViewDetached();
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        viewModel.saveState(outState);
    }

    /*
     * MVVM lifecycle View implementation
     */
    @Override public void showActiveBooking(ActiveBookings activeBookings) {
        // With zero bookings nothing changes here, because hiding goes through
        // showNoActiveBooking. Otherwise a new fragment replaces the sheet's content under the
        // shared tag that showLoadingSpinner later searches for.
        if (activeBookings.numberOfBookings() > 0) {
            getSupportFragmentManager().beginTransaction()
                    .replace(bottomSheetDelegate.getBottomSheetResIdentifier(), ActiveBookingBottomSheetFragment.Companion.instance(activeBookings), ActiveBookingBottomSheetFragment.Companion.getTAG())
                    .commit();
        }
    }

    @Override public void showNoActiveBooking() {
        // Skips the call when the sheet is already hidden, so the hideable flag is not toggled for
        // nothing.
        if (BottomSheetBehavior.STATE_HIDDEN != bottomSheetDelegate.getBehaviour().getState()) {
            hideBottomSheet();
        }
    }

    @Override public void showBookingCanceled() {
        Toast.makeText(this, R.string.booking_active_ended_toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError (Throwable error) {
        // The spinner goes off first, since an error may end an extend request that onUpdateReturn
        // started.
        showLoadingSpinner(false);

        // Three cases: a null error gets the generic dialog, a message exactly equal to the
        // organization-access text gets an inactive-membership dialog whose button logs out, and
        // anything else is shown from the exception.
        if (error == null) {
            ApiErrorDialogUtil.unexpected(this);
        } else if ("Cannot access the provided organization".equals(error.getMessage())) {
            ApiErrorDialogButton button = new ApiErrorDialogButton("Log in again", new Runnable() {
                @Override
                public void run() {
                    logout();
                }
            });
            // Passes 999 as the dialog's code; the new instance is not kept anywhere.
            new ApiErrorDialogUtil(this, 999, "Inactive user", "Your membership is not active", null, button);
        } else {
            ApiErrorDialogUtil.showSimpleFromException(this, error);
        }
    }
    /*
     * Active booking interface
     */
    public final BottomSheetDelegate getBottomSheetDelegate() {
        return bottomSheetDelegate;
    }

    /**
     * Must be called before onPostCreate, because that is where the view is looked up.
     */
    public final void setCoordinatorLayoutResId(int resId) {
        this.containerResId = resId;
    }

    public final void collapseBottomSheet() {
        bottomSheetDelegate.getBehaviour().setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    public final void expandBottomSheet() {
        bottomSheetDelegate.getBehaviour().setState(BottomSheetBehavior.STATE_EXPANDED);
        // Only expanding logs an analytics event; collapsing and hiding do not.
        AmplitudeAnalytics.trackEvent(this,"Active Booking - Booking tapped");
    }

    public final void hideBottomSheet() {
        // Hideable must be true before the HIDDEN state is set, and the collapse callback switches
        // it off again.
        bottomSheetDelegate.getBehaviour().setHideable(true);
        bottomSheetDelegate.getBehaviour().setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * True in any sheet state other than hidden, such as collapsed or expanded. It reflects the
     * sheet itself, not the booking data.
     */
    public final boolean hasActiveBooking() {
        return bottomSheetDelegate != null
                && bottomSheetDelegate.getBehaviour() != null
                && bottomSheetDelegate.getBehaviour().getState() != BottomSheetBehavior.STATE_HIDDEN;
    }

    /*
     * ActiveBookingBottomSheetFragment CallbackImplementation
     */
    @Override
    public void onEndBookingClicked(final BookingInfo bookingInfo) {
        AmplitudeAnalytics.trackEvent(this,"Active Booking - End booking tapped");
        Dialogs.DialogCreator dialogCreator = new Dialogs.DialogCreator(this);
        dialogCreator.alert(getString(R.string.active_booking_cancel_dialog_title), getString(R.string.active_booking_cancel_dialog_message));
        // The confirm button reuses the dialog title string as its label. Only confirming reaches
        // cancelActiveBooking, and bookingInfo is final so the anonymous listener can capture it.
        dialogCreator.withPositive(getString(R.string.active_booking_cancel_dialog_title),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        AmplitudeAnalytics.trackEvent(ActiveBookingActivity.this,"Active Booking - End booking confirmed tapped");
                        viewModel.cancelActiveBooking(bookingInfo);
            }
        });
        // Close has an empty listener, so choosing it cancels nothing.
        dialogCreator.withNegative("Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        dialogCreator.show();
    }

    @Override
    public void onReportRoomClicked(BookingInfo bookingInfo) {
        AmplitudeAnalytics.trackEvent(this,"Active Booking - Report issue tapped");
        // Opens issue selection for the booking's location id and workspace id.
        OptixNavUtils.ReportIssue.selectIssue(
                this,
                bookingInfo.getLocationId(),
                bookingInfo.getWsId());
    }

    @Override
    public void onBookingClicked(BookingInfo bookingInfo, final Resource resource) {
        // Without a resource the tap is ignored and no event is tracked; past this check the
        // resource is not used.
        if (resource == null) {
            return;
        }
        AmplitudeAnalytics.trackEvent(this," Active Booking - View booking tapped");
        OptixNavUtils.Bookings.showBooking(this, bookingInfo, false);
    }

    @Override
    public void onExtendBookingClicked(BookingInfo bookingInfo) {
        // Collapses the tray, then shows the extend dialog under the tag extendBooking.
        collapseBottomSheet();
        FragmentManager fm = getSupportFragmentManager();
        ExtendBookingDialogFragment extendBookingDialog = ExtendBookingDialogFragment.newInstance(bookingInfo, EXTEND_BOOKING_DIALOG_FRAGMENT);
        extendBookingDialog.show(fm, "extendBooking");
    }

    @Override
    public void onUpdateReturn (BookingInfo existingBooking, ExtendedBookingCostInfo updatedBookingCostInfo) {
        // Starts the extension; the spinner stays on until bookingExtended or showError turns it
        // off.
        showLoadingSpinner( true);
        viewModel.extendBooking(existingBooking, updatedBookingCostInfo);
    }

    @Override
    public void bookingExtended(BookingInfo existingBooking, ExtendedBookingCostInfo updatedBookingCostInfo) {
        showLoadingSpinner(false);

        // Bookings are reloaded whatever the outcome, but the snackbar appears only when both
        // arguments are non-null.
        viewModel.loadActiveBookings(true);

        //Extension success
        if (existingBooking != null && updatedBookingCostInfo != null) {
            View rootView = findViewById(android.R.id.content);

            // The end time is worked out in the venue location's time zone, so it matches local
            // clock time.
            TimeZone locationTimeZone = AppUtil.getVenueLocationTimezone(this, VenueLocation.Companion.getVenueLocation(updatedBookingCostInfo.bookingCost.getLocationId()));

            //Booking Duration
            int extendDuration =  (int) updatedBookingCostInfo.bookingCost.durationAs(TimeUnit.MINUTES);

            //Extended to <time>
            String text = "Booking extended to " + AppUtil.timeString(this, AppUtil.getDayMinutes(this, updatedBookingCostInfo.bookingCost.getCheckinTimestamp(), locationTimeZone) + extendDuration);

            // Example: a check-in at 09:00 local gives 540 day minutes, and adding a 90-minute
            // duration gives 630, which timeString formats as the end time. For cost, a new total
            // of 30 against an existing 20 gives 10 added, but a new total of 15 against 20 stays
            // 15, because subtraction happens only when the new total is at least the old one.
            float additionalCost = updatedBookingCostInfo.bookingCost.getTotal();

            if (additionalCost >= existingBooking.getCostTotal()) {
                additionalCost = additionalCost - existingBooking.getCostTotal();
            }

            // Equal totals give exactly 0, and the sentence ends with a period instead of a cost
            // clause; the currency symbol comes from the static venue on APIVenueService.
            if (additionalCost != 0) {
                String formattedCost = AppUtil.formatCurrency(APIVenueService.venue.currencySymbol,  additionalCost);
                text += " - "+formattedCost+" added to your invoice.";
            } else {
                text += ".";
            }

            Snackbar.make(rootView, text, Snackbar.LENGTH_LONG).show();
        }
    }


    public void showLoadingSpinner( boolean showSpinner) {
        // Does nothing when the tray fragment is absent, for example before showActiveBooking has
        // placed one.
        Fragment activeBookingBottomSheet = getSupportFragmentManager().findFragmentByTag(ActiveBookingBottomSheetFragment.Companion.getTAG());
        if (activeBookingBottomSheet != null && activeBookingBottomSheet instanceof ActiveBookingBottomSheetFragment) {
            ((ActiveBookingBottomSheetFragment) activeBookingBottomSheet).showSpinner(showSpinner);
        }
    }

    @Override
    public void onPeekLayoutClicked() {
        // Acts as a toggle: from collapsed it expands, and from any other state, including
        // expanded or hidden, it collapses.
        if (BottomSheetBehavior.STATE_COLLAPSED == bottomSheetDelegate.getBehaviour().getState()) {
            expandBottomSheet();
        } else {
            collapseBottomSheet();
        }
    }
}
