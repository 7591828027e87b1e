/*
 * Represents one booking entry inside a booking set as a GraphQL input object with nine optional
 * fields: ID strings, two Integers, a nested BookingPaymentInput, a list of BookingInviteeInput
 * and three Boolean flags. Every field is an Input, so the Builder starts all nine absent and
 * build() never fails. marshaller() walks the fields in declaration order and writes only those
 * marked defined. It hands ID values to the writer tagged CustomType.ID and passes nested objects
 * to their own marshallers, so one call produces the full nested structure of payment and
 * invitees.
 */
package prilatia.net.optixapp.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;
import java.util.List;
import java.util.Objects;

public final class BookingSetElementInput implements InputType {
  /**
   * String-typed in Java but written as the ID custom scalar, not as a plain string.
   */
  private final Input<String> booking_id;

  /**
   * Holds a list of ID strings; each element is written with CustomType.ID.
   */
  private final Input<List<String>> resource_id;

  private final Input<Integer> start_timestamp;

  private final Input<Integer> end_timestamp;

  private final Input<BookingPaymentInput> payment;

  private final Input<Boolean> create_online_meeting;

  private final Input<List<BookingInviteeInput>> invitees;

  private final Input<Boolean> is_cancelled;

  private final Input<Boolean> is_ended_manually;

  /**
   * Package-private; Builder.build() passes its current wrappers, which are never null because the
   * setters either create them or reject null ones.
   */
  BookingSetElementInput(Input<String> booking_id, Input<List<String>> resource_id, Input<Integer> start_timestamp, Input<Integer> end_timestamp, Input<BookingPaymentInput> payment, Input<Boolean> create_online_meeting, Input<List<BookingInviteeInput>> invitees, Input<Boolean> is_cancelled, Input<Boolean> is_ended_manually) {
    this.booking_id = booking_id;
    this.resource_id = resource_id;
    this.start_timestamp = start_timestamp;
    this.end_timestamp = end_timestamp;
    this.payment = payment;
    this.create_online_meeting = create_online_meeting;
    this.invitees = invitees;
    this.is_cancelled = is_cancelled;
    this.is_ended_manually = is_ended_manually;
  }

  /**
   * Accessors return the wrapped value, so absent and explicit null both read as null here.
   */
  public String booking_id() {
    return this.booking_id.value;
  }

  public List<String> resource_id() {
    return this.resource_id.value;
  }

  public Integer start_timestamp() {
    return this.start_timestamp.value;
  }

  public Integer end_timestamp() {
    return this.end_timestamp.value;
  }

  public BookingPaymentInput payment() {
    return this.payment.value;
  }

  public Boolean create_online_meeting() {
    return this.create_online_meeting.value;
  }

  public List<BookingInviteeInput> invitees() {
    return this.invitees.value;
  }

  public Boolean is_cancelled() {
    return this.is_cancelled.value;
  }

  public Boolean is_ended_manually() {
    return this.is_ended_manually.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return writer -> {
      if (booking_id.defined) {
        // writeCustom passes the string together with CustomType.ID, whose className is
        // java.lang.String, so the value is sent as the ID scalar.
        writer.writeCustom("booking_id", CustomType.ID, booking_id.value);
      }
      if (resource_id.defined) {
        // A defined null list gives an explicit null; otherwise each ID is written as a custom
        // scalar in list order. An empty list is still written, as an empty array, which differs
        // from leaving the field absent.
        writer.writeList("resource_id", resource_id.value != null ? (InputFieldWriter.ListWriter) lw1 -> {
          for (String $item1 : resource_id.value) {
            lw1.writeCustom(CustomType.ID, $item1);
          }
        } : null);
      }
      if (start_timestamp.defined) {
        writer.writeInt("start_timestamp", start_timestamp.value);
      }
      if (end_timestamp.defined) {
        writer.writeInt("end_timestamp", end_timestamp.value);
      }
      if (payment.defined) {
        // The nested payment writes only its own defined fields, so a payment built with nothing
        // set becomes an empty object here, not an omitted key.
        writer.writeObject("payment", payment.value != null ? payment.value.marshaller() : null);
      }
      if (create_online_meeting.defined) {
        writer.writeBoolean("create_online_meeting", create_online_meeting.value);
      }
      if (invitees.defined) {
        // Each invitee is delegated to BookingInviteeInput's marshaller, keeping list order.
        writer.writeList("invitees", invitees.value != null ? (InputFieldWriter.ListWriter) lw1 -> {
          for (BookingInviteeInput $item1 : invitees.value) {
            lw1.writeObject($item1.marshaller());
          }
        } : null);
      }
      if (is_cancelled.defined) {
        // The three Boolean flags follow the same rule: a defined false and a defined null are
        // both sent, and an absent flag is omitted.
        writer.writeBoolean("is_cancelled", is_cancelled.value);
      }
      if (is_ended_manually.defined) {
        writer.writeBoolean("is_ended_manually", is_ended_manually.value);
      }
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BookingSetElementInput)) return false;
    BookingSetElementInput that = (BookingSetElementInput) o;
    return Objects.equals(booking_id, that.booking_id) && Objects.equals(resource_id, that.resource_id) && Objects.equals(start_timestamp, that.start_timestamp) && Objects.equals(end_timestamp, that.end_timestamp) && Objects.equals(payment, that.payment) && Objects.equals(create_online_meeting, that.create_online_meeting) && Objects.equals(invitees, that.invitees) && Objects.equals(is_cancelled, that.is_cancelled) && Objects.equals(is_ended_manually, that.is_ended_manually);
  }

  @Override
  public int hashCode() {
    return Objects.hash(booking_id, resource_id, start_timestamp, end_timestamp, payment, create_online_meeting, invitees, is_cancelled, is_ended_manually);
  }

  /**
   * Fields mirror the outer class; each starts as Input.absent(), so nothing is sent unless a
   * setter is called.
   */
  public static final class Builder {
    private Input<String> booking_id = Input.absent();

    private Input<List<String>> resource_id = Input.absent();

    private Input<Integer> start_timestamp = Input.absent();

    private Input<Integer> end_timestamp = Input.absent();

    private Input<BookingPaymentInput> payment = Input.absent();

    private Input<Boolean> create_online_meeting = Input.absent();

    private Input<List<BookingInviteeInput>> invitees = Input.absent();

    private Input<Boolean> is_cancelled = Input.absent();

    private Input<Boolean> is_ended_manually = Input.absent();

    Builder() {
    }

    /**
     * Example: booking_id("b1") stores Input.fromNullable("b1"), defined with value "b1";
     * booking_id(null) stores a defined null, which the marshaller writes as an explicit null.
     */
    public Builder booking_id(String booking_id) {
      this.booking_id = Input.fromNullable(booking_id);
      return this;
    }

    /**
     * Rejects only a null wrapper; Input.absent() is accepted and undoes an earlier setter call.
     */
    public Builder booking_idInput(Input<String> booking_id) {
      this.booking_id = Utils.checkNotNull(booking_id, "booking_id == null");
      return this;
    }

    public Builder resource_id(List<String> resource_id) {
      this.resource_id = Input.fromNullable(resource_id);
      return this;
    }

    public Builder resource_idInput(Input<List<String>> resource_id) {
      this.resource_id = Utils.checkNotNull(resource_id, "resource_id == null");
      return this;
    }

    public Builder start_timestamp(Integer start_timestamp) {
      this.start_timestamp = Input.fromNullable(start_timestamp);
      return this;
    }

    public Builder start_timestampInput(Input<Integer> start_timestamp) {
      this.start_timestamp = Utils.checkNotNull(start_timestamp, "start_timestamp == null");
      return this;
    }

    public Builder end_timestamp(Integer end_timestamp) {
      this.end_timestamp = Input.fromNullable(end_timestamp);
      return this;
    }

    public Builder end_timestampInput(Input<Integer> end_timestamp) {
      this.end_timestamp = Utils.checkNotNull(end_timestamp, "end_timestamp == null");
      return this;
    }

    /**
     * Takes a finished BookingPaymentInput; because that type is immutable, changes made to its
     * Builder after build() do not reach this booking.
     */
    public Builder payment(BookingPaymentInput payment) {
      this.payment = Input.fromNullable(payment);
      return this;
    }

    public Builder paymentInput(Input<BookingPaymentInput> payment) {
      this.payment = Utils.checkNotNull(payment, "payment == null");
      return this;
    }

    public Builder create_online_meeting(Boolean create_online_meeting) {
      this.create_online_meeting = Input.fromNullable(create_online_meeting);
      return this;
    }

    public Builder create_online_meetingInput(Input<Boolean> create_online_meeting) {
      this.create_online_meeting = Utils.checkNotNull(create_online_meeting, "create_online_meeting == null");
      return this;
    }

    public Builder invitees(List<BookingInviteeInput> invitees) {
      this.invitees = Input.fromNullable(invitees);
      return this;
    }

    public Builder inviteesInput(Input<List<BookingInviteeInput>> invitees) {
      this.invitees = Utils.checkNotNull(invitees, "invitees == null");
      return this;
    }

    public Builder is_cancelled(Boolean is_cancelled) {
      this.is_cancelled = Input.fromNullable(is_cancelled);
      return this;
    }

    public Builder is_cancelledInput(Input<Boolean> is_cancelled) {
      this.is_cancelled = Utils.checkNotNull(is_cancelled, "is_cancelled == null");
      return this;
    }

    public Builder is_ended_manually(Boolean is_ended_manually) {
      this.is_ended_manually = Input.fromNullable(is_ended_manually);
      return this;
    }

    public Builder is_ended_manuallyInput(Input<Boolean> is_ended_manually) {
      this.is_ended_manually = Utils.checkNotNull(is_ended_manually, "is_ended_manually == null");
      return this;
    }

    /**
     * Always succeeds, since no field is required; several builds from one Builder give separate
     * instances that share the same wrapper objects.
     */
    public BookingSetElementInput build() {
      return new BookingSetElementInput(booking_id, resource_id, start_timestamp, end_timestamp, payment, create_online_meeting, invitees, is_cancelled, is_ended_manually);
    }
  }
}
