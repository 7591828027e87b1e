/*
 * Holds the payment part of a booking request as a GraphQL input object and turns it into request
 * fields through Apollo's marshaller. Both fields are wrapped in Input so that a field never set
 * (absent) can be told apart from one set to null. The Builder starts both fields absent and each
 * setter marks one as defined. build() freezes the current pair into an immutable instance, and
 * marshaller() later writes only the defined fields.
 */
package prilatia.net.optixapp.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;
import java.util.List;
import java.util.Objects;

public final class BookingPaymentInput implements InputType {
  private final Input<PaymentCalculateMode> calculate;

  private final Input<List<AllowanceUsageInput>> allowance_usage;

  /**
   * Package-private; builder() supplies an absent Input for anything never set, so neither
   * argument is a null wrapper.
   */
  BookingPaymentInput(Input<PaymentCalculateMode> calculate, Input<List<AllowanceUsageInput>> allowance_usage) {
    this.calculate = calculate;
    this.allowance_usage = allowance_usage;
  }

  /**
   * Returns null both when the field was never set and when it was set to null; only the
   * marshaller sees the difference, through the defined flag.
   */
  public PaymentCalculateMode calculate() {
    return this.calculate.value;
  }

  public List<AllowanceUsageInput> allowance_usage() {
    return this.allowance_usage.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    // Example: builder().calculate(PaymentCalculateMode.NO_ALLOWANCE).build() writes just
    // calculate = "NO_ALLOWANCE", the enum's rawValue; allowance_usage stays absent and is left
    // out of the request entirely.
    return writer -> {
      if (calculate.defined) {
        writer.writeString("calculate", calculate.value != null ? calculate.value.rawValue() : null);
      }
      if (allowance_usage.defined) {
        // A defined null list is written as an explicit null rather than skipped; otherwise each
        // element is nested through its own marshaller, in list order.
        writer.writeList("allowance_usage", allowance_usage.value != null ? (InputFieldWriter.ListWriter) lw1 -> {
          for (AllowanceUsageInput $item1 : allowance_usage.value) {
            lw1.writeObject($item1.marshaller());
          }
        } : null);
      }
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BookingPaymentInput)) return false;
    BookingPaymentInput that = (BookingPaymentInput) o;
    return Objects.equals(calculate, that.calculate) && Objects.equals(allowance_usage, that.allowance_usage);
  }

  @Override
  public int hashCode() {
    return Objects.hash(calculate, allowance_usage);
  }

  public static final class Builder {
    private Input<PaymentCalculateMode> calculate = Input.absent();

    private Input<List<AllowanceUsageInput>> allowance_usage = Input.absent();

    Builder() {
    }

    public Builder calculate(PaymentCalculateMode calculate) {
      this.calculate = Input.fromNullable(calculate);
      return this;
    }

    public Builder calculateInput(Input<PaymentCalculateMode> calculate) {
      this.calculate = Utils.checkNotNull(calculate, "calculate == null");
      return this;
    }

    public Builder allowance_usage(List<AllowanceUsageInput> allowance_usage) {
      this.allowance_usage = Input.fromNullable(allowance_usage);
      return this;
    }

    public Builder allowance_usageInput(Input<List<AllowanceUsageInput>> allowance_usage) {
      this.allowance_usage = Utils.checkNotNull(allowance_usage, "allowance_usage == null");
      return this;
    }

    public BookingPaymentInput build() {
      return new BookingPaymentInput(calculate, allowance_usage);
    }
  }
}
