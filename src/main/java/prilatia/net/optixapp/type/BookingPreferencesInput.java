/*
 * Carries five optional Integer fields and one optional Boolean as a GraphQL input object. Every
 * field is wrapped in Input, so the Builder begins with all six absent, each setter marks one as
 * defined, and build() passes the six Inputs unchanged to the package-private constructor.
 * marshaller() then emits only the defined fields, in declaration order, using writeInt for the
 * Integers and writeBoolean for the flag.
 */
package prilatia.net.optixapp.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.Utils;
import java.util.Objects;

public final class BookingPreferencesInput implements InputType {
  /**
   * All five numeric fields are 32-bit Integer values, so any timestamp, duration or count must
   * fit in the int range to be held here at all.
   */
  private final Input<Integer> start_timestamp;

  private final Input<Integer> end_timestamp;

  private final Input<Integer> duration_sec;

  private final Input<Integer> required_count;

  private final Input<Integer> required_start_timestamp;

  private final Input<Boolean> use_same_allowance;

  BookingPreferencesInput(Input<Integer> start_timestamp, Input<Integer> end_timestamp, Input<Integer> duration_sec, Input<Integer> required_count, Input<Integer> required_start_timestamp, Input<Boolean> use_same_allowance) {
    this.start_timestamp = start_timestamp;
    this.end_timestamp = end_timestamp;
    this.duration_sec = duration_sec;
    this.required_count = required_count;
    this.required_start_timestamp = required_start_timestamp;
    this.use_same_allowance = use_same_allowance;
  }

  /**
   * Accessors unwrap the Input and return null for both an absent field and one explicitly set to
   * null; these getters cannot tell the two apart.
   */
  public Integer start_timestamp() {
    return this.start_timestamp.value;
  }

  public Integer end_timestamp() {
    return this.end_timestamp.value;
  }

  public Integer duration_sec() {
    return this.duration_sec.value;
  }

  public Integer required_count() {
    return this.required_count.value;
  }

  public Integer required_start_timestamp() {
    return this.required_start_timestamp.value;
  }

  public Boolean use_same_allowance() {
    return this.use_same_allowance.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return writer -> {
      // Defined-but-null values reach writeInt or writeBoolean as null and become an explicit null
      // in the request, while absent ones produce no key. Example:
      // builder().duration_sec(3600).required_count(null).build() writes duration_sec = 3600 and
      // required_count = null and nothing else.
      if (start_timestamp.defined) {
        writer.writeInt("start_timestamp", start_timestamp.value);
      }
      if (end_timestamp.defined) {
        writer.writeInt("end_timestamp", end_timestamp.value);
      }
      if (duration_sec.defined) {
        writer.writeInt("duration_sec", duration_sec.value);
      }
      if (required_count.defined) {
        writer.writeInt("required_count", required_count.value);
      }
      if (required_start_timestamp.defined) {
        writer.writeInt("required_start_timestamp", required_start_timestamp.value);
      }
      if (use_same_allowance.defined) {
        writer.writeBoolean("use_same_allowance", use_same_allowance.value);
      }
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BookingPreferencesInput)) return false;
    BookingPreferencesInput that = (BookingPreferencesInput) o;
    return Objects.equals(start_timestamp, that.start_timestamp) && Objects.equals(end_timestamp, that.end_timestamp) && Objects.equals(duration_sec, that.duration_sec) && Objects.equals(required_count, that.required_count) && Objects.equals(required_start_timestamp, that.required_start_timestamp) && Objects.equals(use_same_allowance, that.use_same_allowance);
  }

  /**
   * Uses the same six fields as equals, so equal instances hash alike.
   */
  @Override
  public int hashCode() {
    return Objects.hash(start_timestamp, end_timestamp, duration_sec, required_count, required_start_timestamp, use_same_allowance);
  }

  /**
   * Mutable and not tied to one result: build() can be called again after more setter calls, and
   * each call yields a separate immutable instance holding the Inputs current at that moment.
   */
  public static final class Builder {
    private Input<Integer> start_timestamp = Input.absent();

    private Input<Integer> end_timestamp = Input.absent();

    private Input<Integer> duration_sec = Input.absent();

    private Input<Integer> required_count = Input.absent();

    private Input<Integer> required_start_timestamp = Input.absent();

    private Input<Boolean> use_same_allowance = Input.absent();

    Builder() {
    }

    /**
     * The plain setter wraps its argument with Input.fromNullable, so passing null marks the field
     * defined with a null value; to go back to omitting the field, pass Input.absent() to the
     * matching Input-taking setter.
     */
    public Builder start_timestamp(Integer start_timestamp) {
      this.start_timestamp = Input.fromNullable(start_timestamp);
      return this;
    }

    /**
     * The Input-taking variant stores the wrapper as given and rejects only a null wrapper,
     * throwing NullPointerException from Utils.checkNotNull; the value inside may still be null.
     */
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

    public Builder duration_sec(Integer duration_sec) {
      this.duration_sec = Input.fromNullable(duration_sec);
      return this;
    }

    public Builder duration_secInput(Input<Integer> duration_sec) {
      this.duration_sec = Utils.checkNotNull(duration_sec, "duration_sec == null");
      return this;
    }

    public Builder required_count(Integer required_count) {
      this.required_count = Input.fromNullable(required_count);
      return this;
    }

    public Builder required_countInput(Input<Integer> required_count) {
      this.required_count = Utils.checkNotNull(required_count, "required_count == null");
      return this;
    }

    public Builder required_start_timestamp(Integer required_start_timestamp) {
      this.required_start_timestamp = Input.fromNullable(required_start_timestamp);
      return this;
    }

    public Builder required_start_timestampInput(Input<Integer> required_start_timestamp) {
      this.required_start_timestamp = Utils.checkNotNull(required_start_timestamp, "required_start_timestamp == null");
      return this;
    }

    public Builder use_same_allowance(Boolean use_same_allowance) {
      this.use_same_allowance = Input.fromNullable(use_same_allowance);
      return this;
    }

    public Builder use_same_allowanceInput(Input<Boolean> use_same_allowance) {
      this.use_same_allowance = Utils.checkNotNull(use_same_allowance, "use_same_allowance == null");
      return this;
    }

    /**
     * No field is required, so build() never fails; an all-absent instance marshals to an empty
     * object.
     */
    public BookingPreferencesInput build() {
      return new BookingPreferencesInput(start_timestamp, end_timestamp, duration_sec, required_count, required_start_timestamp, use_same_allowance);
    }
  }
}
