package prilatia.net.optixapp.dataModels;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * What one booking costs: its total and tax, and how much of a plan allowance it uses (planUsed,
 * in planTimeUnit; allowanceId null when none). bookingId is null for a booking not yet made.
 */
public class BookingCost {
    public enum BookingCostTimeUnit { HOUR, DAY, MONEY }

    public Integer bookingId;
    /**
     * The start has no setter or public field; read it through getCheckinTimestamp.
     */
    private final int checkinTimestamp;
    public final int checkoutTimestamp;
    public float total;
    public float tax;
    public float planUsed;
    public BookingCostTimeUnit planTimeUnit;
    public String allowanceId;
    /** Where the booking is, when the caller knows: its location (-1 when not) and workspaces. */
    public int locationId = -1;
    public List<Integer> workspaceIds = new ArrayList<>();

    public BookingCost(Integer bookingId, int checkinTimestamp, int checkoutTimestamp, float total, float tax,
                       float planUsed, BookingCostTimeUnit planTimeUnit, String allowanceId) {
        this.bookingId = bookingId;
        this.checkinTimestamp = checkinTimestamp;
        this.checkoutTimestamp = checkoutTimestamp;
        this.total = total;
        this.tax = tax;
        this.planUsed = planUsed;
        this.planTimeUnit = planTimeUnit;
        this.allowanceId = allowanceId;
    }

    public float getTotal() {
        return total;
    }

    public int getLocationId() {
        return locationId;
    }

    public int getCheckinTimestamp() {
        return checkinTimestamp;
    }

    /** The booking's length in seconds, minutes or hours; other units are refused. */
    public float durationAs(TimeUnit timeUnit) {
        // The ints are subtracted before widening; an end before the start gives a negative
        // length.
        return BookingInfo.Companion.durationAs((double) (checkoutTimestamp - checkinTimestamp), timeUnit);
    }

    /** The costs as one booking: from the first start to the last end, totals, tax and plan usage summed. */
    public static BookingCost sum(List<BookingCost> costs) {
        // costs must not be empty; get(0) throws on an empty list.
        BookingCost first = costs.get(0);
        int checkin = first.checkinTimestamp;
        int checkout = first.checkoutTimestamp;
        float total = 0f, tax = 0f, planUsed = 0f;
        for (BookingCost cost : costs) {
            checkin = Math.min(checkin, cost.checkinTimestamp);
            checkout = Math.max(checkout, cost.checkoutTimestamp);
            total += cost.total;
            tax += cost.tax;
            planUsed += cost.planUsed;
        }
        // The id, plan unit and allowance are the first cost's. For example, 10:00-12:00 and
        // 13:00-14:00 become one cost from 10:00 to 14:00, with the gap included.
        return new BookingCost(first.bookingId, checkin, checkout, total, tax, planUsed, first.planTimeUnit, first.allowanceId);
    }
}
