/*
 * Holds the parts of a recurrence rule as a GraphQL input object: a RecurrenceFrequency, three
 * Integers, a list of strings, a list of integers and one more string. All seven fields are
 * optional Input wrappers. The Builder starts them absent, build() passes them through without any
 * check, and marshaller() writes the defined ones in declaration order. BookingRecurrenceInput
 * requires an instance of this class and marshals it as its parts object.
 */
package prilatia.net.optixapp.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;
import java.util.List;
import java.util.Objects;

public final class RecurrencePartsInput implements InputType {
  /**
   * Sent as the enum's rawValue string, so $UNKNOWN would go out as its own raw string.
   */
  private final Input<RecurrenceFrequency> freq;

  private final Input<Integer> interval;

  private final Input<Integer> count;

  /**
   * Integer like the other numeric fields; values are written with writeInt and must fit in 32
   * bits.
   */
  private final Input<Integer> until;

  private final Input<List<String>> byday;

  private final Input<List<Integer>> bymonthday;

  private final Input<String> wkst;

  RecurrencePartsInput(Input<RecurrenceFrequency> freq, Input<Integer> interval, Input<Integer> count, Input<Integer> until, Input<List<String>> byday, Input<List<Integer>> bymonthday, Input<String> wkst) {
    this.freq = freq;
    this.interval = interval;
    this.count = count;
    this.until = until;
    this.byday = byday;
    this.bymonthday = bymonthday;
    this.wkst = wkst;
  }

  /**
   * Accessors unwrap the Input; an unset field and one set to null both return null.
   */
  public RecurrenceFrequency freq() {
    return this.freq.value;
  }

  public Integer interval() {
    return this.interval.value;
  }

  public Integer count() {
    return this.count.value;
  }

  public Integer until() {
    return this.until.value;
  }

  public List<String> byday() {
    return this.byday.value;
  }

  public List<Integer> bymonthday() {
    return this.bymonthday.value;
  }

  public String wkst() {
    return this.wkst.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return writer -> {
      if (freq.defined) {
        // Example: builder().freq(RecurrenceFrequency.WEEKLY).interval(2).build() writes freq =
        // "WEEKLY" and interval = 2, and omits the other five keys.
        writer.writeString("freq", freq.value != null ? freq.value.rawValue() : null);
      }
      if (interval.defined) {
        writer.writeInt("interval", interval.value);
      }
      if (count.defined) {
        writer.writeInt("count", count.value);
      }
      if (until.defined) {
        writer.writeInt("until", until.value);
      }
      if (byday.defined) {
        // Strings are written element by element with writeString, in list order; their content is
        // not validated here.
        writer.writeList("byday", byday.value != null ? (InputFieldWriter.ListWriter) lw1 -> {
          for (String $item1 : byday.value) {
            lw1.writeString($item1);
          }
        } : null);
      }
      if (bymonthday.defined) {
        // Same shape for integers: a defined null gives an explicit null, and an empty list gives
        // an empty array.
        writer.writeList("bymonthday", bymonthday.value != null ? (InputFieldWriter.ListWriter) lw1 -> {
          for (Integer $item1 : bymonthday.value) {
            lw1.writeInt($item1);
          }
        } : null);
      }
      if (wkst.defined) {
        // Written as a plain string; nothing here ties it to any set of values.
        writer.writeString("wkst", wkst.value);
      }
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RecurrencePartsInput)) return false;
    RecurrencePartsInput that = (RecurrencePartsInput) o;
    // Uses all seven fields, matching hashCode below.
    return Objects.equals(freq, that.freq) && Objects.equals(interval, that.interval) && Objects.equals(count, that.count) && Objects.equals(until, that.until) && Objects.equals(byday, that.byday) && Objects.equals(bymonthday, that.bymonthday) && Objects.equals(wkst, that.wkst);
  }

  @Override
  public int hashCode() {
    return Objects.hash(freq, interval, count, until, byday, bymonthday, wkst);
  }

  /**
   * Each field starts absent; calling a plain setter with null switches it to a defined null,
   * which is sent rather than omitted.
   */
  public static final class Builder {
    private Input<RecurrenceFrequency> freq = Input.absent();

    private Input<Integer> interval = Input.absent();

    private Input<Integer> count = Input.absent();

    private Input<Integer> until = Input.absent();

    private Input<List<String>> byday = Input.absent();

    private Input<List<Integer>> bymonthday = Input.absent();

    private Input<String> wkst = Input.absent();

    Builder() {
    }

    public Builder freq(RecurrenceFrequency freq) {
      this.freq = Input.fromNullable(freq);
      return this;
    }

    /**
     * Input-taking setters reject a null wrapper with NullPointerException but accept
     * Input.absent(), which clears a field set earlier.
     */
    public Builder freqInput(Input<RecurrenceFrequency> freq) {
      this.freq = Utils.checkNotNull(freq, "freq == null");
      return this;
    }

    public Builder interval(Integer interval) {
      this.interval = Input.fromNullable(interval);
      return this;
    }

    public Builder intervalInput(Input<Integer> interval) {
      this.interval = Utils.checkNotNull(interval, "interval == null");
      return this;
    }

    public Builder count(Integer count) {
      this.count = Input.fromNullable(count);
      return this;
    }

    public Builder countInput(Input<Integer> count) {
      this.count = Utils.checkNotNull(count, "count == null");
      return this;
    }

    public Builder until(Integer until) {
      this.until = Input.fromNullable(until);
      return this;
    }

    public Builder untilInput(Input<Integer> until) {
      this.until = Utils.checkNotNull(until, "until == null");
      return this;
    }

    public Builder byday(List<String> byday) {
      this.byday = Input.fromNullable(byday);
      return this;
    }

    public Builder bydayInput(Input<List<String>> byday) {
      this.byday = Utils.checkNotNull(byday, "byday == null");
      return this;
    }

    public Builder bymonthday(List<Integer> bymonthday) {
      this.bymonthday = Input.fromNullable(bymonthday);
      return this;
    }

    public Builder bymonthdayInput(Input<List<Integer>> bymonthday) {
      this.bymonthday = Utils.checkNotNull(bymonthday, "bymonthday == null");
      return this;
    }

    public Builder wkst(String wkst) {
      this.wkst = Input.fromNullable(wkst);
      return this;
    }

    public Builder wkstInput(Input<String> wkst) {
      this.wkst = Utils.checkNotNull(wkst, "wkst == null");
      return this;
    }

    /**
     * Nothing is required, so this never throws; count and until can both be defined at once,
     * because no rule between fields is enforced here.
     */
    public RecurrencePartsInput build() {
      return new RecurrencePartsInput(freq, interval, count, until, byday, bymonthday, wkst);
    }
  }
}
