/*
 * Converts a GraphQL resource object between a query response and immutable Java values, using the
 * Apollo runtime's reader and writer interfaces. The outer class holds the top-level selection,
 * and nested classes hold the location, booking policy, image, amenity, type and type-group
 * selections. Each class pairs a positional $responseFields table with a Mapper and a marshaller:
 * the Mapper reads values in table order into a constructor, and the marshaller writes them back
 * in the same order. Image, Type and Type_group hold only __typename themselves, and a Fragments
 * wrapper passes the same reader or writer on to a separate fragment class. Constructors reject
 * null for required reference fields, and Booking_policy keeps its required scalars as primitives,
 * so a response that lacks one fails while it is being mapped rather than later.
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

import prilatia.net.optixapp.type.BookingAsType;
import prilatia.net.optixapp.type.CustomType;
import prilatia.net.optixapp.type.TimeUnit;

/**
 * Immutable value for one resource, with no setters. It is built either by Mapper.map from a
 * response or directly through the public constructor, and it is written back through
 * marshaller().
 */
public class ResourceFragment implements GraphqlFragment {
  /**
   * GraphQL text of this selection. Its top-level field order matches $responseFields. The three
   * spreads, ImageFragment, ResourceTypeFragment and ResourceTypeGroupFragment, are the selections
   * that the Fragments wrappers in Image, Type and Type_group carry.
   */
  public static final String FRAGMENT_DEFINITION = "fragment ResourceFragment on Resource {\n"
      + "  __typename\n"
      + "  resource_id\n"
      + "  name\n"
      + "  location {\n"
      + "    __typename\n"
      + "    location_id\n"
      + "    name\n"
      + "    timezone\n"
      + "  }\n"
      + "  booked_as\n"
      + "  booking_policy {\n"
      + "    __typename\n"
      + "    is_bookable\n"
      + "    is_bookable_by_admins_only\n"
      + "    is_bookable_outside_service_hours\n"
      + "    min_booking_duration_sec\n"
      + "    max_booking_duration_sec\n"
      + "    min_advance_booking_time\n"
      + "    max_advance_booking_time\n"
      + "    min_advance_booking_unit\n"
      + "    max_advance_booking_unit\n"
      + "    editable_before_start_sec\n"
      + "    can_have_invitees\n"
      + "    can_have_repeat_bookings\n"
      + "  }\n"
      + "  capacity\n"
      + "  booking_price_hour\n"
      + "  booking_price_max\n"
      + "  images {\n"
      + "    __typename\n"
      + "    ... ImageFragment\n"
      + "  }\n"
      + "  amenities {\n"
      + "    __typename\n"
      + "    amenity_id\n"
      + "    name\n"
      + "    description\n"
      + "    image\n"
      + "  }\n"
      + "  description\n"
      + "  is_favorite\n"
      + "  type {\n"
      + "    __typename\n"
      + "    ... ResourceTypeFragment\n"
      + "  }\n"
      + "  type_group {\n"
      + "    __typename\n"
      + "    ... ResourceTypeGroupFragment\n"
      + "  }\n"
      + "}";

  /**
   * Positional table: both Mapper.map and marshaller() address fields by index, so the table, the
   * reads and the writes must change together. For example, adding a field just before description
   * would move description from 11 to 12 and shift every index after it. The fourth argument marks
   * a field optional. The entries passing false are exactly the seven that the constructor
   * null-checks.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("resource_id", "resource_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("location", "location", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("booked_as", "booked_as", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("booking_policy", "booking_policy", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("capacity", "capacity", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forDouble("booking_price_hour", "booking_price_hour", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forDouble("booking_price_max", "booking_price_max", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("images", "images", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forList("amenities", "amenities", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("description", "description", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forBoolean("is_favorite", "is_favorite", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("type", "type", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("type_group", "type_group", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String resource_id;

  final String name;

  final Location location;

  /**
   * Held as an enum, but sent as a string in the response. Mapper.map converts it on the way in
   * and rawValue() converts it on the way out.
   */
  final BookingAsType booked_as;

  final Booking_policy booking_policy;

  final Integer capacity;

  final Double booking_price_hour;

  final Double booking_price_max;

  /**
   * Required list. The marshaller still accepts null elements inside it and writes them as null
   * objects.
   */
  final List<Image> images;

  /**
   * Optional, unlike images, so this list may be null.
   */
  final List<Amenity> amenities;

  final String description;

  final Boolean is_favorite;

  final Type type;

  /**
   * The only nested single object that may be null, so the marshaller checks it before asking for
   * its marshaller.
   */
  final Type_group type_group;

  /**
   * Nullable parameters are stored as given. The seven required ones go through
   * Utils.checkNotNull, which fails with the quoted message, so no instance can exist with a
   * required field missing.
   */
  public ResourceFragment(String __typename, String resource_id, String name, Location location, BookingAsType booked_as, Booking_policy booking_policy, Integer capacity, Double booking_price_hour, Double booking_price_max, List<Image> images, List<Amenity> amenities, String description, Boolean is_favorite, Type type, Type_group type_group) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.resource_id = Utils.checkNotNull(resource_id, "resource_id == null");
    this.name = name;
    this.location = Utils.checkNotNull(location, "location == null");
    this.booked_as = Utils.checkNotNull(booked_as, "booked_as == null");
    this.booking_policy = Utils.checkNotNull(booking_policy, "booking_policy == null");
    this.capacity = capacity;
    this.booking_price_hour = booking_price_hour;
    this.booking_price_max = booking_price_max;
    this.images = Utils.checkNotNull(images, "images == null");
    this.amenities = amenities;
    this.description = description;
    this.is_favorite = is_favorite;
    this.type = Utils.checkNotNull(type, "type == null");
    this.type_group = type_group;
  }

  public String __typename() {
    return this.__typename;
  }

  public String resource_id() {
    return this.resource_id;
  }

  public String name() {
    return this.name;
  }

  public Location location() {
    return this.location;
  }

  public BookingAsType booked_as() {
    return this.booked_as;
  }

  public Booking_policy booking_policy() {
    return this.booking_policy;
  }

  public Integer capacity() {
    return this.capacity;
  }

  public Double booking_price_hour() {
    return this.booking_price_hour;
  }

  public Double booking_price_max() {
    return this.booking_price_max;
  }

  public List<Image> images() {
    return this.images;
  }

  public List<Amenity> amenities() {
    return this.amenities;
  }

  public String description() {
    return this.description;
  }

  public Boolean is_favorite() {
    return this.is_favorite;
  }

  public Type type() {
    return this.type;
  }

  public Type_group type_group() {
    return this.type_group;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    // Returns a lambda that captures this instance and runs only when a writer invokes it. It
    // writes every table entry from 0 to 14 in the same sequence that Mapper.map reads them.
    return writer -> {
      writer.writeString($responseFields[0], __typename);
      // The cast holds only because entry 1 was built with forCustomType. Moving another kind of
      // field to index 1 would make this line throw ClassCastException.
      writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], resource_id);
      writer.writeString($responseFields[2], name);
      writer.writeObject($responseFields[3], location.marshaller());
      // No null check is needed here because the constructor refused a null booked_as. The
      // optional unit fields in Booking_policy, by contrast, are checked before rawValue().
      writer.writeString($responseFields[4], booked_as.rawValue());
      writer.writeObject($responseFields[5], booking_policy.marshaller());
      writer.writeInt($responseFields[6], capacity);
      writer.writeDouble($responseFields[7], booking_price_hour);
      writer.writeDouble($responseFields[8], booking_price_max);
      // The list writer calls this lambda with the list. Each element contributes its own
      // marshaller, and a null element is written as null instead of being dereferenced.
      writer.writeList($responseFields[9], images, (List<? extends Image> items1, ResponseWriter.ListItemWriter lw1) -> {
        for (Image $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
      });
      writer.writeList($responseFields[10], amenities, (List<? extends Amenity> items1, ResponseWriter.ListItemWriter lw1) -> {
        for (Amenity $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
      });
      writer.writeString($responseFields[11], description);
      writer.writeBoolean($responseFields[12], is_favorite);
      writer.writeObject($responseFields[13], type.marshaller());
      // type_group is optional, so it is checked here, while location, booking_policy and type
      // above are dereferenced directly because the constructor guarantees them.
      writer.writeObject($responseFields[14], type_group != null ? type_group.marshaller() : null);
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ResourceFragment)) return false;
    ResourceFragment that = (ResourceFragment) o;
    // Value equality over all fifteen fields. Objects.equals counts two nulls as equal, so
    // optional fields that are null on both sides still match, and nested objects compare through
    // their own equals.
    return Objects.equals(__typename, that.__typename) && Objects.equals(resource_id, that.resource_id) && Objects.equals(name, that.name) && Objects.equals(location, that.location) && Objects.equals(booked_as, that.booked_as) && Objects.equals(booking_policy, that.booking_policy) && Objects.equals(capacity, that.capacity) && Objects.equals(booking_price_hour, that.booking_price_hour) && Objects.equals(booking_price_max, that.booking_price_max) && Objects.equals(images, that.images) && Objects.equals(amenities, that.amenities) && Objects.equals(description, that.description) && Objects.equals(is_favorite, that.is_favorite) && Objects.equals(type, that.type) && Objects.equals(type_group, that.type_group);
  }

  @Override
  public int hashCode() {
    // Hashes the same fifteen fields that equals compares, so equal instances produce equal hash
    // codes.
    return Objects.hash(__typename, resource_id, name, location, booked_as, booking_policy, capacity, booking_price_hour, booking_price_max, images, amenities, description, is_favorite, type, type_group);
  }

  /**
   * Builds a ResourceFragment from the current object of a ResponseReader, reading each field once
   * in table order.
   */
  public static final class Mapper implements ResponseFieldMapper<ResourceFragment> {
    /**
     * Child mappers are created once per Mapper instance and reused for every nested object or
     * list element that this Mapper reads.
     */
    final Location.Mapper locationFieldMapper = new Location.Mapper();

    final Booking_policy.Mapper booking_policyFieldMapper = new Booking_policy.Mapper();

    final Image.Mapper imageFieldMapper = new Image.Mapper();

    final Amenity.Mapper amenityFieldMapper = new Amenity.Mapper();

    final Type.Mapper typeFieldMapper = new Type.Mapper();

    final Type_group.Mapper type_groupFieldMapper = new Type_group.Mapper();

    @Override
    public ResourceFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      // Same positional cast as in the marshaller: it relies on entry 1 being the custom ID field.
      final String resource_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String name = reader.readString($responseFields[2]);
      final Location location = reader.readObject($responseFields[3], locationFieldMapper::map);
      final String booked_asStr = reader.readString($responseFields[4]);
      // Conversion happens only for a non-null string. A null stays null and is then rejected by
      // the constructor, since booked_as is required.
      final BookingAsType booked_as = booked_asStr != null ? BookingAsType.safeValueOf(booked_asStr) : null;
      final Booking_policy booking_policy = reader.readObject($responseFields[5], booking_policyFieldMapper::map);
      final Integer capacity = reader.readInt($responseFields[6]);
      final Double booking_price_hour = reader.readDouble($responseFields[7]);
      final Double booking_price_max = reader.readDouble($responseFields[8]);
      // The list reader calls the item lambda once per element, and each element is read as an
      // object through the shared Image mapper. Amenities on the next line follow the same pattern
      // with their own mapper.
      final List<Image> images = reader.readList($responseFields[9], (ResponseReader.ListItemReader li1) -> li1.readObject(imageFieldMapper::map));
      final List<Amenity> amenities = reader.readList($responseFields[10], (ResponseReader.ListItemReader li1) -> li1.readObject(amenityFieldMapper::map));
      final String description = reader.readString($responseFields[11]);
      final Boolean is_favorite = reader.readBoolean($responseFields[12]);
      final Type type = reader.readObject($responseFields[13], typeFieldMapper::map);
      final Type_group type_group = reader.readObject($responseFields[14], type_groupFieldMapper::map);
      // The constructor's null checks run here, so a response missing a required field fails at
      // this call.
      return new ResourceFragment(__typename, resource_id, name, location, booked_as, booking_policy, capacity, booking_price_hour, booking_price_max, images, amenities, description, is_favorite, type, type_group);
    }
  }

  /**
   * Location selection: an ID and two optional strings. The timezone is kept as the raw string,
   * with no parsing.
   */
  public static class Location {
    /**
     * Only __typename and location_id are required, which matches the two null checks in the
     * constructor.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("location_id", "location_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("timezone", "timezone", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String location_id;

    final String name;

    final String timezone;

    /**
     * location_id is checked like __typename, while name and timezone may be null.
     */
    public Location(String __typename, String location_id, String name, String timezone) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.location_id = Utils.checkNotNull(location_id, "location_id == null");
      this.name = name;
      this.timezone = timezone;
    }

    public String __typename() {
      return this.__typename;
    }

    public String location_id() {
      return this.location_id;
    }

    public String name() {
      return this.name;
    }

    public String timezone() {
      return this.timezone;
    }

    /**
     * Writes the four entries in table order. Index 1 uses the custom ID field, as resource_id
     * does in the outer class.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], location_id);
        writer.writeString($responseFields[2], name);
        writer.writeString($responseFields[3], timezone);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Location)) return false;
      Location that = (Location) o;
      // Compares all four fields with Objects.equals, so null names or timezones match each other.
      return Objects.equals(__typename, that.__typename) && Objects.equals(location_id, that.location_id) && Objects.equals(name, that.name) && Objects.equals(timezone, that.timezone);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, location_id, name, timezone);
    }

    /**
     * Reads the four fields in table order and leaves the required-field checks to the
     * constructor.
     */
    public static final class Mapper implements ResponseFieldMapper<Location> {
      @Override
      public Location map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String location_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        final String timezone = reader.readString($responseFields[3]);
        return new Location(__typename, location_id, name, timezone);
      }
    }
  }

  /**
   * Booking rules of the resource. Required scalars are primitives, while optional ones are boxed
   * Integer or TimeUnit, so only the boxed fields and __typename's absence can ever be seen as
   * null.
   */
  public static class Booking_policy {
    /**
     * Thirteen entries. The four optional ones are the advance-booking times and units at indices
     * 6 to 9, and those are exactly the fields declared with boxed types.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("is_bookable", "is_bookable", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("is_bookable_by_admins_only", "is_bookable_by_admins_only", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("is_bookable_outside_service_hours", "is_bookable_outside_service_hours", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("min_booking_duration_sec", "min_booking_duration_sec", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("max_booking_duration_sec", "max_booking_duration_sec", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("min_advance_booking_time", "min_advance_booking_time", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("max_advance_booking_time", "max_advance_booking_time", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("min_advance_booking_unit", "min_advance_booking_unit", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("max_advance_booking_unit", "max_advance_booking_unit", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("editable_before_start_sec", "editable_before_start_sec", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("can_have_invitees", "can_have_invitees", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("can_have_repeat_bookings", "can_have_repeat_bookings", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final boolean is_bookable;

    final boolean is_bookable_by_admins_only;

    final boolean is_bookable_outside_service_hours;

    final int min_booking_duration_sec;

    final int max_booking_duration_sec;

    /**
     * Boxed so that a missing value stays null instead of turning into 0. The max field below
     * works the same way.
     */
    final Integer min_advance_booking_time;

    final Integer max_advance_booking_time;

    /**
     * Parsed from the response string, and null when none is sent. Nothing in this class ties it
     * to the matching time field, so either one can be set without the other.
     */
    final TimeUnit min_advance_booking_unit;

    final TimeUnit max_advance_booking_unit;

    final int editable_before_start_sec;

    final boolean can_have_invitees;

    final boolean can_have_repeat_bookings;

    /**
     * Only __typename is checked. The primitive parameters cannot hold null, so a missing required
     * scalar must already have failed in the Mapper.
     */
    public Booking_policy(String __typename, boolean is_bookable, boolean is_bookable_by_admins_only, boolean is_bookable_outside_service_hours, int min_booking_duration_sec, int max_booking_duration_sec, Integer min_advance_booking_time, Integer max_advance_booking_time, TimeUnit min_advance_booking_unit, TimeUnit max_advance_booking_unit, int editable_before_start_sec, boolean can_have_invitees, boolean can_have_repeat_bookings) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.is_bookable = is_bookable;
      this.is_bookable_by_admins_only = is_bookable_by_admins_only;
      this.is_bookable_outside_service_hours = is_bookable_outside_service_hours;
      this.min_booking_duration_sec = min_booking_duration_sec;
      this.max_booking_duration_sec = max_booking_duration_sec;
      this.min_advance_booking_time = min_advance_booking_time;
      this.max_advance_booking_time = max_advance_booking_time;
      this.min_advance_booking_unit = min_advance_booking_unit;
      this.max_advance_booking_unit = max_advance_booking_unit;
      this.editable_before_start_sec = editable_before_start_sec;
      this.can_have_invitees = can_have_invitees;
      this.can_have_repeat_bookings = can_have_repeat_bookings;
    }

    public String __typename() {
      return this.__typename;
    }

    public boolean is_bookable() {
      return this.is_bookable;
    }

    public boolean is_bookable_by_admins_only() {
      return this.is_bookable_by_admins_only;
    }

    public boolean is_bookable_outside_service_hours() {
      return this.is_bookable_outside_service_hours;
    }

    public int min_booking_duration_sec() {
      return this.min_booking_duration_sec;
    }

    public int max_booking_duration_sec() {
      return this.max_booking_duration_sec;
    }

    public Integer min_advance_booking_time() {
      return this.min_advance_booking_time;
    }

    public Integer max_advance_booking_time() {
      return this.max_advance_booking_time;
    }

    public TimeUnit min_advance_booking_unit() {
      return this.min_advance_booking_unit;
    }

    public TimeUnit max_advance_booking_unit() {
      return this.max_advance_booking_unit;
    }

    public int editable_before_start_sec() {
      return this.editable_before_start_sec;
    }

    public boolean can_have_invitees() {
      return this.can_have_invitees;
    }

    public boolean can_have_repeat_bookings() {
      return this.can_have_repeat_bookings;
    }

    /**
     * Primitive ints and booleans are boxed when they are passed to the writer, and the nullable
     * Integer fields are passed on unchanged, including null.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeBoolean($responseFields[1], is_bookable);
        writer.writeBoolean($responseFields[2], is_bookable_by_admins_only);
        writer.writeBoolean($responseFields[3], is_bookable_outside_service_hours);
        writer.writeInt($responseFields[4], min_booking_duration_sec);
        writer.writeInt($responseFields[5], max_booking_duration_sec);
        writer.writeInt($responseFields[6], min_advance_booking_time);
        writer.writeInt($responseFields[7], max_advance_booking_time);
        // Both units are optional, so each is checked before rawValue() is called, and an absent
        // unit is written as null.
        writer.writeString($responseFields[8], min_advance_booking_unit != null ? min_advance_booking_unit.rawValue() : null);
        writer.writeString($responseFields[9], max_advance_booking_unit != null ? max_advance_booking_unit.rawValue() : null);
        writer.writeInt($responseFields[10], editable_before_start_sec);
        writer.writeBoolean($responseFields[11], can_have_invitees);
        writer.writeBoolean($responseFields[12], can_have_repeat_bookings);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Booking_policy)) return false;
      Booking_policy that = (Booking_policy) o;
      // Primitive fields compare with ==, while the string, boxed and enum fields use
      // Objects.equals so that nulls match nulls.
      return Objects.equals(__typename, that.__typename) && is_bookable == that.is_bookable && is_bookable_by_admins_only == that.is_bookable_by_admins_only && is_bookable_outside_service_hours == that.is_bookable_outside_service_hours && min_booking_duration_sec == that.min_booking_duration_sec && max_booking_duration_sec == that.max_booking_duration_sec && Objects.equals(min_advance_booking_time, that.min_advance_booking_time) && Objects.equals(max_advance_booking_time, that.max_advance_booking_time) && Objects.equals(min_advance_booking_unit, that.min_advance_booking_unit) && Objects.equals(max_advance_booking_unit, that.max_advance_booking_unit) && editable_before_start_sec == that.editable_before_start_sec && can_have_invitees == that.can_have_invitees && can_have_repeat_bookings == that.can_have_repeat_bookings;
    }

    @Override
    public int hashCode() {
      // Objects.hash boxes the primitives, and its result agrees with the mixed comparison in
      // equals.
      return Objects.hash(__typename, is_bookable, is_bookable_by_admins_only, is_bookable_outside_service_hours, min_booking_duration_sec, max_booking_duration_sec, min_advance_booking_time, max_advance_booking_time, min_advance_booking_unit, max_advance_booking_unit, editable_before_start_sec, can_have_invitees, can_have_repeat_bookings);
    }

    public static final class Mapper implements ResponseFieldMapper<Booking_policy> {
      @Override
      public Booking_policy map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readBoolean returns a Boolean, and assigning it to a primitive unboxes it. A null at
        // this point throws NullPointerException before the constructor is reached. The same
        // applies to the other boolean reads and to the int reads at indices 4, 5 and 10.
        final boolean is_bookable = reader.readBoolean($responseFields[1]);
        final boolean is_bookable_by_admins_only = reader.readBoolean($responseFields[2]);
        final boolean is_bookable_outside_service_hours = reader.readBoolean($responseFields[3]);
        final int min_booking_duration_sec = reader.readInt($responseFields[4]);
        final int max_booking_duration_sec = reader.readInt($responseFields[5]);
        // These two stay boxed, so a null from the reader passes through to the constructor.
        final Integer min_advance_booking_time = reader.readInt($responseFields[6]);
        final Integer max_advance_booking_time = reader.readInt($responseFields[7]);
        final String min_advance_booking_unitStr = reader.readString($responseFields[8]);
        // Converted only when present, as booked_as is in the outer Mapper, but here a null is
        // allowed and kept.
        final TimeUnit min_advance_booking_unit = min_advance_booking_unitStr != null ? TimeUnit.safeValueOf(min_advance_booking_unitStr) : null;
        final String max_advance_booking_unitStr = reader.readString($responseFields[9]);
        final TimeUnit max_advance_booking_unit = max_advance_booking_unitStr != null ? TimeUnit.safeValueOf(max_advance_booking_unitStr) : null;
        final int editable_before_start_sec = reader.readInt($responseFields[10]);
        final boolean can_have_invitees = reader.readBoolean($responseFields[11]);
        final boolean can_have_repeat_bookings = reader.readBoolean($responseFields[12]);
        return new Booking_policy(__typename, is_bookable, is_bookable_by_admins_only, is_bookable_outside_service_hours, min_booking_duration_sec, max_booking_duration_sec, min_advance_booking_time, max_advance_booking_time, min_advance_booking_unit, max_advance_booking_unit, editable_before_start_sec, can_have_invitees, can_have_repeat_bookings);
      }
    }
  }

  /**
   * One element of images. Apart from __typename, its content comes from the ImageFragment spread,
   * which is reached through fragments().
   */
  public static class Image {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public Image(String __typename, Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Both fields are required. A missing ImageFragment would already have failed in the
      // Fragments constructor.
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes __typename first, then lets the fragment write its own fields into the same writer.
     * The spread's fields therefore land in this element's object rather than in a nested one.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        fragments.marshaller().marshal(writer);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Image)) return false;
      Image that = (Image) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, fragments);
    }

    public static final class Mapper implements ResponseFieldMapper<Image> {
      /**
       * Created once per Image.Mapper and reused for every element of the images list.
       */
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Image map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The same reader is passed on, so the fragment reads its fields from this element's
        // object, and no separate response field is consumed for it.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Image(__typename, fragments);
      }
    }

    /**
     * Groups the fragment spreads of an image. Only ImageFragment is present, and it is required.
     */
    public static class Fragments {
      final ImageFragment imageFragment;

      public Fragments(ImageFragment imageFragment) {
        this.imageFragment = Utils.checkNotNull(imageFragment, "imageFragment == null");
      }

      public ImageFragment imageFragment() {
        return this.imageFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          // writeFragment lets ImageFragment's marshaller write into the object that is currently
          // open, which is the image element.
          writer.writeFragment(imageFragment.marshaller());
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Fragments)) return false;
        Fragments that = (Fragments) o;
        return Objects.equals(imageFragment, that.imageFragment);
      }

      @Override
      public int hashCode() {
        return Objects.hash(imageFragment);
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * A single fragment-kind entry with an empty condition list, used only as the key for
         * readFragment below.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final ImageFragment.Mapper imageFragmentFieldMapper = new ImageFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // readFragment hands the current reader to the ImageFragment mapper. The Fragments
          // constructor then requires the result to be non-null.
          final ImageFragment imageFragment = reader.readFragment($responseFields[0], imageFragmentFieldMapper::map);
          return new Fragments(imageFragment);
        }
      }
    }
  }

  /**
   * One entry in amenities. Here name and description are required, unlike the resource's own name
   * and description, and only image is optional.
   */
  public static class Amenity {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("amenity_id", "amenity_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("description", "description", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("image", "image", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String amenity_id;

    final String name;

    final String description;

    final String image;

    /**
     * Four of the five fields are checked for null, and image may be left null.
     */
    public Amenity(String __typename, String amenity_id, String name, String description, String image) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.amenity_id = Utils.checkNotNull(amenity_id, "amenity_id == null");
      this.name = Utils.checkNotNull(name, "name == null");
      this.description = Utils.checkNotNull(description, "description == null");
      this.image = image;
    }

    public String __typename() {
      return this.__typename;
    }

    public String amenity_id() {
      return this.amenity_id;
    }

    public String name() {
      return this.name;
    }

    public String description() {
      return this.description;
    }

    public String image() {
      return this.image;
    }

    /**
     * Writes the five entries in table order, with the ID as a custom field at index 1. A missing
     * image is written as null.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], amenity_id);
        writer.writeString($responseFields[2], name);
        writer.writeString($responseFields[3], description);
        writer.writeString($responseFields[4], image);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Amenity)) return false;
      Amenity that = (Amenity) o;
      // Value equality over all five fields, with a null image matching a null image.
      return Objects.equals(__typename, that.__typename) && Objects.equals(amenity_id, that.amenity_id) && Objects.equals(name, that.name) && Objects.equals(description, that.description) && Objects.equals(image, that.image);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, amenity_id, name, description, image);
    }

    /**
     * Reads the five fields in table order. A null name or description reaches the constructor and
     * is rejected there.
     */
    public static final class Mapper implements ResponseFieldMapper<Amenity> {
      @Override
      public Amenity map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String amenity_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        final String description = reader.readString($responseFields[3]);
        final String image = reader.readString($responseFields[4]);
        return new Amenity(__typename, amenity_id, name, description, image);
      }
    }
  }

  /**
   * Required type of the resource. It has the same layout as Image, but the spread it carries is
   * ResourceTypeFragment.
   */
  public static class Type {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public Type(String __typename, Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes __typename, then delegates to the wrapper, which writes the ResourceTypeFragment
     * fields into this same object.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        fragments.marshaller().marshal(writer);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Type)) return false;
      Type that = (Type) o;
      // Equal only when both __typename and the wrapped fragment are equal.
      return Objects.equals(__typename, that.__typename) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, fragments);
    }

    public static final class Mapper implements ResponseFieldMapper<Type> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Type map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Passes the same reader on, so ResourceTypeFragment reads from the type object itself.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Type(__typename, fragments);
      }
    }

    /**
     * Holds the single required ResourceTypeFragment spread for Type.
     */
    public static class Fragments {
      final ResourceTypeFragment resourceTypeFragment;

      public Fragments(ResourceTypeFragment resourceTypeFragment) {
        this.resourceTypeFragment = Utils.checkNotNull(resourceTypeFragment, "resourceTypeFragment == null");
      }

      public ResourceTypeFragment resourceTypeFragment() {
        return this.resourceTypeFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          // Writes the fragment's fields into the type object that is currently open.
          writer.writeFragment(resourceTypeFragment.marshaller());
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Fragments)) return false;
        Fragments that = (Fragments) o;
        return Objects.equals(resourceTypeFragment, that.resourceTypeFragment);
      }

      @Override
      public int hashCode() {
        return Objects.hash(resourceTypeFragment);
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final ResourceTypeFragment.Mapper resourceTypeFragmentFieldMapper = new ResourceTypeFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // The ResourceTypeFragment mapper reads through the current reader, and its result must
          // be non-null for the constructor.
          final ResourceTypeFragment resourceTypeFragment = reader.readFragment($responseFields[0], resourceTypeFragmentFieldMapper::map);
          return new Fragments(resourceTypeFragment);
        }
      }
    }
  }

  /**
   * Optional type group of the resource. The outer class may hold null for it, but once a
   * Type_group exists, both of its fields are required. Otherwise it has the same layout as Type,
   * with ResourceTypeGroupFragment as the spread.
   */
  public static class Type_group {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public Type_group(String __typename, Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        // Writes __typename, then the ResourceTypeGroupFragment fields, both into the same group
        // object.
        fragments.marshaller().marshal(writer);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Type_group)) return false;
      Type_group that = (Type_group) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, fragments);
    }

    public static final class Mapper implements ResponseFieldMapper<Type_group> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Type_group map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The same reader flows into the wrapper, so the group fragment reads from this object's
        // fields.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Type_group(__typename, fragments);
      }
    }

    /**
     * Holds the single required ResourceTypeGroupFragment spread for Type_group.
     */
    public static class Fragments {
      final ResourceTypeGroupFragment resourceTypeGroupFragment;

      public Fragments(ResourceTypeGroupFragment resourceTypeGroupFragment) {
        this.resourceTypeGroupFragment = Utils.checkNotNull(resourceTypeGroupFragment, "resourceTypeGroupFragment == null");
      }

      public ResourceTypeGroupFragment resourceTypeGroupFragment() {
        return this.resourceTypeGroupFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          // Writes the group fragment's fields into the group object that is currently open.
          writer.writeFragment(resourceTypeGroupFragment.marshaller());
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Fragments)) return false;
        Fragments that = (Fragments) o;
        return Objects.equals(resourceTypeGroupFragment, that.resourceTypeGroupFragment);
      }

      @Override
      public int hashCode() {
        return Objects.hash(resourceTypeGroupFragment);
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final ResourceTypeGroupFragment.Mapper resourceTypeGroupFragmentFieldMapper = new ResourceTypeGroupFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // The ResourceTypeGroupFragment mapper reads through the current reader, and its result
          // is null-checked by the Fragments constructor.
          final ResourceTypeGroupFragment resourceTypeGroupFragment = reader.readFragment($responseFields[0], resourceTypeGroupFragmentFieldMapper::map);
          return new Fragments(resourceTypeGroupFragment);
        }
      }
    }
  }
}
