/*
 * Defines the Apollo GraphQL query behind a home screen: given an organization ID and a location
 * ID, it fetches actions, bookings and availability in one request. Variables carry the two IDs
 * into the request body, and the parse overloads hand the response to Data.Mapper. Data.Mapper
 * descends through HomeScreen into Actions, Bookings and Availability, and from there through list
 * items down to leaf types. Resource, User, Invitee, Recurrence and Resource1 do not hold their
 * shared fields directly; each has a Fragments wrapper whose Mapper reads a named fragment from
 * the same JSON object. Each response class uses one index-ordered field list in both its
 * marshaller and its Mapper, checks its non-null fields in the constructor, and compares by value.
 */
package prilatia.net.optixapp;

import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.Query;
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
import okio.BufferedSource;
import okio.ByteString;

import prilatia.net.optixapp.fragment.InviteeFragment;
import prilatia.net.optixapp.fragment.RecurrenceFragment;
import prilatia.net.optixapp.fragment.ResourceFragment;
import prilatia.net.optixapp.fragment.UserFragment;
import prilatia.net.optixapp.type.CustomType;
import prilatia.net.optixapp.type.PlanUsageType;

public final class HomeScreenQuery implements Query<HomeScreenQuery.Data, HomeScreenQuery.Data, HomeScreenQuery.Variables> {
  public static final String OPERATION_ID = "d2fbcd905e4909419a5839ceb4ed0a4791fd8efdfb7451ffb377aa34a903d973";

  /**
   * After the query, the document holds every fragment it spreads, including ImageFragment,
   * ResourceTypeFragment and ResourceTypeGroupFragment, which are only reached through
   * ResourceFragment. GraphQL validation rejects a spread of an undefined fragment and also a
   * defined fragment that nothing spreads, so adding or removing a spread means updating the
   * definitions too.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "query HomeScreenQuery($organization_id: ID!, $location_id: ID!) {\n"
      + "  homeScreen(organization_id: $organization_id, location_id: $location_id) {\n"
      + "    __typename\n"
      + "    actions {\n"
      + "      __typename\n"
      + "      items {\n"
      + "        __typename\n"
      + "        title\n"
      + "        url\n"
      + "      }\n"
      + "    }\n"
      + "    bookings {\n"
      + "      __typename\n"
      + "      title\n"
      + "      items {\n"
      + "        __typename\n"
      + "        booking {\n"
      + "          __typename\n"
      + "          booking_id\n"
      + "          title\n"
      + "          notes\n"
      + "          start_timestamp\n"
      + "          end_timestamp\n"
      + "          ended_timestamp\n"
      + "          resource {\n"
      + "            __typename\n"
      + "            ... ResourceFragment\n"
      + "          }\n"
      + "          location {\n"
      + "            __typename\n"
      + "            location_id\n"
      + "          }\n"
      + "          user {\n"
      + "            __typename\n"
      + "            ... UserFragment\n"
      + "          }\n"
      + "          cost {\n"
      + "            __typename\n"
      + "            total_amount\n"
      + "            tax_amount\n"
      + "          }\n"
      + "          plan_usage {\n"
      + "            __typename\n"
      + "            type\n"
      + "            credit_used\n"
      + "            plan_id\n"
      + "            plan_name\n"
      + "          }\n"
      + "          online_meeting {\n"
      + "            __typename\n"
      + "            join_url\n"
      + "            toll_number\n"
      + "            toll_free_number\n"
      + "            pass_code\n"
      + "          }\n"
      + "          invitees {\n"
      + "            __typename\n"
      + "            ... InviteeFragment\n"
      + "          }\n"
      + "          recurrence {\n"
      + "            __typename\n"
      + "            ... RecurrenceFragment\n"
      + "          }\n"
      + "        }\n"
      + "      }\n"
      + "    }\n"
      + "    availability {\n"
      + "      __typename\n"
      + "      title\n"
      + "      items {\n"
      + "        __typename\n"
      + "        resource_availability {\n"
      + "          __typename\n"
      + "          resource {\n"
      + "            __typename\n"
      + "            ... ResourceFragment\n"
      + "          }\n"
      + "          available_time_intervals {\n"
      + "            __typename\n"
      + "            start_timestamp\n"
      + "            end_timestamp\n"
      + "          }\n"
      + "          booked {\n"
      + "            __typename\n"
      + "            start_timestamp\n"
      + "            end_timestamp\n"
      + "            account_name\n"
      + "            owner_name\n"
      + "          }\n"
      + "          buffer {\n"
      + "            __typename\n"
      + "            start_timestamp\n"
      + "            end_timestamp\n"
      + "          }\n"
      + "          service_hours {\n"
      + "            __typename\n"
      + "            start_timestamp\n"
      + "            end_timestamp\n"
      + "          }\n"
      + "          available_time_slots {\n"
      + "            __typename\n"
      + "            start_timestamp\n"
      + "            end_timestamp\n"
      + "            name\n"
      + "          }\n"
      + "        }\n"
      + "      }\n"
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
   * name() returns the same fixed label every time, and the query's name() method hands this
   * single shared instance out.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "HomeScreenQuery";
    }
  };

  /**
   * Set once in the constructor and never replaced, so variables() returns the same object on
   * every call.
   */
  private final HomeScreenQuery.Variables variables;

  /**
   * Both IDs must be non-null. A null argument throws here, before a Variables object exists.
   */
  public HomeScreenQuery(String organization_id, String location_id) {
    Utils.checkNotNull(organization_id, "organization_id == null");
    Utils.checkNotNull(location_id, "location_id == null");
    variables = new HomeScreenQuery.Variables(organization_id, location_id);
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
  public HomeScreenQuery.Variables variables() {
    return variables;
  }

  /**
   * Each call builds a fresh Data.Mapper. That mapper builds its nested mappers as fields, so one
   * call creates the whole tree of mapper objects.
   */
  @Override
  public ResponseFieldMapper<HomeScreenQuery.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * Data serves as both the raw and the wrapped type in the Query signature, so the parsed object
   * is returned unchanged.
   */
  @Override
  public HomeScreenQuery.Data wrapData(HomeScreenQuery.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<HomeScreenQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // All four parse overloads end here. The parser reads the response and builds Data through
    // responseFieldMapper(), with scalarTypeAdapters converting ID values.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<HomeScreenQuery.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // The name is fully qualified because the nested HomeScreenQuery.Buffer class shadows
    // okio.Buffer inside this file. Without the package prefix, this line would refer to the wrong
    // type.
    return parse(new okio.Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<HomeScreenQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<HomeScreenQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Default request shape: false turns off the persisted-query request, and true includes the
    // document text. The no-argument overload below uses the same flags with the default adapters.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters) {
    // Lets the caller choose both flags. For example, autoPersistQueries true with
    // withQueryDocument false asks the composer for a body without the document text.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fields start as null and can be set in any order. Only build() enforces that both have been
   * provided.
   */
  public static final class Builder {
    private String organization_id;

    private String location_id;

    Builder() {
    }

    public Builder organization_id(String organization_id) {
      this.organization_id = organization_id;
      return this;
    }

    public Builder location_id(String location_id) {
      this.location_id = location_id;
      return this;
    }

    /**
     * The checks repeat the ones in the constructor so the error is raised from the builder call,
     * before the query is created.
     */
    public HomeScreenQuery build() {
      Utils.checkNotNull(organization_id, "organization_id == null");
      Utils.checkNotNull(location_id, "location_id == null");
      return new HomeScreenQuery(organization_id, location_id);
    }
  }

  /**
   * Holds the two IDs in two forms: typed fields for the accessors and the marshaller, and a
   * name-to-value map for valueMap().
   */
  public static final class Variables extends Operation.Variables {
    private final String organization_id;

    private final String location_id;

    /**
     * Insertion order puts organization_id before location_id in valueMap(). Being transient, the
     * map is skipped by Java serialization, although the two String fields are not.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String organization_id, String location_id) {
      this.organization_id = organization_id;
      this.location_id = location_id;
      this.valueMap.put("organization_id", organization_id);
      this.valueMap.put("location_id", location_id);
    }

    public String organization_id() {
      return organization_id;
    }

    public String location_id() {
      return location_id;
    }

    @Override
    public Map<String, Object> valueMap() {
      // The map is wrapped as unmodifiable on each call, so callers can read the variables but
      // cannot change what the request will send.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes each ID through the ID custom scalar, so an adapter registered for ID decides its
      // JSON form. The order here matches valueMap().
      return writer -> {
        writer.writeCustom("organization_id", CustomType.ID, organization_id);
        writer.writeCustom("location_id", CustomType.ID, location_id);
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * homeScreen is the only top-level field. Its two arguments point by name to the operation
     * variables. The false flag declares it non-null, unlike the nullable userProfile field of the
     * profile query.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("homeScreen", "homeScreen", new UnmodifiableMapBuilder<String, Object>(2).put("organization_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "organization_id").build()).put("location_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "location_id").build()).build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final HomeScreen homeScreen;

    /**
     * Since homeScreen is non-null, a response whose homeScreen is null fails here, inside
     * Data.Mapper, instead of producing an empty Data.
     */
    public Data(HomeScreen homeScreen) {
      this.homeScreen = Utils.checkNotNull(homeScreen, "homeScreen == null");
    }

    public HomeScreen homeScreen() {
      return this.homeScreen;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        // No null guard is needed here because the constructor has already ruled out a null
        // homeScreen.
        writer.writeObject($responseFields[0], homeScreen.marshaller());
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data)) return false;
      Data that = (Data) o;
      return Objects.equals(homeScreen, that.homeScreen);
    }

    @Override
    public int hashCode() {
      return Objects.hash(homeScreen);
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final HomeScreen.Mapper homeScreenFieldMapper = new HomeScreen.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested mapper is passed as a method reference, so HomeScreen.Mapper runs on a reader
        // positioned at the homeScreen object.
        final HomeScreen homeScreen = reader.readObject($responseFields[0], homeScreenFieldMapper::map);
        return new Data(homeScreen);
      }
    }
  }

  public static class HomeScreen {
    /**
     * Index 0 is __typename, 1 actions, 2 bookings and 3 availability. The marshaller writes in
     * this order and the Mapper reads in it. All four fields are declared non-null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("actions", "actions", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("bookings", "bookings", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("availability", "availability", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Actions actions;

    final Bookings bookings;

    final Availability availability;

    /**
     * All four values are required. If any one of the three sections is null, the whole parse
     * fails here.
     */
    public HomeScreen(String __typename, Actions actions, Bookings bookings, Availability availability) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.actions = Utils.checkNotNull(actions, "actions == null");
      this.bookings = Utils.checkNotNull(bookings, "bookings == null");
      this.availability = Utils.checkNotNull(availability, "availability == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Actions actions() {
      return this.actions;
    }

    public Bookings bookings() {
      return this.bookings;
    }

    public Availability availability() {
      return this.availability;
    }

    public ResponseFieldMarshaller marshaller() {
      // Each section writes its own nested object through its marshaller, so the output keeps the
      // same nesting as the query document.
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeObject($responseFields[1], actions.marshaller());
        writer.writeObject($responseFields[2], bookings.marshaller());
        writer.writeObject($responseFields[3], availability.marshaller());
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof HomeScreen)) return false;
      HomeScreen that = (HomeScreen) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(actions, that.actions) && Objects.equals(bookings, that.bookings) && Objects.equals(availability, that.availability);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, actions, bookings, availability);
    }

    /**
     * The three section mappers are built once per HomeScreen.Mapper and reused each time map
     * runs.
     */
    public static final class Mapper implements ResponseFieldMapper<HomeScreen> {
      final Actions.Mapper actionsFieldMapper = new Actions.Mapper();

      final Bookings.Mapper bookingsFieldMapper = new Bookings.Mapper();

      final Availability.Mapper availabilityFieldMapper = new Availability.Mapper();

      @Override
      public HomeScreen map(ResponseReader reader) {
        // Fields are read in $responseFields order, from index 0 to index 3, before any object is
        // built. A failure in a nested mapper stops this parse before a HomeScreen exists.
        final String __typename = reader.readString($responseFields[0]);
        final Actions actions = reader.readObject($responseFields[1], actionsFieldMapper::map);
        final Bookings bookings = reader.readObject($responseFields[2], bookingsFieldMapper::map);
        final Availability availability = reader.readObject($responseFields[3], availabilityFieldMapper::map);
        return new HomeScreen(__typename, actions, bookings, availability);
      }
    }
  }

  public static class Actions {
    /**
     * Both entries are declared non-null: the items list itself must be present, although the
     * marshaller below still allows for null elements inside it.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("items", "items", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final List<Item> items;

    /**
     * A null items list is rejected, but an empty list is accepted and gives an Actions with no
     * entries.
     */
    public Actions(String __typename, List<Item> items) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.items = Utils.checkNotNull(items, "items == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public List<Item> items() {
      return this.items;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        // writeList hands the lambda both the list and a per-element writer. Each Item writes its
        // own object, and a null element is written as JSON null.
        writer.writeList($responseFields[1], items, (List<? extends Item> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Item $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Actions)) return false;
      Actions that = (Actions) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(items, that.items);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, items);
    }

    public static final class Mapper implements ResponseFieldMapper<Actions> {
      final Item.Mapper itemFieldMapper = new Item.Mapper();

      @Override
      public Actions map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readList calls this lambda once for each array element, and every element goes through
        // the shared Item.Mapper.
        final List<Item> items = reader.readList($responseFields[1], (ResponseReader.ListItemReader li1) -> li1.readObject(itemFieldMapper::map));
        return new Actions(__typename, items);
      }
    }
  }

  public static class Item {
    /**
     * All three fields are non-null strings, so the constructor requires __typename, title and url
     * alike.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("title", "title", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("url", "url", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String title;

    final String url;

    /**
     * An action entry missing a title or a url fails the whole Actions list, and with it the whole
     * HomeScreen.
     */
    public Item(String __typename, String title, String url) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.title = Utils.checkNotNull(title, "title == null");
      this.url = Utils.checkNotNull(url, "url == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String title() {
      return this.title;
    }

    public String url() {
      return this.url;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], title);
        writer.writeString($responseFields[2], url);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Item)) return false;
      Item that = (Item) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(title, that.title) && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, title, url);
    }

    public static final class Mapper implements ResponseFieldMapper<Item> {
      @Override
      public Item map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String title = reader.readString($responseFields[1]);
        final String url = reader.readString($responseFields[2]);
        return new Item(__typename, title, url);
      }
    }
  }

  public static class Bookings {
    /**
     * Unlike Actions, title is nullable here, so the constructor checks only __typename and items.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("title", "title", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("items", "items", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String title;

    final List<Item1> items;

    /**
     * title is allowed to be null. items must be present, but it may be empty.
     */
    public Bookings(String __typename, String title, List<Item1> items) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.title = title;
      this.items = Utils.checkNotNull(items, "items == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String title() {
      return this.title;
    }

    public List<Item1> items() {
      return this.items;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], title);
        // Same list-writing pattern as Actions: a null element becomes JSON null, and each
        // non-null Item1 writes its booking.
        writer.writeList($responseFields[2], items, (List<? extends Item1> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Item1 $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Bookings)) return false;
      Bookings that = (Bookings) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(title, that.title) && Objects.equals(items, that.items);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, title, items);
    }

    public static final class Mapper implements ResponseFieldMapper<Bookings> {
      final Item1.Mapper item1FieldMapper = new Item1.Mapper();

      @Override
      public Bookings map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String title = reader.readString($responseFields[1]);
        // Each array element becomes one Item1 through the single item1FieldMapper, which holds
        // its own Booking.Mapper.
        final List<Item1> items = reader.readList($responseFields[2], (ResponseReader.ListItemReader li1) -> li1.readObject(item1FieldMapper::map));
        return new Bookings(__typename, title, items);
      }
    }
  }

  public static class Item1 {
    /**
     * Item1 adds one level of nesting around a single booking, and that booking is declared
     * non-null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("booking", "booking", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Booking booking;

    public Item1(String __typename, Booking booking) {
      // A null booking throws here, so each Item1 in a parsed Bookings list always carries a
      // Booking.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.booking = Utils.checkNotNull(booking, "booking == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Booking booking() {
      return this.booking;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeObject($responseFields[1], booking.marshaller());
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Item1)) return false;
      Item1 that = (Item1) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(booking, that.booking);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, booking);
    }

    public static final class Mapper implements ResponseFieldMapper<Item1> {
      final Booking.Mapper bookingFieldMapper = new Booking.Mapper();

      @Override
      public Item1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Booking booking = reader.readObject($responseFields[1], bookingFieldMapper::map);
        return new Item1(__typename, booking);
      }
    }
  }

  public static class Booking {
    /**
     * Fifteen entries, indexed 0 to 14, used by both the marshaller and the Mapper. For example,
     * index 6 is ended_timestamp and index 13 is invitees. Only __typename, start_timestamp,
     * end_timestamp and invitees are declared non-null.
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

    final int start_timestamp;

    final int end_timestamp;

    /**
     * Unlike the two int timestamps, this is a boxed Integer, so null can be stored when the field
     * is absent.
     */
    final Integer ended_timestamp;

    final Resource resource;

    final Location location;

    final User user;

    final Cost cost;

    /**
     * Declared with forList and nullable, so a plan_usage of null is kept as null rather than
     * turned into an empty list.
     */
    final List<Plan_usage> plan_usage;

    final List<Online_meeting> online_meeting;

    final List<Invitee> invitees;

    final Recurrence recurrence;

    /**
     * The constructor checks only __typename and invitees. The other object and list fields may be
     * null, and the two int timestamps cannot be null.
     */
    public Booking(String __typename, String booking_id, String title, String notes, int start_timestamp, int end_timestamp, Integer ended_timestamp, Resource resource, Location location, User user, Cost cost, List<Plan_usage> plan_usage, List<Online_meeting> online_meeting, List<Invitee> invitees, Recurrence recurrence) {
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

    public ResponseFieldMarshaller marshaller() {
      // Writes the fields in index order from 0 to 14. Each nullable nested object falls back to
      // null when it is absent, and ended_timestamp may be passed through as null.
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        // The cast matches readCustomType in the Mapper. booking_id is written and read through
        // the ID scalar adapter.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], booking_id);
        writer.writeString($responseFields[2], title);
        writer.writeString($responseFields[3], notes);
        // The int values are auto-boxed for writeInt. For example, a start_timestamp of 100 is
        // written as 100.
        writer.writeInt($responseFields[4], start_timestamp);
        writer.writeInt($responseFields[5], end_timestamp);
        writer.writeInt($responseFields[6], ended_timestamp);
        writer.writeObject($responseFields[7], resource != null ? resource.marshaller() : null);
        writer.writeObject($responseFields[8], location != null ? location.marshaller() : null);
        writer.writeObject($responseFields[9], user != null ? user.marshaller() : null);
        writer.writeObject($responseFields[10], cost != null ? cost.marshaller() : null);
        // One lambda per list field writes each element through its own marshaller. The
        // plan_usage, online_meeting and invitees lists are written as indices 11, 12 and 13.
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

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Booking)) return false;
      Booking that = (Booking) o;
      // The two primitive timestamps are compared with ==, and every other field with
      // Objects.equals, so two bookings both with ended_timestamp null count as equal in that
      // field.
      return Objects.equals(__typename, that.__typename) && Objects.equals(booking_id, that.booking_id) && Objects.equals(title, that.title) && Objects.equals(notes, that.notes) && start_timestamp == that.start_timestamp && end_timestamp == that.end_timestamp && Objects.equals(ended_timestamp, that.ended_timestamp) && Objects.equals(resource, that.resource) && Objects.equals(location, that.location) && Objects.equals(user, that.user) && Objects.equals(cost, that.cost) && Objects.equals(plan_usage, that.plan_usage) && Objects.equals(online_meeting, that.online_meeting) && Objects.equals(invitees, that.invitees) && Objects.equals(recurrence, that.recurrence);
    }

    @Override
    public int hashCode() {
      // Uses the same fifteen fields as equals, so equal bookings have equal hash codes.
      return Objects.hash(__typename, booking_id, title, notes, start_timestamp, end_timestamp, ended_timestamp, resource, location, user, cost, plan_usage, online_meeting, invitees, recurrence);
    }

    public static final class Mapper implements ResponseFieldMapper<Booking> {
      /**
       * One mapper per nested type, built once per Booking.Mapper and shared across all bookings
       * that this mapper reads.
       */
      final Resource.Mapper resourceFieldMapper = new Resource.Mapper();

      final Location.Mapper locationFieldMapper = new Location.Mapper();

      final User.Mapper userFieldMapper = new User.Mapper();

      final Cost.Mapper costFieldMapper = new Cost.Mapper();

      final Plan_usage.Mapper plan_usageFieldMapper = new Plan_usage.Mapper();

      final Online_meeting.Mapper online_meetingFieldMapper = new Online_meeting.Mapper();

      final Invitee.Mapper inviteeFieldMapper = new Invitee.Mapper();

      final Recurrence.Mapper recurrenceFieldMapper = new Recurrence.Mapper();

      @Override
      public Booking map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // booking_id is read through the ID custom scalar adapter. It is nullable, so null passes
        // straight to the constructor.
        final String booking_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String title = reader.readString($responseFields[2]);
        final String notes = reader.readString($responseFields[3]);
        // readInt returns a boxed Integer. Assigning it to an int unboxes it, so a null
        // start_timestamp throws NullPointerException here, before the constructor runs.
        final int start_timestamp = reader.readInt($responseFields[4]);
        final int end_timestamp = reader.readInt($responseFields[5]);
        // Kept as Integer, so a null ended_timestamp is stored as null rather than unboxed.
        final Integer ended_timestamp = reader.readInt($responseFields[6]);
        final Resource resource = reader.readObject($responseFields[7], resourceFieldMapper::map);
        final Location location = reader.readObject($responseFields[8], locationFieldMapper::map);
        final User user = reader.readObject($responseFields[9], userFieldMapper::map);
        final Cost cost = reader.readObject($responseFields[10], costFieldMapper::map);
        // readList calls the lambda once per array element. For example, two plan usage entries
        // give a list of two Plan_usage objects, in response order.
        final List<Plan_usage> plan_usage = reader.readList($responseFields[11], (ResponseReader.ListItemReader li1) -> li1.readObject(plan_usageFieldMapper::map));
        final List<Online_meeting> online_meeting = reader.readList($responseFields[12], (ResponseReader.ListItemReader li1) -> li1.readObject(online_meetingFieldMapper::map));
        // invitees is the only required list. A null result is rejected when the constructor runs
        // on the next line.
        final List<Invitee> invitees = reader.readList($responseFields[13], (ResponseReader.ListItemReader li1) -> li1.readObject(inviteeFieldMapper::map));
        final Recurrence recurrence = reader.readObject($responseFields[14], recurrenceFieldMapper::map);
        return new Booking(__typename, booking_id, title, notes, start_timestamp, end_timestamp, ended_timestamp, resource, location, user, cost, plan_usage, online_meeting, invitees, recurrence);
      }
    }
  }

  public static class Resource {
    /**
     * Resource keeps only __typename itself. The ResourceFragment fields are read from the same
     * JSON object by Fragments.Mapper.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public Resource(String __typename, Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // fragments must not be null, so every Resource carries a ResourceFragment.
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
        // The fragment writes into the same writer after __typename, so its fields land at the
        // same JSON level as __typename instead of inside a nested object.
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

    public static final class Mapper implements ResponseFieldMapper<Resource> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Resource map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The same reader is passed straight to the fragment mapper rather than through
        // readObject, because the fragment's fields belong to this same JSON object.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Resource(__typename, fragments);
      }
    }

    public static class Fragments {
      /**
       * Holds the one fragment this selection spreads. Callers reach the resource data through
       * resourceFragment().
       */
      final ResourceFragment resourceFragment;

      public Fragments(ResourceFragment resourceFragment) {
        this.resourceFragment = Utils.checkNotNull(resourceFragment, "resourceFragment == null");
      }

      public ResourceFragment resourceFragment() {
        return this.resourceFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          // writeFragment merges the fragment's own fields into the current object, which matches
          // how the fragment was read.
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
         * The __typename key carries no type conditions, which matches the unconditional spread of
         * ResourceFragment in the query document.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final ResourceFragment.Mapper resourceFragmentFieldMapper = new ResourceFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // If readFragment returns null, the Fragments constructor throws, so a Resource never
          // exists without its fragment.
          final ResourceFragment resourceFragment = reader.readFragment($responseFields[0], resourceFragmentFieldMapper::map);
          return new Fragments(resourceFragment);
        }
      }
    }
  }

  public static class Location {
    /**
     * Only the location ID is selected at this level; the fuller location fields live inside
     * ResourceFragment.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("location_id", "location_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String location_id;

    public Location(String __typename, String location_id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // location_id is required, while the Location itself is optional on Booking.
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
        // The cast is needed by readCustomType. The ID scalar adapter turns the value into the
        // String stored here.
        final String location_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        return new Location(__typename, location_id);
      }
    }
  }

  public static class User {
    /**
     * Follows the same pattern as Resource: only __typename is stored directly, and the user
     * fields come from UserFragment through Fragments.
     */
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
        // The fragment's fields are written into the same writer, next to __typename, not in a
        // nested object.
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
        // The reader is shared with the fragment mapper, so UserFragment reads from the same JSON
        // object as __typename.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new User(__typename, fragments);
      }
    }

    public static class Fragments {
      /**
       * Non-null, so a User cannot be built without its UserFragment.
       */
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
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final UserFragment.Mapper userFragmentFieldMapper = new UserFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // A null fragment result is rejected by the constructor on the next line.
          final UserFragment userFragment = reader.readFragment($responseFields[0], userFragmentFieldMapper::map);
          return new Fragments(userFragment);
        }
      }
    }
  }

  public static class Cost {
    /**
     * Both amounts are nullable doubles; only __typename is required.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("total_amount", "total_amount", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("tax_amount", "tax_amount", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Boxed Double, so an absent value stays null rather than becoming 0.0.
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
        // writeDouble is given the boxed value, so a null amount is passed through as is.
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
        // readDouble returns a boxed Double, stored without unboxing, so null survives all the way
        // into Cost.
        final Double total_amount = reader.readDouble($responseFields[1]);
        final Double tax_amount = reader.readDouble($responseFields[2]);
        return new Cost(__typename, total_amount, tax_amount);
      }
    }
  }

  public static class Plan_usage {
    /**
     * Index 1, type, is read and written as a plain string and turned into PlanUsageType in the
     * Mapper. type is the only required field besides __typename.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("type", "type", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("credit_used", "credit_used", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("plan_id", "plan_id", null, true, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("plan_name", "plan_name", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final PlanUsageType type;

    final Double credit_used;

    final String plan_id;

    final String plan_name;

    public Plan_usage(String __typename, PlanUsageType type, Double credit_used, String plan_id, String plan_name) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // type must be non-null, so a null type string from the response fails here.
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
        // The constructor guarantees that type is non-null, so rawValue() is called without a
        // guard. That raw string is what the Mapper converts back.
        writer.writeString($responseFields[1], type.rawValue());
        writer.writeDouble($responseFields[2], credit_used);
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
        final String typeStr = reader.readString($responseFields[1]);
        // A null type string yields a null type, which the constructor then rejects. A non-null
        // string goes through PlanUsageType.safeValueOf.
        final PlanUsageType type = typeStr != null ? PlanUsageType.safeValueOf(typeStr) : null;
        final Double credit_used = reader.readDouble($responseFields[2]);
        final String plan_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[3]);
        final String plan_name = reader.readString($responseFields[4]);
        return new Plan_usage(__typename, type, credit_used, plan_id, plan_name);
      }
    }
  }

  public static class Online_meeting {
    /**
     * Every field except __typename is a nullable string, so the constructor checks only
     * __typename.
     */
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

    /**
     * Any of the four meeting fields may be null independently, for example a join_url with no
     * toll numbers.
     */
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
        final String __typename = reader.readString($responseFields[0]);
        final String join_url = reader.readString($responseFields[1]);
        final String toll_number = reader.readString($responseFields[2]);
        final String toll_free_number = reader.readString($responseFields[3]);
        final String pass_code = reader.readString($responseFields[4]);
        return new Online_meeting(__typename, join_url, toll_number, toll_free_number, pass_code);
      }
    }
  }

  public static class Invitee {
    /**
     * Follows the same pattern as Resource: the invitee's data comes from InviteeFragment, read
     * from the same JSON object as __typename.
     */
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
        // The fragment's fields are merged into this object's output after __typename.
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
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Invitee(__typename, fragments);
      }
    }

    public static class Fragments {
      /**
       * Non-null, so every Invitee carries an InviteeFragment.
       */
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
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final InviteeFragment.Mapper inviteeFragmentFieldMapper = new InviteeFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // Runs on the invitee's own reader. A null result makes the next line throw.
          final InviteeFragment inviteeFragment = reader.readFragment($responseFields[0], inviteeFragmentFieldMapper::map);
          return new Fragments(inviteeFragment);
        }
      }
    }
  }

  public static class Recurrence {
    /**
     * Follows the same pattern as Resource: the recurrence data comes from RecurrenceFragment,
     * read from the same JSON object.
     */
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
        // The same reader is shared with the fragment mapper, so __typename and the fragment
        // fields come from a single object.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Recurrence(__typename, fragments);
      }
    }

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
          // writeFragment merges the fragment fields into the object being written, matching the
          // read side.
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
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final RecurrenceFragment.Mapper recurrenceFragmentFieldMapper = new RecurrenceFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          final RecurrenceFragment recurrenceFragment = reader.readFragment($responseFields[0], recurrenceFragmentFieldMapper::map);
          return new Fragments(recurrenceFragment);
        }
      }
    }
  }

  public static class Availability {
    /**
     * Same shape as Bookings: a required __typename, a nullable title and a required items list,
     * here holding Item2 entries.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("title", "title", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("items", "items", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String title;

    final List<Item2> items;

    /**
     * An empty items list is accepted; a null items list throws.
     */
    public Availability(String __typename, String title, List<Item2> items) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.title = title;
      this.items = Utils.checkNotNull(items, "items == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String title() {
      return this.title;
    }

    public List<Item2> items() {
      return this.items;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], title);
        writer.writeList($responseFields[2], items, (List<? extends Item2> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Item2 $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Availability)) return false;
      Availability that = (Availability) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(title, that.title) && Objects.equals(items, that.items);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, title, items);
    }

    public static final class Mapper implements ResponseFieldMapper<Availability> {
      final Item2.Mapper item2FieldMapper = new Item2.Mapper();

      @Override
      public Availability map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String title = reader.readString($responseFields[1]);
        // Each array element goes through item2FieldMapper, which holds one
        // Resource_availability.Mapper used for every element.
        final List<Item2> items = reader.readList($responseFields[2], (ResponseReader.ListItemReader li1) -> li1.readObject(item2FieldMapper::map));
        return new Availability(__typename, title, items);
      }
    }
  }

  public static class Item2 {
    /**
     * resource_availability is nullable here, so an Item2 may hold no availability data.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("resource_availability", "resource_availability", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Resource_availability resource_availability;

    public Item2(String __typename, Resource_availability resource_availability) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // No check is made, so null is stored as given.
      this.resource_availability = resource_availability;
    }

    public String __typename() {
      return this.__typename;
    }

    public Resource_availability resource_availability() {
      return this.resource_availability;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        // When resource_availability is null, null is written instead of calling its marshaller.
        writer.writeObject($responseFields[1], resource_availability != null ? resource_availability.marshaller() : null);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Item2)) return false;
      Item2 that = (Item2) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(resource_availability, that.resource_availability);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, resource_availability);
    }

    public static final class Mapper implements ResponseFieldMapper<Item2> {
      final Resource_availability.Mapper resource_availabilityFieldMapper = new Resource_availability.Mapper();

      @Override
      public Item2 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // A null resource_availability in the response makes readObject return null, which Item2
        // accepts.
        final Resource_availability resource_availability = reader.readObject($responseFields[1], resource_availabilityFieldMapper::map);
        return new Item2(__typename, resource_availability);
      }
    }
  }

  public static class Resource_availability {
    /**
     * Seven entries: index 1 is the resource, and indices 2 to 6 are the interval lists. All of
     * them are declared non-null.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("resource", "resource", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("available_time_intervals", "available_time_intervals", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("booked", "booked", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("buffer", "buffer", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("service_hours", "service_hours", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("available_time_slots", "available_time_slots", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Resource1 resource;

    final List<Available_time_interval> available_time_intervals;

    final List<Booked> booked;

    final List<Buffer> buffer;

    final List<Service_hour> service_hours;

    final List<Available_time_slot> available_time_slots;

    /**
     * Every argument is checked, so a missing resource or any one of the five lists fails the
     * parse. Empty lists are accepted.
     */
    public Resource_availability(String __typename, Resource1 resource, List<Available_time_interval> available_time_intervals, List<Booked> booked, List<Buffer> buffer, List<Service_hour> service_hours, List<Available_time_slot> available_time_slots) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.resource = Utils.checkNotNull(resource, "resource == null");
      this.available_time_intervals = Utils.checkNotNull(available_time_intervals, "available_time_intervals == null");
      this.booked = Utils.checkNotNull(booked, "booked == null");
      this.buffer = Utils.checkNotNull(buffer, "buffer == null");
      this.service_hours = Utils.checkNotNull(service_hours, "service_hours == null");
      this.available_time_slots = Utils.checkNotNull(available_time_slots, "available_time_slots == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Resource1 resource() {
      return this.resource;
    }

    public List<Available_time_interval> available_time_intervals() {
      return this.available_time_intervals;
    }

    public List<Booked> booked() {
      return this.booked;
    }

    public List<Buffer> buffer() {
      return this.buffer;
    }

    public List<Service_hour> service_hours() {
      return this.service_hours;
    }

    public List<Available_time_slot> available_time_slots() {
      return this.available_time_slots;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        // resource is guaranteed non-null by the constructor, so its marshaller is called without
        // a guard.
        writer.writeObject($responseFields[1], resource.marshaller());
        // Each of the five lists uses the same pattern: the elements are written in order, and a
        // null element is written as JSON null.
        writer.writeList($responseFields[2], available_time_intervals, (List<? extends Available_time_interval> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Available_time_interval $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
        writer.writeList($responseFields[3], booked, (List<? extends Booked> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Booked $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
        writer.writeList($responseFields[4], buffer, (List<? extends Buffer> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Buffer $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
        writer.writeList($responseFields[5], service_hours, (List<? extends Service_hour> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Service_hour $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
        writer.writeList($responseFields[6], available_time_slots, (List<? extends Available_time_slot> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Available_time_slot $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Resource_availability)) return false;
      Resource_availability that = (Resource_availability) o;
      // Lists compare element by element, so two availabilities with the same intervals in a
      // different order are not equal.
      return Objects.equals(__typename, that.__typename) && Objects.equals(resource, that.resource) && Objects.equals(available_time_intervals, that.available_time_intervals) && Objects.equals(booked, that.booked) && Objects.equals(buffer, that.buffer) && Objects.equals(service_hours, that.service_hours) && Objects.equals(available_time_slots, that.available_time_slots);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, resource, available_time_intervals, booked, buffer, service_hours, available_time_slots);
    }

    public static final class Mapper implements ResponseFieldMapper<Resource_availability> {
      /**
       * Six nested mappers, one per object or list type, built once per
       * Resource_availability.Mapper.
       */
      final Resource1.Mapper resource1FieldMapper = new Resource1.Mapper();

      final Available_time_interval.Mapper available_time_intervalFieldMapper = new Available_time_interval.Mapper();

      final Booked.Mapper bookedFieldMapper = new Booked.Mapper();

      final Buffer.Mapper bufferFieldMapper = new Buffer.Mapper();

      final Service_hour.Mapper service_hourFieldMapper = new Service_hour.Mapper();

      final Available_time_slot.Mapper available_time_slotFieldMapper = new Available_time_slot.Mapper();

      @Override
      public Resource_availability map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // This reads through Resource1.Mapper rather than Resource.Mapper, so this field gets a
        // Resource1 even though it holds the same fragment.
        final Resource1 resource = reader.readObject($responseFields[1], resource1FieldMapper::map);
        final List<Available_time_interval> available_time_intervals = reader.readList($responseFields[2], (ResponseReader.ListItemReader li1) -> li1.readObject(available_time_intervalFieldMapper::map));
        final List<Booked> booked = reader.readList($responseFields[3], (ResponseReader.ListItemReader li1) -> li1.readObject(bookedFieldMapper::map));
        final List<Buffer> buffer = reader.readList($responseFields[4], (ResponseReader.ListItemReader li1) -> li1.readObject(bufferFieldMapper::map));
        final List<Service_hour> service_hours = reader.readList($responseFields[5], (ResponseReader.ListItemReader li1) -> li1.readObject(service_hourFieldMapper::map));
        final List<Available_time_slot> available_time_slots = reader.readList($responseFields[6], (ResponseReader.ListItemReader li1) -> li1.readObject(available_time_slotFieldMapper::map));
        return new Resource_availability(__typename, resource, available_time_intervals, booked, buffer, service_hours, available_time_slots);
      }
    }
  }

  public static class Resource1 {
    /**
     * Resource1 has the same shape as Resource: only __typename is stored directly, and the
     * ResourceFragment is read through Fragments.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public Resource1(String __typename, Fragments fragments) {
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
        fragments.marshaller().marshal(writer);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      // equals checks instanceof Resource1, and Resource1 does not extend Resource, so a Resource1
      // never equals a Resource with the same content.
      if (!(o instanceof Resource1)) return false;
      Resource1 that = (Resource1) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, fragments);
    }

    public static final class Mapper implements ResponseFieldMapper<Resource1> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Resource1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The same reader is shared with the fragment mapper, so the ResourceFragment fields come
        // from this object.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Resource1(__typename, fragments);
      }
    }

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
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final ResourceFragment.Mapper resourceFragmentFieldMapper = new ResourceFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // A null fragment result makes the next line throw.
          final ResourceFragment resourceFragment = reader.readFragment($responseFields[0], resourceFragmentFieldMapper::map);
          return new Fragments(resourceFragment);
        }
      }
    }
  }

  public static class Available_time_interval {
    /**
     * The two timestamps are non-null ints, held as primitives, with no check that start comes
     * before end.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("start_timestamp", "start_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("end_timestamp", "end_timestamp", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final int start_timestamp;

    final int end_timestamp;

    /**
     * The timestamps are stored exactly as given. For example, start 100 and end 50 are both
     * accepted unchanged.
     */
    public Available_time_interval(String __typename, int start_timestamp, int end_timestamp) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.start_timestamp = start_timestamp;
      this.end_timestamp = end_timestamp;
    }

    public String __typename() {
      return this.__typename;
    }

    public int start_timestamp() {
      return this.start_timestamp;
    }

    public int end_timestamp() {
      return this.end_timestamp;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeInt($responseFields[1], start_timestamp);
        writer.writeInt($responseFields[2], end_timestamp);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Available_time_interval)) return false;
      Available_time_interval that = (Available_time_interval) o;
      // The timestamps are compared with == as primitives, and __typename with Objects.equals.
      return Objects.equals(__typename, that.__typename) && start_timestamp == that.start_timestamp && end_timestamp == that.end_timestamp;
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, start_timestamp, end_timestamp);
    }

    public static final class Mapper implements ResponseFieldMapper<Available_time_interval> {
      @Override
      public Available_time_interval map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Unboxing the Integer from readInt means a null start_timestamp throws
        // NullPointerException here.
        final int start_timestamp = reader.readInt($responseFields[1]);
        final int end_timestamp = reader.readInt($responseFields[2]);
        return new Available_time_interval(__typename, start_timestamp, end_timestamp);
      }
    }
  }

  public static class Booked {
    /**
     * A busy interval with optional account_name and owner_name; only __typename and the two
     * timestamps are required.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("start_timestamp", "start_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("end_timestamp", "end_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("account_name", "account_name", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("owner_name", "owner_name", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final int start_timestamp;

    final int end_timestamp;

    final String account_name;

    final String owner_name;

    /**
     * Only __typename is checked; either name may be null.
     */
    public Booked(String __typename, int start_timestamp, int end_timestamp, String account_name, String owner_name) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.start_timestamp = start_timestamp;
      this.end_timestamp = end_timestamp;
      this.account_name = account_name;
      this.owner_name = owner_name;
    }

    public String __typename() {
      return this.__typename;
    }

    public int start_timestamp() {
      return this.start_timestamp;
    }

    public int end_timestamp() {
      return this.end_timestamp;
    }

    public String account_name() {
      return this.account_name;
    }

    public String owner_name() {
      return this.owner_name;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeInt($responseFields[1], start_timestamp);
        writer.writeInt($responseFields[2], end_timestamp);
        writer.writeString($responseFields[3], account_name);
        writer.writeString($responseFields[4], owner_name);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Booked)) return false;
      Booked that = (Booked) o;
      // Compares all five fields; the two timestamps are compared with ==.
      return Objects.equals(__typename, that.__typename) && start_timestamp == that.start_timestamp && end_timestamp == that.end_timestamp && Objects.equals(account_name, that.account_name) && Objects.equals(owner_name, that.owner_name);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, start_timestamp, end_timestamp, account_name, owner_name);
    }

    public static final class Mapper implements ResponseFieldMapper<Booked> {
      @Override
      public Booked map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Both timestamps are unboxed on assignment, so a null value in either one throws here.
        final int start_timestamp = reader.readInt($responseFields[1]);
        final int end_timestamp = reader.readInt($responseFields[2]);
        final String account_name = reader.readString($responseFields[3]);
        final String owner_name = reader.readString($responseFields[4]);
        return new Booked(__typename, start_timestamp, end_timestamp, account_name, owner_name);
      }
    }
  }

  public static class Buffer {
    /**
     * Inside HomeScreenQuery this class name shadows okio.Buffer, which is why parse(ByteString,
     * ...) spells out okio.Buffer.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("start_timestamp", "start_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("end_timestamp", "end_timestamp", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final int start_timestamp;

    final int end_timestamp;

    /**
     * Stores the interval as given; only __typename is checked.
     */
    public Buffer(String __typename, int start_timestamp, int end_timestamp) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.start_timestamp = start_timestamp;
      this.end_timestamp = end_timestamp;
    }

    public String __typename() {
      return this.__typename;
    }

    public int start_timestamp() {
      return this.start_timestamp;
    }

    public int end_timestamp() {
      return this.end_timestamp;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeInt($responseFields[1], start_timestamp);
        writer.writeInt($responseFields[2], end_timestamp);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Buffer)) return false;
      Buffer that = (Buffer) o;
      return Objects.equals(__typename, that.__typename) && start_timestamp == that.start_timestamp && end_timestamp == that.end_timestamp;
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, start_timestamp, end_timestamp);
    }

    public static final class Mapper implements ResponseFieldMapper<Buffer> {
      @Override
      public Buffer map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Unboxing the result of readInt means a null timestamp throws NullPointerException before
        // the constructor runs.
        final int start_timestamp = reader.readInt($responseFields[1]);
        final int end_timestamp = reader.readInt($responseFields[2]);
        return new Buffer(__typename, start_timestamp, end_timestamp);
      }
    }
  }

  public static class Service_hour {
    /**
     * Same layout as Buffer and Available_time_interval: a __typename and two required int
     * timestamps.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("start_timestamp", "start_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("end_timestamp", "end_timestamp", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final int start_timestamp;

    final int end_timestamp;

    /**
     * Only __typename is checked; the int timestamps cannot be null.
     */
    public Service_hour(String __typename, int start_timestamp, int end_timestamp) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.start_timestamp = start_timestamp;
      this.end_timestamp = end_timestamp;
    }

    public String __typename() {
      return this.__typename;
    }

    public int start_timestamp() {
      return this.start_timestamp;
    }

    public int end_timestamp() {
      return this.end_timestamp;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeInt($responseFields[1], start_timestamp);
        writer.writeInt($responseFields[2], end_timestamp);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Service_hour)) return false;
      Service_hour that = (Service_hour) o;
      return Objects.equals(__typename, that.__typename) && start_timestamp == that.start_timestamp && end_timestamp == that.end_timestamp;
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, start_timestamp, end_timestamp);
    }

    public static final class Mapper implements ResponseFieldMapper<Service_hour> {
      @Override
      public Service_hour map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // A null timestamp throws during unboxing, so every Service_hour built here has both
        // values.
        final int start_timestamp = reader.readInt($responseFields[1]);
        final int end_timestamp = reader.readInt($responseFields[2]);
        return new Service_hour(__typename, start_timestamp, end_timestamp);
      }
    }
  }

  public static class Available_time_slot {
    /**
     * Like the other interval types, with an optional name at index 3.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("start_timestamp", "start_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("end_timestamp", "end_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final int start_timestamp;

    final int end_timestamp;

    final String name;

    /**
     * name may be null; the timestamps are stored unchanged.
     */
    public Available_time_slot(String __typename, int start_timestamp, int end_timestamp, String name) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.start_timestamp = start_timestamp;
      this.end_timestamp = end_timestamp;
      this.name = name;
    }

    public String __typename() {
      return this.__typename;
    }

    public int start_timestamp() {
      return this.start_timestamp;
    }

    public int end_timestamp() {
      return this.end_timestamp;
    }

    public String name() {
      return this.name;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeInt($responseFields[1], start_timestamp);
        writer.writeInt($responseFields[2], end_timestamp);
        // The nullable name is passed to writeString without a guard.
        writer.writeString($responseFields[3], name);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Available_time_slot)) return false;
      Available_time_slot that = (Available_time_slot) o;
      return Objects.equals(__typename, that.__typename) && start_timestamp == that.start_timestamp && end_timestamp == that.end_timestamp && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, start_timestamp, end_timestamp, name);
    }

    public static final class Mapper implements ResponseFieldMapper<Available_time_slot> {
      @Override
      public Available_time_slot map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int start_timestamp = reader.readInt($responseFields[1]);
        final int end_timestamp = reader.readInt($responseFields[2]);
        // name is read last, at index 3, so all four reads follow $responseFields order before the
        // object is built.
        final String name = reader.readString($responseFields[3]);
        return new Available_time_slot(__typename, start_timestamp, end_timestamp, name);
      }
    }
  }
}
