/*
 * Defines the contract between the booking-edit screen and its view model. The view model pushes
 * editing permissions, refresh state, the recurrence row, scheduler navigation and errors to the
 * View. The View reads and writes the edited title, notes, participants, recurrence and new times
 * through the ViewModel before asking it to validate, update or cancel. Both inner interfaces
 * extend the shared Lifecycle ones, and the outer interface is package-private.
 */
package prilatia.net.optixapp.bookings.activity;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import prilatia.net.optixapp.bookings.model.BookingRecurrence;
import prilatia.net.optixapp.bookings.model.RecurrenceConflictItem;
import prilatia.net.optixapp.dataModels.BookingCost;
import prilatia.net.optixapp.dataModels.BookingInfo;
import prilatia.net.optixapp.dataModels.Participant;
import prilatia.net.optixapp.dataModels.Resource;
import prilatia.net.optixapp.utilities.Lifecycle;

interface BookingEditLifecycle {
    interface View extends Lifecycle.View {

        void enableTitleEditing(boolean enable);

        void enableParticipantsEditing(boolean enable);

        void enableNotesEditing(boolean enable);

        void enableButtons(boolean enable);

        /**
         * Takes two flags, so one call sets both the refresh state and whether the buttons are
         * enabled.
         */
        void showRefreshing(final boolean refreshing, boolean buttonsEnabled);

        void setupRecurringBookingRow(boolean isRecurring, BookingRecurrence recurrence, List<RecurrenceConflictItem> conflicts);

        /**
         * Offers two ways into the scheduler: with the booking, its workspace and its original
         * start and end, or with a booking spec id alone.
         */
        void openBookingScheduler(BookingInfo booking, Resource workspace, int orig_start, int orig_end);

        void openBookingScheduler(int bookingSpecId);

        void showError(final int statusCode, final String errorMessage,final String detail);

        void showBookingAlreadyEndedDialog();
    }

    interface ViewModel extends Lifecycle.ViewModel {
        void cancelRoomBooking();

        void updateRoomBooking();

        void onEditBookingTimeClicked();

        ArrayList<Participant> getCurrentParticipants();

        void setCurrentParticipants(ArrayList<Participant> participants);

        void validateBooking();

        String getBookingNotes();

        void setBookingNotes(String notes);

        String getBookingTitle();

        void setBookingTitle(String title);

        BookingRecurrence getBookingRecurrence();

        void setBookingRecurrence(BookingRecurrence recurrence);

        BookingCost getNewValidatedCost();

        TimeZone getTimeZone();

        /**
         * These start and end getters, like getChangeMultipleBooking, return boxed types that may
         * be null, while the setters take primitives; assigning a null result to an int or boolean
         * throws NullPointerException.
         */
        Integer getNewSelectedStartTime();

        void setNewSelectedStartTime(int startTime);

        Integer getNewSelectedEndTime();

        void setNewSelectedEndTime(int endTime);

        BookingInfo getBookingInfo();

        Boolean getChangeMultipleBooking();

        int getBookingSpecId();

        String getActivityDismissionTriggeredBy();

        /**
         * Both participant helpers take the list as an argument, so they work on whatever list the
         * caller passes rather than on the stored participants.
         */
        Participant getParticipantInParticipantArray(ArrayList<Participant> participants, Participant inParticipant);

        void removeParticipantIfExistsInArrayList(ArrayList<Participant> participants, Participant inParticipant);
    }
}
