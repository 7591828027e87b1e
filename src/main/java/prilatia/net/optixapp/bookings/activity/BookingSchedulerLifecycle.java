package prilatia.net.optixapp.bookings.activity;

import java.util.List;
import java.util.TimeZone;

import prilatia.net.optixapp.bookings.model.BookingCosts;
import prilatia.net.optixapp.bookings.model.BookingPaymentMethod;
import prilatia.net.optixapp.bookings.model.ResourceAvailability;
import prilatia.net.optixapp.dataModels.BookingInfo;
import prilatia.net.optixapp.dataModels.Resource;
import prilatia.net.optixapp.dataModels.SchedulerItemInfo;
import prilatia.net.optixapp.type.TimeUnit;
import prilatia.net.optixapp.utilities.Lifecycle;
import prilatia.net.optixapp.widgets.WarningMessageLayout;

/**
 * Contract between the booking scheduler screen and its view model.
 */
interface BookingSchedulerLifecycle {
    interface View extends Lifecycle.View {

        void showRefreshing(boolean refreshing, boolean enable);

        /**
         * Slot size and display use the app's own TimeUnit type, not java.util.concurrent. Opening
         * and closing times bound the slots shown.
         */
        void initiateScheduler(int locationID, int maxBookingConstraint, int defaultBookingConstraint, int slotSize, int locationOpeningTime, int locationClosingTime, TimeUnit slotSizeUnit, TimeUnit slotDisplayUnit, boolean showSlotHeader, boolean showSlotFooter);

        void initiateResourceViewPager(ResourceAvailability resourceAvailability, List<ResourceAvailability> resourcesList);

        void initiateTimeSlot(List<ResourceAvailability.Times> timeSlots);

        void showAvailabilityError (Throwable error);

        void showAvailableTimeSlotsForBooking(int resId, int wsId, TimeZone timeZone, List<SchedulerItemInfo> selectedEntities);

        void hideSchedulerWarning();

        void showSchedulerWarning(WarningMessageLayout.MessageType messageType, String message);

        /**
         * Called after validation succeeds, with the costs and payment method the user must
         * confirm.
         */
        void showCreateBookingDialog(int locationId, int wsId, BookingCosts costs, BookingPaymentMethod paymentMethod);

        void onBookingValidationError (Throwable error);

        void onInitializationError (Throwable error);

        void showWorkspaceDetail(Resource workspace);

        void onBookingCreated(BookingInfo createdBooking);

        /**
         * Reports how many rooms passed validation for the chosen start time.
         */
        void onRoomBookingValidated(int numberOfRooms);

    }

    interface ViewModel extends Lifecycle.ViewModel {

        void loadScheduleForWorkspace(int resourceID);

        void changeWorkspaceScheduleStartTime(int spaceID);

        void onWorkspaceDetailClicked();

        void createBooking(int resID, int wsId, BookingCosts costs);

        /**
         * Both room methods take a location and a start time. Validation is expected to run before
         * creation.
         */
        void createRoomBooking(int locationID, int startTime);

        void validateRoomBooking(int locationID, int startTime);

        TimeZone getTimeZone();
    }
}
