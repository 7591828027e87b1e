/*
 * Describes a recurring booking as a GraphQL input object: a mandatory RecurrencePartsInput plus
 * an optional list of integers and an optional RecurrenceScope. Unlike the other fields, parts is
 * stored bare rather than in an Input, so the Builder holds it as a plain nullable reference and
 * build() refuses to produce an instance without it. marshaller() always writes parts through that
 * object's own marshaller, then writes the two optional fields only if they are defined.
 */
package prilatia.net.optixapp.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;
import java.util.List;
import java.util.Objects;

public final class BookingRecurrenceInput implements InputType {
  /**
   * Required field, non-null after build(), which is why marshaller() calls parts.marshaller()
   * without a null check.
   */
  private final RecurrencePartsInput parts;

  private final Input<List<Integer>> skipped_timestamps;

  private final Input<RecurrenceScope> scope;

  BookingRecurrenceInput(RecurrencePartsInput parts, Input<List<Integer>> skipped_timestamps, Input<RecurrenceScope> scope) {
    this.parts = parts;
    this.skipped_timestamps = skipped_timestamps;
    this.scope = scope;
  }

  public RecurrencePartsInput parts() {
    return this.parts;
  }

  public List<Integer> skipped_timestamps() {
    return this.skipped_timestamps.value;
  }

  public RecurrenceScope scope() {
    return this.scope.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return writer -> {
      writer.writeObject("parts", parts.marshaller());
      if (skipped_timestamps.defined) {
        // A defined null list is written as an explicit null; otherwise each Integer goes out
        // through writeInt in list order, so [100, 200] becomes two int entries.
        writer.writeList("skipped_timestamps", skipped_timestamps.value != null ? (InputFieldWriter.ListWriter) lw1 -> {
          for (Integer $item1 : skipped_timestamps.value) {
            lw1.writeInt($item1);
          }
        } : null);
      }
      if (scope.defined) {
        // The enum is sent as its rawValue string, and a defined null as an explicit null.
        writer.writeString("scope", scope.value != null ? scope.value.rawValue() : null);
      }
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BookingRecurrenceInput)) return false;
    BookingRecurrenceInput that = (BookingRecurrenceInput) o;
    return Objects.equals(parts, that.parts) && Objects.equals(skipped_timestamps, that.skipped_timestamps) && Objects.equals(scope, that.scope);
  }

  @Override
  public int hashCode() {
    return Objects.hash(parts, skipped_timestamps, scope);
  }

  public static final class Builder {
    private RecurrencePartsInput parts;

    private Input<List<Integer>> skipped_timestamps = Input.absent();

    private Input<RecurrenceScope> scope = Input.absent();

    Builder() {
    }

    public Builder parts(RecurrencePartsInput parts) {
      this.parts = parts;
      return this;
    }

    public Builder skipped_timestamps(List<Integer> skipped_timestamps) {
      this.skipped_timestamps = Input.fromNullable(skipped_timestamps);
      return this;
    }

    public Builder skipped_timestampsInput(Input<List<Integer>> skipped_timestamps) {
      this.skipped_timestamps = Utils.checkNotNull(skipped_timestamps, "skipped_timestamps == null");
      return this;
    }

    public Builder scope(RecurrenceScope scope) {
      this.scope = Input.fromNullable(scope);
      return this;
    }

    public Builder scopeInput(Input<RecurrenceScope> scope) {
      this.scope = Utils.checkNotNull(scope, "scope == null");
      return this;
    }

    public BookingRecurrenceInput build() {
      // Throws NullPointerException with "parts == null" if parts(...) was never called or was
      // given null; the optional fields default to absent and need no check.
      Utils.checkNotNull(parts, "parts == null");
      return new BookingRecurrenceInput(parts, skipped_timestamps, scope);
    }
  }
}
