/*
 * Represents a recurrence rule from the RecurrenceFragment selection: a required frequency plus
 * optional interval, count and until values and optional byday and bymonthday lists. Mapper reads
 * each value by its $responseFields index and turns the frequency string into a
 * RecurrenceFrequency. marshaller() writes the values back at the same indices and turns the enum
 * back into its raw string. Only typename and frequency are checked by the constructor, so every
 * other value may be null.
 */
package prilatia.net.optixapp.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.Utils;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import prilatia.net.optixapp.type.RecurrenceFrequency;

public class RecurrenceFragment implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment RecurrenceFragment on Recurrence {\n"
      + "  __typename\n"
      + "  freq\n"
      + "  interval\n"
      + "  count\n"
      + "  until\n"
      + "  byday\n"
      + "  bymonthday\n"
      + "}";

  /**
   * Index 1 is declared as a plain string field even though the value is held as an enum; the
   * Mapper and the marshaller do the conversion. Indices 5 and 6 are list fields whose items are
   * handled by lambdas that write strings and ints respectively. The four entries marked optional
   * match the values the constructor leaves unchecked.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("freq", "freq", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("interval", "interval", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("count", "count", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("until", "until", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("byday", "byday", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("bymonthday", "bymonthday", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  /**
   * Kept as an enum in memory. Its wire form is the string returned by rawValue().
   */
  final RecurrenceFrequency freq;

  /**
   * Integer rather than int, so a missing value stays null instead of becoming 0. For example, a
   * response with interval 2 and no count gives interval 2 and count null.
   */
  final Integer interval;

  final Integer count;

  final Integer until;

  final List<String> byday;

  final List<Integer> bymonthday;

  /**
   * The lists are stored as the same instances passed in, not copied, and may be null.
   */
  public RecurrenceFragment(String __typename, RecurrenceFrequency freq, Integer interval, Integer count, Integer until, List<String> byday, List<Integer> bymonthday) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.freq = Utils.checkNotNull(freq, "freq == null");
    this.interval = interval;
    this.count = count;
    this.until = until;
    this.byday = byday;
    this.bymonthday = bymonthday;
  }

  public String __typename() {
    return this.__typename;
  }

  public RecurrenceFrequency freq() {
    return this.freq;
  }

  public Integer interval() {
    return this.interval;
  }

  public Integer count() {
    return this.count;
  }

  public Integer until() {
    return this.until;
  }

  public List<String> byday() {
    return this.byday;
  }

  public List<Integer> bymonthday() {
    return this.bymonthday;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return writer -> {
      writer.writeString($responseFields[0], __typename);
      // freq cannot be null after construction, so rawValue() is called without a check.
      writer.writeString($responseFields[1], freq.rawValue());
      writer.writeInt($responseFields[2], interval);
      writer.writeInt($responseFields[3], count);
      writer.writeInt($responseFields[4], until);
      // The item lambda walks the list in order and writes each string as is. The next call does
      // the same for bymonthday with writeInt.
      writer.writeList($responseFields[5], byday, (List<? extends String> items1, ResponseWriter.ListItemWriter lw1) -> {
        for (String $item1 : items1) lw1.writeString($item1);
      });
      writer.writeList($responseFields[6], bymonthday, (List<? extends Integer> items1, ResponseWriter.ListItemWriter lw1) -> {
        for (Integer $item1 : items1) lw1.writeInt($item1);
      });
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof RecurrenceFragment)) return false;
    RecurrenceFragment that = (RecurrenceFragment) o;
    // Lists are compared with Objects.equals, which uses List.equals, so order matters: byday in
    // two different orders makes two rules unequal.
    return Objects.equals(__typename, that.__typename) && Objects.equals(freq, that.freq) && Objects.equals(interval, that.interval) && Objects.equals(count, that.count) && Objects.equals(until, that.until) && Objects.equals(byday, that.byday) && Objects.equals(bymonthday, that.bymonthday);
  }

  @Override
  public int hashCode() {
    return Objects.hash(__typename, freq, interval, count, until, byday, bymonthday);
  }

  /**
   * Has no nested mappers, since every field is a scalar or a list of scalars.
   */
  public static final class Mapper implements ResponseFieldMapper<RecurrenceFragment> {
    @Override
    public RecurrenceFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String freqStr = reader.readString($responseFields[1]);
      // A present string goes through RecurrenceFrequency.safeValueOf. A missing one becomes null,
      // which the constructor then rejects.
      final RecurrenceFrequency freq = freqStr != null ? RecurrenceFrequency.safeValueOf(freqStr) : null;
      final Integer interval = reader.readInt($responseFields[2]);
      final Integer count = reader.readInt($responseFields[3]);
      final Integer until = reader.readInt($responseFields[4]);
      // Each item is read as a string, and bymonthday items as ints on the next line. A missing
      // list field gives a null list, which the constructor accepts.
      final List<String> byday = reader.readList($responseFields[5], (ResponseReader.ListItemReader li1) -> li1.readString());
      final List<Integer> bymonthday = reader.readList($responseFields[6], (ResponseReader.ListItemReader li1) -> li1.readInt());
      return new RecurrenceFragment(__typename, freq, interval, count, until, byday, bymonthday);
    }
  }
}
