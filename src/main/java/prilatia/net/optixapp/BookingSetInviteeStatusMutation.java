/*
 * Defines a GraphQL mutation that sets one invitee's status on a booking and turns the server's
 * reply into immutable Java value objects. Callers create the operation from a booking ID, a user
 * ID and an InviteeStatus, either through the constructor or through the Builder, and both paths
 * reject nulls before any Variables object exists. The Mutation interface methods supply the query
 * document, the identifier, the variables and the request body. Replies are parsed through
 * Data.Mapper, which passes work down to one Mapper for each nested type. Each nested type mirrors
 * one selection in QUERY_DOCUMENT and pairs a static $responseFields table with a Mapper that
 * reads in table order and a marshaller that writes back in the same order.
 */
package prilatia.net.optixapp;

import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ScalarTypeAdapters;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer;
import com.apollographql.apollo.api.internal.QueryDocumentMinifier;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.ResponseWriter;
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import prilatia.net.optixapp.fragment.InviteeFragment;
import prilatia.net.optixapp.fragment.RecurrenceFragment;
import prilatia.net.optixapp.fragment.ResourceFragment;
import prilatia.net.optixapp.fragment.UserFragment;
import prilatia.net.optixapp.type.CustomType;
import prilatia.net.optixapp.type.InviteeStatus;
import prilatia.net.optixapp.type.PlanUsageType;

/**
 * Data fills both the raw and the wrapped type parameters, so wrapData has nothing to convert and
 * returns its argument unchanged.
 */
public final class BookingSetInviteeStatusMutation implements Mutation<BookingSetInviteeStatusMutation.Data, BookingSetInviteeStatusMutation.Data, BookingSetInviteeStatusMutation.Variables> {
  /**
   * Fixed identifier that operationId() returns. It is kept as a constant and not computed at run
   * time, so it has to be kept in step by hand with QUERY_DOCUMENT.
   */
  public static final String OPERATION_ID = "2b6dba2f528f5f75a5bb13a23486693fa88f0c69b6cc6a2400c05303c58bac8d";

  /**
   * Minified once when the class loads. The document selects the booking returned by
   * bookingSetInviteeStatus and spreads named fragments for resource, user, invitees and
   * recurrence. The fragment definitions follow the operation in the same string, including
   * ImageFragment, ResourceTypeFragment and ResourceTypeGroupFragment, which ResourceFragment
   * spreads in turn. The nested classes below read the fields selected here, so a new selection
   * needs a matching $responseFields entry, a Mapper read and a marshaller write.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "mutation BookingSetInviteeStatus($booking_id: ID!, $user_id: ID!, $status: InviteeStatus!) {\n"
      + "  bookingSetInviteeStatus(booking_id: $booking_id, user_id: $user_id, status: $status) {\n"
      + "    __typename\n"
      + "    booking_id\n"
      + "    title\n"
      + "    notes\n"
      + "    start_timestamp\n"
      + "    end_timestamp\n"
      + "    ended_timestamp\n"
      + "    resource {\n"
      + "      __typename\n"
      + "      ... ResourceFragment\n"
      + "    }\n"
      + "    location {\n"
      + "      __typename\n"
      + "      location_id\n"
      + "    }\n"
      + "    user {\n"
      + "      __typename\n"
      + "      ... UserFragment\n"
      + "    }\n"
      + "    cost {\n"
      + "      __typename\n"
      + "      total_amount\n"
      + "      tax_amount\n"
      + "    }\n"
      + "    plan_usage {\n"
      + "      __typename\n"
      + "      type\n"
      + "      credit_used\n"
      + "      plan_id\n"
      + "      plan_name\n"
      + "    }\n"
      + "    online_meeting {\n"
      + "      __typename\n"
      + "      join_url\n"
      + "      toll_number\n"
      + "      toll_free_number\n"
      + "      pass_code\n"
      + "    }\n"
      + "    invitees {\n"
      + "      __typename\n"
      + "      ... InviteeFragment\n"
      + "    }\n"
      + "    recurrence {\n"
      + "      __typename\n"
      + "      ... RecurrenceFragment\n"
      + "    }\n"
      + "  }\n"
      + "}\n"
      + "fragment ResourceFragment on Resource {\n"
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
      + "}\n"
      + "fragment ImageFragment on FileData {\n"
      + "  __typename\n"
      + "  url\n"
      + "}\n"
      + "fragment ResourceTypeFragment on ResourceType {\n"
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
      + "}\n"
      + "fragment ResourceTypeGroupFragment on ResourceTypeGroup {\n"
      + "  __typename\n"
      + "  resource_type_group_id\n"
      + "  name\n"
      + "  description\n"
      + "  main_image {\n"
      + "    __typename\n"
      + "    ... ImageFragment\n"
      + "  }\n"
      + "  images {\n"
      + "    __typename\n"
      + "    ... ImageFragment\n"
      + "  }\n"
      + "}\n"
      + "fragment UserFragment on User {\n"
      + "  __typename\n"
      + "  user_id\n"
      + "  fullname\n"
      + "}\n"
      + "fragment InviteeFragment on Invitee {\n"
      + "  __typename\n"
      + "  email\n"
      + "  status\n"
      + "  user {\n"
      + "    __typename\n"
      + "    user_id\n"
      + "    name\n"
      + "    surname\n"
      + "  }\n"
      + "}\n"
      + "fragment RecurrenceFragment on Recurrence {\n"
      + "  __typename\n"
      + "  freq\n"
      + "  interval\n"
      + "  count\n"
      + "  until\n"
      + "  byday\n"
      + "  bymonthday\n"
      + "}"
  );

  /**
   * A single shared instance. Its name is the same as the operation name declared at the start of
   * QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "BookingSetInviteeStatus";
    }
  };

  /**
   * Set once in the constructor and never reassigned, so the argument values of an operation
   * cannot change after it is built.
   */
  private final BookingSetInviteeStatusMutation.Variables variables;

  /**
   * The checks run before Variables is created. A null argument therefore fails at once with a
   * message that names it, and no operation is ever built with a missing variable.
   */
  public BookingSetInviteeStatusMutation(String booking_id, String user_id, InviteeStatus status) {
    Utils.checkNotNull(booking_id, "booking_id == null");
    Utils.checkNotNull(user_id, "user_id == null");
    Utils.checkNotNull(status, "status == null");
    variables = new BookingSetInviteeStatusMutation.Variables(booking_id, user_id, status);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public BookingSetInviteeStatusMutation.Variables variables() {
    return variables;
  }

  /**
   * Returns a new Data.Mapper on each call, and each one builds its own chain of nested mappers.
   * No mapper state is shared between parses.
   */
  @Override
  public ResponseFieldMapper<BookingSetInviteeStatusMutation.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public BookingSetInviteeStatusMutation.Data wrapData(BookingSetInviteeStatusMutation.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Every other parse overload ends up here. The parser reads the response and builds Data through
   * this operation's responseFieldMapper, using the given adapters to decode custom scalars such
   * as CustomType.ID.
   */
  @Override
  public Response<BookingSetInviteeStatusMutation.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<BookingSetInviteeStatusMutation.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer, which is a BufferedSource, so that the stream-based
    // overload can do the parsing.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<BookingSetInviteeStatusMutation.Data> parse(BufferedSource source) throws IOException {
    // Uses ScalarTypeAdapters.DEFAULT when the caller supplies no adapters of its own.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<BookingSetInviteeStatusMutation.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // The flags passed are autoPersistQueries false and withQueryDocument true. The body therefore
    // carries the full QUERY_DOCUMENT text together with the variables.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    // Same flags as the overload above, but with the default scalar adapters.
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters) {
    // Passes the caller's flags through unchanged. Setting withQueryDocument to false leaves the
    // document text out of the body.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the three variables in any order. The setters accept null and only build() checks the
   * values, so one Builder can produce several operations, with the values set earlier carried
   * over into each one.
   */
  public static final class Builder {
    private String booking_id;

    private String user_id;

    private InviteeStatus status;

    /**
     * Package-private, so code outside this package gets a Builder only through builder().
     */
    Builder() {
    }

    public Builder booking_id(String booking_id) {
      this.booking_id = booking_id;
      return this;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder status(InviteeStatus status) {
      this.status = status;
      return this;
    }

    /**
     * Rejects any field that was never set, with the same messages the constructor uses. For
     * example, calling build() after setting only booking_id and user_id fails on status.
     */
    public BookingSetInviteeStatusMutation build() {
      Utils.checkNotNull(booking_id, "booking_id == null");
      Utils.checkNotNull(user_id, "user_id == null");
      Utils.checkNotNull(status, "status == null");
      return new BookingSetInviteeStatusMutation(booking_id, user_id, status);
    }
  }

  /**
   * Holds the three inputs twice: as typed fields for the accessors, and as a name-to-value map
   * for valueMap(). marshaller() writes the request JSON from the typed fields.
   */
  public static final class Variables extends Operation.Variables {
    private final String booking_id;

    private final String user_id;

    private final InviteeStatus status;

    /**
     * Marked transient, so Java serialization skips it. The LinkedHashMap keeps insertion order,
     * which makes iteration yield booking_id, then user_id, then status.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Does no null checks of its own. It relies on the outer constructor, which checks all three
     * values before calling it.
     */
    Variables(String booking_id, String user_id, InviteeStatus status) {
      this.booking_id = booking_id;
      this.user_id = user_id;
      this.status = status;
      this.valueMap.put("booking_id", booking_id);
      this.valueMap.put("user_id", user_id);
      this.valueMap.put("status", status);
    }

    public String booking_id() {
      return booking_id;
    }

    public String user_id() {
      return user_id;
    }

    public InviteeStatus status() {
      return status;
    }

    /**
     * Returns a read-only view, so callers cannot add or remove entries. The view is backed by the
     * same map that the constructor filled.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // The two IDs are written through the ID custom scalar, and status is written as the enum's
      // rawValue string. status is never null here, because both creation paths check it;
      // rawValue() is called on it with no further guard.
      return writer -> {
        writer.writeCustom("booking_id", CustomType.ID, booking_id);
        writer.writeCustom("user_id", CustomType.ID, user_id);
        writer.writeString("status", status.rawValue());
      };
    }
  }

  /**
   * Root of the parsed response. It holds the single top-level field that the mutation returns.
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map tells the runtime to take each argument's value from the variable of the
     * same name, which matches the arguments in QUERY_DOCUMENT. The field is flagged optional, so
     * a null result parses without error.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("bookingSetInviteeStatus", "bookingSetInviteeStatus", new UnmodifiableMapBuilder<String, Object>(3).put("booking_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "booking_id").build()).put("user_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "user_id").build()).put("status", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "status").build()).build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Null when the server returns null for the mutation field, because the field is optional.
     */
    final BookingSetInviteeStatus bookingSetInviteeStatus;

    public Data(BookingSetInviteeStatus bookingSetInviteeStatus) {
      this.bookingSetInviteeStatus = bookingSetInviteeStatus;
    }

    public BookingSetInviteeStatus bookingSetInviteeStatus() {
      return this.bookingSetInviteeStatus;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        // A null child is written as a null object instead of calling marshaller() on it.
        writer.writeObject($responseFields[0], bookingSetInviteeStatus != null ? bookingSetInviteeStatus.marshaller() : null);
      };
    }

    /**
     * Value equality over the one field. Two Data objects that both hold null are equal.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data)) return false;
      Data that = (Data) o;
      return Objects.equals(bookingSetInviteeStatus, that.bookingSetInviteeStatus);
    }

    @Override
    public int hashCode() {
      return Objects.hash(bookingSetInviteeStatus);
    }

    /**
     * Keeps one child mapper and reuses it on every call to map.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final BookingSetInviteeStatus.Mapper bookingSetInviteeStatusFieldMapper = new BookingSetInviteeStatus.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject calls the child mapper for the nested object. A null field yields a null
        // bookingSetInviteeStatus, not an exception.
        final BookingSetInviteeStatus bookingSetInviteeStatus = reader.readObject($responseFields[0], bookingSetInviteeStatusFieldMapper::map);
        return new Data(bookingSetInviteeStatus);
      }
    }
  }

  /**
   * The booking returned by the mutation. It has scalar fields, nested objects, lists, and
   * fragment-backed wrappers for resource, user, invitees and recurrence.
   */
  public static class BookingSetInviteeStatus {
    /**
     * The order here is the contract between the marshaller and the Mapper, because both address
     * fields by index. Inserting an entry shifts every later index in both places. The fourth
     * argument marks a field as optional; only __typename, start_timestamp, end_timestamp and
     * invitees are non-optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("booking_id", "booking_id", null, true, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("title", "title", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("notes", "notes", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("start_timestamp", "start_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("end_timestamp", "end_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("ended_timestamp", "ended_timestamp", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("resource", "resource", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("location", "location", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("user", "user", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("cost", "cost", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("plan_usage", "plan_usage", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("online_meeting", "online_meeting", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("invitees", "invitees", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("recurrence", "recurrence", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String booking_id;

    final String title;

    final String notes;

    /**
     * A primitive because the field is non-optional. The Mapper unboxes readInt's result into it,
     * so a null from the server would fail at that unboxing.
     */
    final int start_timestamp;

    final int end_timestamp;

    /**
     * Boxed because the field is optional, so a missing value stays null instead of becoming 0.
     */
    final Integer ended_timestamp;

    final Resource resource;

    final Location location;

    final User user;

    final Cost cost;

    /**
     * The list itself may be null because the field is optional. The marshaller also guards each
     * element against null.
     */
    final List<Plan_usage> plan_usage;

    final List<Online_meeting> online_meeting;

    /**
     * Required and checked in the constructor. An empty list passes the check; only null is
     * rejected.
     */
    final List<Invitee> invitees;

    final Recurrence recurrence;

    /**
     * Only __typename and invitees are null-checked, which matches the two non-optional reference
     * fields in $responseFields. The two ints cannot be null.
     */
    public BookingSetInviteeStatus(String __typename, String booking_id, String title, String notes, int start_timestamp, int end_timestamp, Integer ended_timestamp, Resource resource, Location location, User user, Cost cost, List<Plan_usage> plan_usage, List<Online_meeting> online_meeting, List<Invitee> invitees, Recurrence recurrence) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.booking_id = booking_id;
      this.title = title;
      this.notes = notes;
      this.start_timestamp = start_timestamp;
      this.end_timestamp = end_timestamp;
      this.ended_timestamp = ended_timestamp;
      this.resource = resource;
      this.location = location;
      this.user = user;
      this.cost = cost;
      this.plan_usage = plan_usage;
      this.online_meeting = online_meeting;
      this.invitees = Utils.checkNotNull(invitees, "invitees == null");
      this.recurrence = recurrence;
    }

    public String __typename() {
      return this.__typename;
    }

    public String booking_id() {
      return this.booking_id;
    }

    public String title() {
      return this.title;
    }

    public String notes() {
      return this.notes;
    }

    public int start_timestamp() {
      return this.start_timestamp;
    }

    public int end_timestamp() {
      return this.end_timestamp;
    }

    public Integer ended_timestamp() {
      return this.ended_timestamp;
    }

    public Resource resource() {
      return this.resource;
    }

    public Location location() {
      return this.location;
    }

    public User user() {
      return this.user;
    }

    public Cost cost() {
      return this.cost;
    }

    public List<Plan_usage> plan_usage() {
      return this.plan_usage;
    }

    public List<Online_meeting> online_meeting() {
      return this.online_meeting;
    }

    public List<Invitee> invitees() {
      return this.invitees;
    }

    public Recurrence recurrence() {
      return this.recurrence;
    }

    /**
     * Writes the fields in the same index order as $responseFields. For example, index 11 is
     * plan_usage and index 13 is invitees, exactly as the Mapper reads them.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        // Entry 1 was created with forCustomType, which makes the cast valid. If that entry became
        // a plain string field, the cast would throw ClassCastException.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], booking_id);
        writer.writeString($responseFields[2], title);
        writer.writeString($responseFields[3], notes);
        writer.writeInt($responseFields[4], start_timestamp);
        writer.writeInt($responseFields[5], end_timestamp);
        // writeInt accepts an Integer, so a null ended_timestamp is written as null.
        writer.writeInt($responseFields[6], ended_timestamp);
        writer.writeObject($responseFields[7], resource != null ? resource.marshaller() : null);
        writer.writeObject($responseFields[8], location != null ? location.marshaller() : null);
        writer.writeObject($responseFields[9], user != null ? user.marshaller() : null);
        writer.writeObject($responseFields[10], cost != null ? cost.marshaller() : null);
        // For each element, the list writer writes a nested object, or null for a null element. A
        // null list is handed to writeList as it is.
        writer.writeList($responseFields[11], plan_usage, (List<? extends Plan_usage> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Plan_usage $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
        writer.writeList($responseFields[12], online_meeting, (List<? extends Online_meeting> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Online_meeting $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
        writer.writeList($responseFields[13], invitees, (List<? extends Invitee> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Invitee $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
        writer.writeObject($responseFields[14], recurrence != null ? recurrence.marshaller() : null);
      };
    }

    /**
     * Primitives are compared with == and everything else with Objects.equals, so two null fields
     * count as equal. Lists compare element by element through List.equals, which depends on the
     * nested classes' equals.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof BookingSetInviteeStatus)) return false;
      BookingSetInviteeStatus that = (BookingSetInviteeStatus) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(booking_id, that.booking_id) && Objects.equals(title, that.title) && Objects.equals(notes, that.notes) && start_timestamp == that.start_timestamp && end_timestamp == that.end_timestamp && Objects.equals(ended_timestamp, that.ended_timestamp) && Objects.equals(resource, that.resource) && Objects.equals(location, that.location) && Objects.equals(user, that.user) && Objects.equals(cost, that.cost) && Objects.equals(plan_usage, that.plan_usage) && Objects.equals(online_meeting, that.online_meeting) && Objects.equals(invitees, that.invitees) && Objects.equals(recurrence, that.recurrence);
    }

    /**
     * Hashes exactly the fields that equals compares, which keeps the two consistent. Objects.hash
     * boxes the two ints.
     */
    @Override
    public int hashCode() {
      return Objects.hash(__typename, booking_id, title, notes, start_timestamp, end_timestamp, ended_timestamp, resource, location, user, cost, plan_usage, online_meeting, invitees, recurrence);
    }

    /**
     * Creates one child mapper per nested type when the Mapper is built. The list readers reuse
     * these for every element instead of creating one per item.
     */
    public static final class Mapper implements ResponseFieldMapper<BookingSetInviteeStatus> {
      final Resource.Mapper resourceFieldMapper = new Resource.Mapper();

      final Location.Mapper locationFieldMapper = new Location.Mapper();

      final User.Mapper userFieldMapper = new User.Mapper();

      final Cost.Mapper costFieldMapper = new Cost.Mapper();

      final Plan_usage.Mapper plan_usageFieldMapper = new Plan_usage.Mapper();

      final Online_meeting.Mapper online_meetingFieldMapper = new Online_meeting.Mapper();

      final Invitee.Mapper inviteeFieldMapper = new Invitee.Mapper();

      final Recurrence.Mapper recurrenceFieldMapper = new Recurrence.Mapper();

      @Override
      public BookingSetInviteeStatus map(ResponseReader reader) {
        // Reads the fields in table order, index 0 through 14. Each read must use the reader
        // method that matches how its entry was declared.
        final String __typename = reader.readString($responseFields[0]);
        final String booking_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String title = reader.readString($responseFields[2]);
        final String notes = reader.readString($responseFields[3]);
        // readInt returns an Integer, which is unboxed here. This works only when the server sends
        // a value for this non-optional field.
        final int start_timestamp = reader.readInt($responseFields[4]);
        final int end_timestamp = reader.readInt($responseFields[5]);
        final Integer ended_timestamp = reader.readInt($responseFields[6]);
        final Resource resource = reader.readObject($responseFields[7], resourceFieldMapper::map);
        final Location location = reader.readObject($responseFields[8], locationFieldMapper::map);
        final User user = reader.readObject($responseFields[9], userFieldMapper::map);
        final Cost cost = reader.readObject($responseFields[10], costFieldMapper::map);
        // Each list element is read as an object through the shared plan_usage mapper. A null
        // field gives a null list instead of an empty one.
        final List<Plan_usage> plan_usage = reader.readList($responseFields[11], (ResponseReader.ListItemReader li1) -> li1.readObject(plan_usageFieldMapper::map));
        final List<Online_meeting> online_meeting = reader.readList($responseFields[12], (ResponseReader.ListItemReader li1) -> li1.readObject(online_meetingFieldMapper::map));
        // invitees is read like the other lists, but the constructor then rejects a null result,
        // so a missing invitees field makes map fail.
        final List<Invitee> invitees = reader.readList($responseFields[13], (ResponseReader.ListItemReader li1) -> li1.readObject(inviteeFieldMapper::map));
        final Recurrence recurrence = reader.readObject($responseFields[14], recurrenceFieldMapper::map);
        // The constructor throws here if __typename or invitees came back null.
        return new BookingSetInviteeStatus(__typename, booking_id, title, notes, start_timestamp, end_timestamp, ended_timestamp, resource, location, user, cost, plan_usage, online_meeting, invitees, recurrence);
      }
    }
  }

  /**
   * Wraps the ResourceFragment selection. Its own table covers __typename, and the fragment fields
   * are read from the same response object by Fragments.Mapper.
   */
  public static class Resource {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Required. The Mapper always builds a Fragments value and the constructor rejects null.
     */
    private final Fragments fragments;

    public Resource(String __typename, Fragments fragments) {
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
     * Writes __typename and then the fragment's fields into the same writer. This flattens them
     * beside __typename, as the spread in the query places them in one object.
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
      if (!(o instanceof Resource)) return false;
      Resource that = (Resource) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, fragments);
    }

    /**
     * Passes the same reader to the fragments mapper instead of a nested one, because a spread
     * adds fields to the current object and not a child object.
     */
    public static final class Mapper implements ResponseFieldMapper<Resource> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Resource map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Resource(__typename, fragments);
      }
    }

    /**
     * Holds the parsed ResourceFragment. Its own Mapper handles the reading, and its equality is
     * based only on that fragment.
     */
    public static class Fragments {
      final ResourceFragment resourceFragment;

      public Fragments(ResourceFragment resourceFragment) {
        this.resourceFragment = Utils.checkNotNull(resourceFragment, "resourceFragment == null");
      }

      public ResourceFragment resourceFragment() {
        return this.resourceFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          // writeFragment merges the fragment's fields into the enclosing object's output; it does
          // not nest them under a key.
          writer.writeFragment(resourceFragment.marshaller());
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Fragments)) return false;
        Fragments that = (Fragments) o;
        return Objects.equals(resourceFragment, that.resourceFragment);
      }

      @Override
      public int hashCode() {
        return Objects.hash(resourceFragment);
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * A fragment field keyed on __typename and carrying no type conditions. readFragment uses
         * it to locate the fragment data in the current object.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final ResourceFragment.Mapper resourceFragmentFieldMapper = new ResourceFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // If readFragment returns null, the Fragments constructor's check fails. The resource
          // therefore cannot be built without its fragment.
          final ResourceFragment resourceFragment = reader.readFragment($responseFields[0], resourceFragmentFieldMapper::map);
          return new Fragments(resourceFragment);
        }
      }
    }
  }

  /**
   * A location reduced to its ID, as selected directly under the booking. Both fields are
   * non-optional and both are checked in the constructor.
   */
  public static class Location {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("location_id", "location_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String location_id;

    public Location(String __typename, String location_id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // location_id is non-optional in the table, so a null here fails at construction instead of
      // producing a Location with no ID.
      this.location_id = Utils.checkNotNull(location_id, "location_id == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String location_id() {
      return this.location_id;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        // The cast matches entry 1, which is declared with forCustomType and CustomType.ID.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], location_id);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Location)) return false;
      Location that = (Location) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(location_id, that.location_id);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, location_id);
    }

    public static final class Mapper implements ResponseFieldMapper<Location> {
      @Override
      public Location map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The ID is decoded through the scalar adapters that were given to parse.
        final String location_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        return new Location(__typename, location_id);
      }
    }
  }

  /**
   * Same wrapper pattern as Resource, but for UserFragment: __typename is read directly and the
   * fragment fields are read from the same object.
   */
  public static class User {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public User(String __typename, Fragments fragments) {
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
        // The fragment's fields are flattened into the writer right after __typename, matching the
        // UserFragment spread under user.
        fragments.marshaller().marshal(writer);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof User)) return false;
      User that = (User) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, fragments);
    }

    public static final class Mapper implements ResponseFieldMapper<User> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public User map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Shares the reader with the fragment mapper, so both see the same user object.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new User(__typename, fragments);
      }
    }

    /**
     * Holds the parsed UserFragment. The constructor requires it to be present.
     */
    public static class Fragments {
      final UserFragment userFragment;

      public Fragments(UserFragment userFragment) {
        this.userFragment = Utils.checkNotNull(userFragment, "userFragment == null");
      }

      public UserFragment userFragment() {
        return this.userFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          writer.writeFragment(userFragment.marshaller());
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Fragments)) return false;
        Fragments that = (Fragments) o;
        return Objects.equals(userFragment, that.userFragment);
      }

      @Override
      public int hashCode() {
        return Objects.hash(userFragment);
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * Fragment field keyed on __typename with no type conditions, used by readFragment to
         * locate the UserFragment data.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final UserFragment.Mapper userFragmentFieldMapper = new UserFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // A null fragment result makes the Fragments constructor throw.
          final UserFragment userFragment = reader.readFragment($responseFields[0], userFragmentFieldMapper::map);
          return new Fragments(userFragment);
        }
      }
    }
  }

  /**
   * The booking's cost. Both amounts are optional doubles, so either one can be null on its own.
   */
  public static class Cost {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("total_amount", "total_amount", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("tax_amount", "tax_amount", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * A boxed Double, so a missing amount stays null and is not read as 0.0.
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
        // writeDouble accepts a boxed Double, which lets null amounts pass through unchanged.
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
        // readDouble returns null for a missing value, which the optional fields allow.
        final Double total_amount = reader.readDouble($responseFields[1]);
        final Double tax_amount = reader.readDouble($responseFields[2]);
        return new Cost(__typename, total_amount, tax_amount);
      }
    }
  }

  /**
   * One plan-usage entry. The type is an enum, while the credit, plan ID and plan name are
   * optional.
   */
  public static class Plan_usage {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("type", "type", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("credit_used", "credit_used", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("plan_id", "plan_id", null, true, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("plan_name", "plan_name", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Required. The constructor rejects null, even though the Mapper passes null through when the
     * type string is missing.
     */
    final PlanUsageType type;

    final Double credit_used;

    final String plan_id;

    final String plan_name;

    public Plan_usage(String __typename, PlanUsageType type, Double credit_used, String plan_id, String plan_name) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // The only non-optional field besides __typename, so a response without type fails here.
      this.type = Utils.checkNotNull(type, "type == null");
      this.credit_used = credit_used;
      this.plan_id = plan_id;
      this.plan_name = plan_name;
    }

    public String __typename() {
      return this.__typename;
    }

    public PlanUsageType type() {
      return this.type;
    }

    public Double credit_used() {
      return this.credit_used;
    }

    public String plan_id() {
      return this.plan_id;
    }

    public String plan_name() {
      return this.plan_name;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        // Writes the enum's rawValue back as a string, the reverse of the safeValueOf conversion
        // in the Mapper.
        writer.writeString($responseFields[1], type.rawValue());
        writer.writeDouble($responseFields[2], credit_used);
        // The cast matches entry 3, which is declared with forCustomType and CustomType.ID.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[3], plan_id);
        writer.writeString($responseFields[4], plan_name);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Plan_usage)) return false;
      Plan_usage that = (Plan_usage) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(type, that.type) && Objects.equals(credit_used, that.credit_used) && Objects.equals(plan_id, that.plan_id) && Objects.equals(plan_name, that.plan_name);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, type, credit_used, plan_id, plan_name);
    }

    public static final class Mapper implements ResponseFieldMapper<Plan_usage> {
      @Override
      public Plan_usage map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The enum arrives as a plain string and is converted in the next step. Reading it
        // directly as an enum is not done here.
        final String typeStr = reader.readString($responseFields[1]);
        // A null string stays null instead of being passed to safeValueOf. The constructor then
        // rejects that null.
        final PlanUsageType type = typeStr != null ? PlanUsageType.safeValueOf(typeStr) : null;
        final Double credit_used = reader.readDouble($responseFields[2]);
        // The plan ID is decoded as the ID custom scalar and may be null, since the field is
        // optional.
        final String plan_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
        final String plan_name = reader.readString($responseFields[4]);
        return new Plan_usage(__typename, type, credit_used, plan_id, plan_name);
      }
    }
  }

  /**
   * Online meeting details. Every field except __typename is an optional string, and none of them
   * is checked.
   */
  public static class Online_meeting {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("join_url", "join_url", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("toll_number", "toll_number", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("toll_free_number", "toll_free_number", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("pass_code", "pass_code", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String join_url;

    final String toll_number;

    final String toll_free_number;

    final String pass_code;

    public Online_meeting(String __typename, String join_url, String toll_number, String toll_free_number, String pass_code) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.join_url = join_url;
      this.toll_number = toll_number;
      this.toll_free_number = toll_free_number;
      this.pass_code = pass_code;
    }

    public String __typename() {
      return this.__typename;
    }

    public String join_url() {
      return this.join_url;
    }

    public String toll_number() {
      return this.toll_number;
    }

    public String toll_free_number() {
      return this.toll_free_number;
    }

    public String pass_code() {
      return this.pass_code;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        // Writes all five strings in table order. Null values are written as null.
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], join_url);
        writer.writeString($responseFields[2], toll_number);
        writer.writeString($responseFields[3], toll_free_number);
        writer.writeString($responseFields[4], pass_code);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Online_meeting)) return false;
      Online_meeting that = (Online_meeting) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(join_url, that.join_url) && Objects.equals(toll_number, that.toll_number) && Objects.equals(toll_free_number, that.toll_free_number) && Objects.equals(pass_code, that.pass_code);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, join_url, toll_number, toll_free_number, pass_code);
    }

    public static final class Mapper implements ResponseFieldMapper<Online_meeting> {
      @Override
      public Online_meeting map(ResponseReader reader) {
        // Reads all five strings in index order, so a new field must be added to the table, this
        // Mapper, the constructor and the marshaller together.
        final String __typename = reader.readString($responseFields[0]);
        final String join_url = reader.readString($responseFields[1]);
        final String toll_number = reader.readString($responseFields[2]);
        final String toll_free_number = reader.readString($responseFields[3]);
        final String pass_code = reader.readString($responseFields[4]);
        return new Online_meeting(__typename, join_url, toll_number, toll_free_number, pass_code);
      }
    }
  }

  /**
   * Same wrapper pattern as Resource, for InviteeFragment. Each element of the invitees list is
   * one instance.
   */
  public static class Invitee {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public Invitee(String __typename, Fragments fragments) {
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
        // The fragment's fields are written right after __typename into the same writer, matching
        // the InviteeFragment spread.
        fragments.marshaller().marshal(writer);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Invitee)) return false;
      Invitee that = (Invitee) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, fragments);
    }

    public static final class Mapper implements ResponseFieldMapper<Invitee> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Invitee map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Shares the reader so that the fragment's fields come from the same invitee object.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Invitee(__typename, fragments);
      }
    }

    /**
     * Holds the parsed InviteeFragment. The constructor requires it to be present.
     */
    public static class Fragments {
      final InviteeFragment inviteeFragment;

      public Fragments(InviteeFragment inviteeFragment) {
        this.inviteeFragment = Utils.checkNotNull(inviteeFragment, "inviteeFragment == null");
      }

      public InviteeFragment inviteeFragment() {
        return this.inviteeFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          writer.writeFragment(inviteeFragment.marshaller());
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Fragments)) return false;
        Fragments that = (Fragments) o;
        return Objects.equals(inviteeFragment, that.inviteeFragment);
      }

      @Override
      public int hashCode() {
        return Objects.hash(inviteeFragment);
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * Fragment field keyed on __typename with no type conditions, used by readFragment to
         * locate the InviteeFragment data.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final InviteeFragment.Mapper inviteeFragmentFieldMapper = new InviteeFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // A null fragment result makes the Fragments constructor throw, which also fails the
          // surrounding list read.
          final InviteeFragment inviteeFragment = reader.readFragment($responseFields[0], inviteeFragmentFieldMapper::map);
          return new Fragments(inviteeFragment);
        }
      }
    }
  }

  /**
   * Same wrapper pattern for RecurrenceFragment. The booking's recurrence field is optional, but a
   * Recurrence that does exist must carry its fragment.
   */
  public static class Recurrence {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public Recurrence(String __typename, Fragments fragments) {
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
        // The fragment's fields are written right after __typename into the same writer, matching
        // the RecurrenceFragment spread.
        fragments.marshaller().marshal(writer);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Recurrence)) return false;
      Recurrence that = (Recurrence) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, fragments);
    }

    public static final class Mapper implements ResponseFieldMapper<Recurrence> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Recurrence map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Shares the reader so that the fragment's fields come from the same recurrence object.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Recurrence(__typename, fragments);
      }
    }

    /**
     * Holds the parsed RecurrenceFragment. The constructor requires it to be present.
     */
    public static class Fragments {
      final RecurrenceFragment recurrenceFragment;

      public Fragments(RecurrenceFragment recurrenceFragment) {
        this.recurrenceFragment = Utils.checkNotNull(recurrenceFragment, "recurrenceFragment == null");
      }

      public RecurrenceFragment recurrenceFragment() {
        return this.recurrenceFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          writer.writeFragment(recurrenceFragment.marshaller());
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Fragments)) return false;
        Fragments that = (Fragments) o;
        return Objects.equals(recurrenceFragment, that.recurrenceFragment);
      }

      @Override
      public int hashCode() {
        return Objects.hash(recurrenceFragment);
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * Fragment field keyed on __typename with no type conditions, used by readFragment to
         * locate the RecurrenceFragment data.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final RecurrenceFragment.Mapper recurrenceFragmentFieldMapper = new RecurrenceFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // A null fragment result makes the Fragments constructor throw instead of producing an
          // empty recurrence.
          final RecurrenceFragment recurrenceFragment = reader.readFragment($responseFields[0], recurrenceFragmentFieldMapper::map);
          return new Fragments(recurrenceFragment);
        }
      }
    }
  }
}
