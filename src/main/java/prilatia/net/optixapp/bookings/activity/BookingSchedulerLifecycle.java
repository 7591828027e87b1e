/*
 * Defines the scheduler screen's contract. The View receives scheduler limits, resource pages,
 * time slots, warnings, the create-booking dialog and the results of validation and creation. The
 * ViewModel loads a workspace's schedule for a chosen start time and validates or creates
 * bookings. For room bookings the View has onRoomBookingValidated, which receives a booking spec
 * id, and onBookingCreated, which receives the created booking. The outer interface is
 * package-private.
 */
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

interface BookingSchedulerLifecycle {
    interface View extends Lifecycle.View {

        void showRefreshing(boolean refreshing, boolean enable);

        /**
         * The advance units use the app's own TimeUnit type, not java.util.concurrent. Start and end
         * are epoch seconds; the booking limits are in minutes.
         */
        void initiateScheduler(int startTimeInSeconds, int endTimeInSeconds, int minimumBookingInMinutes, int maximumBookingInMinutes, int minAdvanceBooking, int maxAdvanceBooking, TimeUnit minAdvanceBookingUnit, TimeUnit maxAdvanceBookingUnit, boolean availableAllDay, boolean freeHand);

        /**
         * Gets the selected resource's availability together with the full list that backs the
         * pager.
         */
        void initiateResourceViewPager(ResourceAvailability resourceAvailability, List<ResourceAvailability> resourcesList);

        void initiateTimeSlot(List<ResourceAvailability.Times> timeSlots);

        void showAvailabilityError (Throwable error);

        /**
         * Takes day-minute values plus the time zone that interprets them, a different unit from
         * the seconds used by initiateScheduler.
         */
        void showAvailableTimeSlotsForBooking(int startDayMinute, int endDayMinute, TimeZone timeZone, List<SchedulerItemInfo> selectedEntities);

        void hideSchedulerWarning();

        void showSchedulerWarning(WarningMessageLayout.MessageType messageType, String message);

        /**
         * Check-in and check-out are int timestamps here, the same form createBooking takes back
         * along with the costs.
         */
        void showCreateBookingDialog(int checkInTimestamp, int checkOutTimestamp, BookingCosts costs, BookingPaymentMethod paymentMethod);

        /**
         * Errors have three separate handlers: availability, booking validation and
         * initialization.
         */
        void onBookingValidationError (Throwable error);

        void onInitializationError (Throwable error);

        void showWorkspaceDetail(Resource workspace);

        void onBookingCreated(BookingInfo createdBooking);

        /**
         * Receives the ID of the booking spec that holds the validated booking.
         */
        void onRoomBookingValidated(int bookingSpecId);

    }

    interface ViewModel extends Lifecycle.ViewModel {

        void loadScheduleForWorkspace(int selectedStartTime);

        void changeWorkspaceScheduleStartTime(int selectedStartTime);

        void onWorkspaceDetailClicked();

        /**
         * The caller supplies the costs here, whereas the room methods take only the two
         * timestamps.
         */
        void createBooking(int checkInTimestamp, int checkOutTimestamp, BookingCosts costs);

        /**
         * Both room methods take a check-in and a check-out time. Validation is expected to run before
         * creation.
         */
        void createRoomBooking(int checkInTimestamp, int checkOutTimestamp);

        void validateRoomBooking(int checkInTimestamp, int checkOutTimestamp);

        TimeZone getTimeZone();
    }
}
