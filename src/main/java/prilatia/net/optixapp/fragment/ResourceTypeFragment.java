/*
 * Holds one resource type from a GraphQL response and converts it both ways with the Apollo
 * response API. Mapper reads the fields from a ResponseReader in the order of $responseFields,
 * turning enum strings into BookingExperience, TimeSelectionType and WeekDay values and handing
 * each list entry to Time_within_week_day.Mapper. The constructors then reject nulls for every
 * required field. marshaller() writes the same fields back in the same order, with enums as their
 * raw strings. Both classes keep final fields and cache their toString and hashCode results in
 * volatile fields after first use.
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
import java.util.Iterator;
import java.util.List;

import prilatia.net.optixapp.type.BookingExperience;
import prilatia.net.optixapp.type.CustomType;
import prilatia.net.optixapp.type.TimeSelectionType;
import prilatia.net.optixapp.type.WeekDay;

public class ResourceTypeFragment implements GraphqlFragment {
  /**
   * The GraphQL selection this class models; its fields must line up with both $responseFields
   * arrays, the constructors, the mappers and the marshallers, so adding a field here means
   * changing all of them.
   */
  public static final String FRAGMENT_DEFINITION = "fragment ResourceTypeFragment on ResourceType {\n"
      + "  __typename\n"
      + "  resource_type_id\n"
      + "  name\n"
      + "  booking_experience\n"
      + "  use_custom_service_hours\n"
      + "  time_selection_type\n"
      + "  time_within_week_days {\n"
      + "    __typename\n"
      + "    name\n"
      + "    day_of_week\n"
      + "    start_time\n"
      + "    end_time\n"
      + "  }\n"
      + "}";

  /**
   * Order is relied upon: the mapper and marshaller address entries by position 0 to 6, so
   * inserting a field shifts every later index. The fourth argument false marks each field as
   * non-optional.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("resource_type_id", "resource_type_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("booking_experience", "booking_experience", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forBoolean("use_custom_service_hours", "use_custom_service_hours", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("time_selection_type", "time_selection_type", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("time_within_week_days", "time_within_week_days", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String resource_type_id;

  final String name;

  /**
   * Kept as an enum but carried as a plain string in the response; the marshaller writes
   * rawValue() and Mapper parses with safeValueOf.
   */
  final BookingExperience booking_experience;

  final boolean use_custom_service_hours;

  final TimeSelectionType time_selection_type;

  final List<Time_within_week_day> time_within_week_days;

  /**
   * Lazily filled caches: transient keeps them out of serialized form, and volatile makes a value
   * written by one thread visible to others.
   */
  private transient volatile String $toString;

  private transient volatile int $hashCode;

  private transient volatile boolean $hashCodeMemoized;

  /**
   * A null in any reference argument makes Utils.checkNotNull throw a NullPointerException with
   * the given message; use_custom_service_hours is primitive, so it needs no check.
   */
  public ResourceTypeFragment(String __typename, String resource_type_id,
      String name, BookingExperience booking_experience,
      boolean use_custom_service_hours, TimeSelectionType time_selection_type,
      List<Time_within_week_day> time_within_week_days) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.resource_type_id = Utils.checkNotNull(resource_type_id, "resource_type_id == null");
    this.name = Utils.checkNotNull(name, "name == null");
    this.booking_experience = Utils.checkNotNull(booking_experience, "booking_experience == null");
    this.use_custom_service_hours = use_custom_service_hours;
    this.time_selection_type = Utils.checkNotNull(time_selection_type, "time_selection_type == null");
    this.time_within_week_days = Utils.checkNotNull(time_within_week_days, "time_within_week_days == null");
  }

  public String __typename() {
    return this.__typename;
  }

  public String resource_type_id() {
    return this.resource_type_id;
  }

  public String name() {
    return this.name;
  }

  public BookingExperience booking_experience() {
    return this.booking_experience;
  }

  public boolean use_custom_service_hours() {
    return this.use_custom_service_hours;
  }

  public TimeSelectionType time_selection_type() {
    return this.time_selection_type;
  }

  public List<Time_within_week_day> time_within_week_days() {
    return this.time_within_week_days;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return new ResponseFieldMarshaller() {
      @Override
      public void marshal(ResponseWriter writer) {
        writer.writeString($responseFields[0], __typename);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], resource_type_id);
        writer.writeString($responseFields[2], name);
        // Both enums are written through rawValue() because entries 3 and 5 are declared as string
        // fields.
        writer.writeString($responseFields[3], booking_experience.rawValue());
        writer.writeBoolean($responseFields[4], use_custom_service_hours);
        writer.writeString($responseFields[5], time_selection_type.rawValue());
        // Each list element writes itself through its own marshaller; the raw List and the cast
        // follow from ListWriter's untyped signature.
        writer.writeList($responseFields[6], time_within_week_days, new ResponseWriter.ListWriter() {
          @Override
          public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
            for (Iterator it = items.iterator(); it.hasNext();) {
              listItemWriter.writeObject(((Time_within_week_day) it.next()).marshaller());
            }
          }
        });
      }
    };
  }

  @Override
  public String toString() {
    // Built on first call only; if two threads race, each builds the same string from the same
    // final fields.
    if ($toString == null) {
      $toString = "ResourceTypeFragment{"
        + "__typename=" + __typename + ", "
        + "resource_type_id=" + resource_type_id + ", "
        + "name=" + name + ", "
        + "booking_experience=" + booking_experience + ", "
        + "use_custom_service_hours=" + use_custom_service_hours + ", "
        + "time_selection_type=" + time_selection_type + ", "
        + "time_within_week_days=" + time_within_week_days
        + "}";
    }
    return $toString;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ResourceTypeFragment) {
      ResourceTypeFragment that = (ResourceTypeFragment) o;
      // Compares all seven fields; the constructor guarantees the reference fields are non-null,
      // so equals is called on them directly.
      return this.__typename.equals(that.__typename)
       && this.resource_type_id.equals(that.resource_type_id)
       && this.name.equals(that.name)
       && this.booking_experience.equals(that.booking_experience)
       && this.use_custom_service_hours == that.use_custom_service_hours
       && this.time_selection_type.equals(that.time_selection_type)
       && this.time_within_week_days.equals(that.time_within_week_days);
    }
    return false;
  }

  @Override
  public int hashCode() {
    if (!$hashCodeMemoized) {
      // Worked start: h = 1, times 1000003 gives 1000003, which is XORed with the hash of
      // __typename; each later field repeats multiply-then-XOR, so field order affects the result
      // and int overflow simply wraps.
      int h = 1;
      h *= 1000003;
      h ^= this.__typename.hashCode();
      h *= 1000003;
      h ^= this.resource_type_id.hashCode();
      h *= 1000003;
      h ^= this.name.hashCode();
      h *= 1000003;
      h ^= this.booking_experience.hashCode();
      h *= 1000003;
      // Boolean's hashCode gives 1231 for true and 1237 for false.
      h ^= Boolean.valueOf(this.use_custom_service_hours).hashCode();
      h *= 1000003;
      h ^= this.time_selection_type.hashCode();
      h *= 1000003;
      h ^= this.time_within_week_days.hashCode();
      // The hash is stored before the volatile flag is set, so a thread that sees the flag true
      // also sees the stored hash; reversing the two could return the default 0.
      $hashCode = h;
      $hashCodeMemoized = true;
    }
    return $hashCode;
  }

  /**
   * One time window on a weekday; name is the only optional field, so it is the only one allowed
   * to be null and is null-checked by hand in equals and hashCode.
   */
  public static class Time_within_week_day {
    /**
     * Entry 1 (name) is marked optional by its true argument, unlike the other four.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("day_of_week", "day_of_week", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("start_time", "start_time", null, false, CustomType.TIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("end_time", "end_time", null, false, CustomType.TIME, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String name;

    final WeekDay day_of_week;

    /**
     * start_time and end_time are typed Object because CustomType.TIME values come through
     * readCustomType; their runtime class depends on the custom type adapter in use.
     */
    final Object start_time;

    final Object end_time;

    private transient volatile String $toString;

    private transient volatile int $hashCode;

    private transient volatile boolean $hashCodeMemoized;

    public Time_within_week_day(String __typename, String name,
        WeekDay day_of_week, Object start_time, Object end_time) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // No null check here, matching the optional name field.
      this.name = name;
      this.day_of_week = Utils.checkNotNull(day_of_week, "day_of_week == null");
      this.start_time = Utils.checkNotNull(start_time, "start_time == null");
      this.end_time = Utils.checkNotNull(end_time, "end_time == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String name() {
      return this.name;
    }

    public WeekDay day_of_week() {
      return this.day_of_week;
    }

    public Object start_time() {
      return this.start_time;
    }

    public Object end_time() {
      return this.end_time;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], name);
          // day_of_week goes out as its raw string, matching the string field declared at index 2.
          writer.writeString($responseFields[2], day_of_week.rawValue());
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], start_time);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], end_time);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Time_within_week_day{"
          + "__typename=" + __typename + ", "
          + "name=" + name + ", "
          + "day_of_week=" + day_of_week + ", "
          + "start_time=" + start_time + ", "
          + "end_time=" + end_time
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Time_within_week_day) {
        Time_within_week_day that = (Time_within_week_day) o;
        // name uses a null-aware comparison; the other fields are non-null by construction.
        return this.__typename.equals(that.__typename)
         && (this.name == null ? that.name == null : this.name.equals(that.name))
         && this.day_of_week.equals(that.day_of_week)
         && this.start_time.equals(that.start_time)
         && this.end_time.equals(that.end_time);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= this.__typename.hashCode();
        h *= 1000003;
        // A null name contributes 0, so two entries with null names hash alike, just as equals
        // treats them as equal.
        h ^= (this.name == null) ? 0 : this.name.hashCode();
        h *= 1000003;
        h ^= this.day_of_week.hashCode();
        h *= 1000003;
        h ^= this.start_time.hashCode();
        h *= 1000003;
        h ^= this.end_time.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads the five fields by index; a missing day_of_week string becomes null here, and the
     * constructor then throws, so an incomplete entry fails the whole read.
     */
    public static final class Mapper implements ResponseFieldMapper<Time_within_week_day> {
      @Override
      public Time_within_week_day map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String name = reader.readString($responseFields[1]);
        final String day_of_weekStr = reader.readString($responseFields[2]);
        // safeValueOf is only called with a non-null string.
        final WeekDay day_of_week = day_of_weekStr != null ? WeekDay.safeValueOf(day_of_weekStr) : null;
        final Object start_time = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
        final Object end_time = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
        return new Time_within_week_day(__typename, name, day_of_week, start_time, end_time);
      }
    }
  }

  public static final class Mapper implements ResponseFieldMapper<ResourceTypeFragment> {
    /**
     * Created once per outer Mapper and reused for every list entry.
     */
    final Time_within_week_day.Mapper time_within_week_dayFieldMapper = new Time_within_week_day.Mapper();

    @Override
    public ResourceTypeFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      // readCustomType is generic, so the String type is inferred from this assignment; a value of
      // another runtime class would fail with a ClassCastException.
      final String resource_type_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String name = reader.readString($responseFields[2]);
      final String booking_experienceStr = reader.readString($responseFields[3]);
      final BookingExperience booking_experience = booking_experienceStr != null ? BookingExperience.safeValueOf(booking_experienceStr) : null;
      // readBoolean returns a Boolean that is unboxed here, so a missing value throws a
      // NullPointerException rather than defaulting to false.
      final boolean use_custom_service_hours = reader.readBoolean($responseFields[4]);
      final String time_selection_typeStr = reader.readString($responseFields[5]);
      final TimeSelectionType time_selection_type = time_selection_typeStr != null ? TimeSelectionType.safeValueOf(time_selection_typeStr) : null;
      // Each list item is read as a nested object and passed to the shared nested mapper; the two
      // anonymous readers only adapt Apollo's callback interfaces.
      final List<Time_within_week_day> time_within_week_days = reader.readList($responseFields[6], new ResponseReader.ListReader<Time_within_week_day>() {
        @Override
        public Time_within_week_day read(ResponseReader.ListItemReader listItemReader) {
          return listItemReader.readObject(new ResponseReader.ObjectReader<Time_within_week_day>() {
            @Override
            public Time_within_week_day read(ResponseReader reader) {
              return time_within_week_dayFieldMapper.map(reader);
            }
          });
        }
      });
      // All null checks run in this constructor, after every field has been read.
      return new ResourceTypeFragment(__typename, resource_type_id, name, booking_experience, use_custom_service_hours, time_selection_type, time_within_week_days);
    }
  }
}
