package prilatia.net.optixapp.api;

import prilatia.net.optixapp.dataModels.Resource;

/** The booking lists' filters: when the bookings are (time) and what they book (category). */
public class APIBookingService {
    public enum MyBookingsTimeFilter { NOW, FUTURE, PAST }

    public enum MyBookingsCategory {
        /**
         * Each category carries its Resource booking type, so lists are filtered by comparing
         * bookingType.
         */
        ROOM(Resource.BOOKING_TYPE_ROOM), DESK(Resource.BOOKING_TYPE_DESK), RESOURCE(Resource.BOOKING_TYPE_RESOURCE);

        /** The BookingInfo.bookingType of the category's bookings. */
        public final String bookingType;

        MyBookingsCategory(String bookingType) {
            this.bookingType = bookingType;
        }
    }
}
