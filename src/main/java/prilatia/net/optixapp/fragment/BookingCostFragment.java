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

import prilatia.net.optixapp.type.AllowanceUnit;
import prilatia.net.optixapp.type.CustomType;

public class BookingCostFragment implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment BookingCostFragment on Booking {\n"
      + "  __typename\n"
      + "  booking_id\n"
      + "  start_timestamp\n"
      + "  end_timestamp\n"
      + "  cost {\n"
      + "    __typename\n"
      + "    total_amount\n"
      + "    tax_amount\n"
      + "  }\n"
      + "  plan_usage {\n"
      + "    __typename\n"
      + "    credit_used\n"
      + "    unit\n"
      + "    allowance_id\n"
      + "  }\n"
      + "}";

  /**
   * Positional table used by map() and marshaller(): 0 type name, 1 booking_id, 2 and 3
   * timestamps, 4 cost, 5 plan_usage. Apart from __typename, only the two timestamps are
   * non-optional, and that is why they are held as primitive int.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("booking_id", "booking_id", null, true, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("start_timestamp", "start_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("end_timestamp", "end_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("cost", "cost", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("plan_usage", "plan_usage", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String booking_id;

  /**
   * A primitive int, so equals compares it with == instead of Objects.equals.
   */
  final int start_timestamp;

  final int end_timestamp;

  final Cost cost;

  /**
   * May be null when the response omits the list. Its elements may also be null, which
   * marshaller() allows for.
   */
  final List<Plan_usage> plan_usage;

  /**
   * Only __typename is null-checked. booking_id, cost and plan_usage are stored exactly as given,
   * null included.
   */
  public BookingCostFragment(String __typename, String booking_id, int start_timestamp, int end_timestamp, Cost cost, List<Plan_usage> plan_usage) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.booking_id = booking_id;
    this.start_timestamp = start_timestamp;
    this.end_timestamp = end_timestamp;
    this.cost = cost;
    this.plan_usage = plan_usage;
  }

  public String __typename() {
    return this.__typename;
  }

  public String booking_id() {
    return this.booking_id;
  }

  public int start_timestamp() {
    return this.start_timestamp;
  }

  public int end_timestamp() {
    return this.end_timestamp;
  }

  public Cost cost() {
    return this.cost;
  }

  public List<Plan_usage> plan_usage() {
    return this.plan_usage;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return writer -> {
      writer.writeString($responseFields[0], __typename);
      writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], booking_id);
      writer.writeInt($responseFields[2], start_timestamp);
      writer.writeInt($responseFields[3], end_timestamp);
      // Writes null for an absent cost instead of calling marshaller() on a null reference.
      writer.writeObject($responseFields[4], cost != null ? cost.marshaller() : null);
      // The list writer visits each item in order. A null item is written as a null object, not
      // skipped, so a list of [usage, null] keeps both positions.
      writer.writeList($responseFields[5], plan_usage, (List<? extends Plan_usage> items1, ResponseWriter.ListItemWriter lw1) -> {
        for (Plan_usage $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
      });
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BookingCostFragment)) return false;
    BookingCostFragment that = (BookingCostFragment) o;
    // Primitives are compared with ==, and references with Objects.equals so that null fields
    // match null fields.
    return Objects.equals(__typename, that.__typename) && Objects.equals(booking_id, that.booking_id) && start_timestamp == that.start_timestamp && end_timestamp == that.end_timestamp && Objects.equals(cost, that.cost) && Objects.equals(plan_usage, that.plan_usage);
  }

  @Override
  public int hashCode() {
    return Objects.hash(__typename, booking_id, start_timestamp, end_timestamp, cost, plan_usage);
  }

  public static final class Mapper implements ResponseFieldMapper<BookingCostFragment> {
    /**
     * Both nested mappers are created once per Mapper and shared across calls and across every
     * list element.
     */
    final Cost.Mapper costFieldMapper = new Cost.Mapper();

    final Plan_usage.Mapper plan_usageFieldMapper = new Plan_usage.Mapper();

    @Override
    public BookingCostFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String booking_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final int start_timestamp = reader.readInt($responseFields[2]);
      final int end_timestamp = reader.readInt($responseFields[3]);
      final Cost cost = reader.readObject($responseFields[4], costFieldMapper::map);
      // The list reader calls this lambda once per element, and each element object is built by
      // plan_usageFieldMapper.
      final List<Plan_usage> plan_usage = reader.readList($responseFields[5], (ResponseReader.ListItemReader li1) -> li1.readObject(plan_usageFieldMapper::map));
      return new BookingCostFragment(__typename, booking_id, start_timestamp, end_timestamp, cost, plan_usage);
    }
  }

  public static class Cost {
    /**
     * Cost table: a required type name and two optional doubles, read and written by position.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("total_amount", "total_amount", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("tax_amount", "tax_amount", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * A boxed Double, so an amount the response leaves out stays null instead of becoming 0.0.
     */
    final Double total_amount;

    final Double tax_amount;

    public Cost(String __typename, Double total_amount, Double tax_amount) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.total_amount = total_amount;
      this.tax_amount = tax_amount;
    }

    public String __typename() {
      return this.__typename;
    }

    public Double total_amount() {
      return this.total_amount;
    }

    public Double tax_amount() {
      return this.tax_amount;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        // Both amounts are passed through as-is, null included.
        writer.writeDouble($responseFields[1], total_amount);
        writer.writeDouble($responseFields[2], tax_amount);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Cost)) return false;
      Cost that = (Cost) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(total_amount, that.total_amount) && Objects.equals(tax_amount, that.tax_amount);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, total_amount, tax_amount);
    }

    public static final class Mapper implements ResponseFieldMapper<Cost> {
      @Override
      public Cost map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Double total_amount = reader.readDouble($responseFields[1]);
        final Double tax_amount = reader.readDouble($responseFields[2]);
        return new Cost(__typename, total_amount, tax_amount);
      }
    }
  }

  public static class Plan_usage {
    /**
     * Plan_usage table: every entry except __typename is optional, including allowance_id and
     * unit.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("credit_used", "credit_used", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("unit", "unit", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("allowance_id", "allowance_id", null, true, CustomType.ID, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Double credit_used;

    /**
     * Null when the response has no unit. Unlike AllowanceFragment, nothing here rejects that.
     */
    final AllowanceUnit unit;

    final String allowance_id;

    public Plan_usage(String __typename, Double credit_used, AllowanceUnit unit, String allowance_id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.credit_used = credit_used;
      this.unit = unit;
      this.allowance_id = allowance_id;
    }

    public String __typename() {
      return this.__typename;
    }

    public Double credit_used() {
      return this.credit_used;
    }

    public AllowanceUnit unit() {
      return this.unit;
    }

    public String allowance_id() {
      return this.allowance_id;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeDouble($responseFields[1], credit_used);
        // unit may be null here, so rawValue() is called only when a unit is present.
        writer.writeString($responseFields[2], unit != null ? unit.rawValue() : null);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], allowance_id);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Plan_usage)) return false;
      Plan_usage that = (Plan_usage) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(credit_used, that.credit_used) && Objects.equals(unit, that.unit) && Objects.equals(allowance_id, that.allowance_id);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, credit_used, unit, allowance_id);
    }

    public static final class Mapper implements ResponseFieldMapper<Plan_usage> {
      @Override
      public Plan_usage map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Double credit_used = reader.readDouble($responseFields[1]);
        final String unitStr = reader.readString($responseFields[2]);
        // A null raw unit stays null, and the constructor accepts it. Any other string goes
        // through AllowanceUnit.safeValueOf.
        final AllowanceUnit unit = unitStr != null ? AllowanceUnit.safeValueOf(unitStr) : null;
        final String allowance_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
        return new Plan_usage(__typename, credit_used, unit, allowance_id);
      }
    }
  }
}
