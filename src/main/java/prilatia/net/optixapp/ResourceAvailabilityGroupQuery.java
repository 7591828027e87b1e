/*
 * Describes one GraphQL query for resource availability groups and carries everything a client
 * needs to send it and read its answer. The builder gathers the arguments, the constructor turns
 * them into a Variables object, and Variables exposes them two ways: as a map and as a marshaller
 * that writes them into the request. On the way back, parse hands the response to the library
 * parser, which runs Data.Mapper. That mapper walks nested mappers for groups, intervals, slots,
 * resources and the shared resource fragment, and builds immutable value objects from them. Each
 * value class can write itself back out through a marshaller that mirrors its mapper field by
 * field.
 */
package prilatia.net.optixapp;

import com.apollographql.apollo.api.Input;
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

import prilatia.net.optixapp.fragment.MinimumResourceFragment;
import prilatia.net.optixapp.type.CustomType;
import prilatia.net.optixapp.type.ResourceAvailabilityInput;

/**
 * Query whose raw data type and wrapped data type are both Data, so no conversion happens after
 * mapping. The only per-instance state is the Variables object set in the constructor, so a built
 * query never changes.
 */
public final class ResourceAvailabilityGroupQuery implements Query<ResourceAvailabilityGroupQuery.Data, ResourceAvailabilityGroupQuery.Data, ResourceAvailabilityGroupQuery.Variables> {
  /**
   * Returned as-is by operationId() for every instance. Nothing in this class derives it from
   * QUERY_DOCUMENT, so editing the document text leaves this value unchanged.
   */
  public static final String OPERATION_ID = "299eab5480699a1610192bf4cbf26650f7aef841d0058bfb83748bf8aea76387";

  /**
   * Minified once when the class loads, so every request reuses the same compact text. The query
   * spreads MinimumResourceFragment, which in turn spreads ImageFragment,
   * ResourceTypeGroupFragment and ResourceTypeFragment. GraphQL requires every spread fragment to
   * be defined in the same document, so all four definitions follow the query. Every selection
   * asks for __typename, which the value classes below store and reject when it is null.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "query ResourceAvailabilityGroupQuery($organization_id: ID!, $limit: Int, $group_limit: Int, $input: ResourceAvailabilityInput!, $quantity_from: Int, $exclude_booking_id: Int) {\n"
      + "  resourceAvailabilityGroups(organization_id: $organization_id, limit: $limit, group_limit: $group_limit, input: $input, quantity_from: $quantity_from, exclude_booking_id: $exclude_booking_id) {\n"
      + "    __typename\n"
      + "    name\n"
      + "    available_time_intervals {\n"
      + "      __typename\n"
      + "      start_timestamp\n"
      + "      end_timestamp\n"
      + "    }\n"
      + "    available_time_slots {\n"
      + "      __typename\n"
      + "      start_timestamp\n"
      + "      end_timestamp\n"
      + "      name\n"
      + "    }\n"
      + "    resources {\n"
      + "      __typename\n"
      + "      resource {\n"
      + "        __typename\n"
      + "        ... MinimumResourceFragment\n"
      + "      }\n"
      + "      available_time_intervals {\n"
      + "        __typename\n"
      + "        start_timestamp\n"
      + "        end_timestamp\n"
      + "      }\n"
      + "      booked {\n"
      + "        __typename\n"
      + "        start_timestamp\n"
      + "        end_timestamp\n"
      + "        account_name\n"
      + "        owner_name\n"
      + "      }\n"
      + "      buffer {\n"
      + "        __typename\n"
      + "        start_timestamp\n"
      + "        end_timestamp\n"
      + "      }\n"
      + "      service_hours {\n"
      + "        __typename\n"
      + "        start_timestamp\n"
      + "        end_timestamp\n"
      + "      }\n"
      + "      available_time_slots {\n"
      + "        __typename\n"
      + "        start_timestamp\n"
      + "        end_timestamp\n"
      + "        name\n"
      + "      }\n"
      + "    }\n"
      + "  }\n"
      + "}\n"
      + "fragment MinimumResourceFragment on Resource {\n"
      + "  __typename\n"
      + "  resource_id\n"
      + "  name\n"
      + "  location {\n"
      + "    __typename\n"
      + "    location_id\n"
      + "  }\n"
      + "  images {\n"
      + "    __typename\n"
      + "    ... ImageFragment\n"
      + "  }\n"
      + "  booking_policy {\n"
      + "    __typename\n"
      + "    is_bookable_outside_service_hours\n"
      + "    can_have_invitees\n"
      + "    min_booking_duration_sec\n"
      + "    max_booking_duration_sec\n"
      + "    min_advance_booking_time\n"
      + "    max_advance_booking_time\n"
      + "    min_advance_booking_unit\n"
      + "    max_advance_booking_unit\n"
      + "    can_have_repeat_bookings\n"
      + "  }\n"
      + "  capacity\n"
      + "  description\n"
      + "  type_group {\n"
      + "    __typename\n"
      + "    ... ResourceTypeGroupFragment\n"
      + "  }\n"
      + "  type {\n"
      + "    __typename\n"
      + "    ... ResourceTypeFragment\n"
      + "  }\n"
      + "  is_favorite\n"
      + "}\n"
      + "fragment ImageFragment on FileData {\n"
      + "  __typename\n"
      + "  url\n"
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
      + "}"
  );

  /**
   * Single shared instance reported by name(). Its value matches the operation name written at the
   * start of QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "ResourceAvailabilityGroupQuery";
    }
  };

  /**
   * Holds all six arguments. It is created once in the constructor and never replaced, so
   * variables() returns the same object for the life of the query.
   */
  private final ResourceAvailabilityGroupQuery.Variables variables;

  /**
   * Required arguments arrive as plain values. Optional ones arrive as Input wrappers, which tell
   * an absent argument apart from an explicit null. The checks reject a null wrapper, not a null
   * value inside one: Input.fromNullable(null) passes and later sends null, while Input.absent()
   * passes and sends nothing.
   */
  public ResourceAvailabilityGroupQuery(String organization_id, Input<Integer> limit, Input<Integer> group_limit, ResourceAvailabilityInput input, Input<Integer> quantity_from, Input<Integer> exclude_booking_id) {
    Utils.checkNotNull(organization_id, "organization_id == null");
    Utils.checkNotNull(limit, "limit == null");
    Utils.checkNotNull(group_limit, "group_limit == null");
    Utils.checkNotNull(input, "input == null");
    Utils.checkNotNull(quantity_from, "quantity_from == null");
    Utils.checkNotNull(exclude_booking_id, "exclude_booking_id == null");
    // Variables does no checking of its own, so the checks above are its only guard when it is
    // built through this constructor.
    variables = new ResourceAvailabilityGroupQuery.Variables(organization_id, limit, group_limit, input, quantity_from, exclude_booking_id);
  }

  /**
   * Same id for every instance, whatever the variables hold.
   */
  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  /**
   * Returns the object built in the constructor. The request body composer and the response reader
   * both read arguments from it.
   */
  @Override
  public ResourceAvailabilityGroupQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a new mapper on each call. That mapper builds its child mappers once and reuses them
   * for every list item it reads in that response.
   */
  @Override
  public ResponseFieldMapper<ResourceAvailabilityGroupQuery.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * Data is both the raw and the wrapped type here, so the argument is returned unchanged.
   */
  @Override
  public ResourceAvailabilityGroupQuery.Data wrapData(ResourceAvailabilityGroupQuery.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Base of the parse chain, where the three overloads below all end. The library parser reads the
   * JSON, and Data.Mapper builds the typed result from it.
   */
  @Override
  public Response<ResourceAvailabilityGroupQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Copies the bytes into a new okio Buffer so the overload above can read them as a
   * BufferedSource.
   */
  @Override
  public Response<ResourceAvailabilityGroupQuery.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new okio.Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * With no adapters given, custom scalars such as the ID type fall back to
   * ScalarTypeAdapters.DEFAULT.
   */
  @Override
  public Response<ResourceAvailabilityGroupQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Combines both shortcuts: it wraps the bytes and uses the default scalar adapters.
   */
  @Override
  public Response<ResourceAvailabilityGroupQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Composes the body with automatic persisted queries off and the full document text included.
   */
  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  /**
   * Same as the overload above, but with the default scalar adapters.
   */
  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Lets the caller choose whether to enable automatic persisted queries and whether to include
   * the document text. The two shortcuts above fix these flags to false and true.
   */
  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Starting point for building a query one argument at a time. build() enforces the two required
   * arguments.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects arguments in any order, and each setter returns the builder for chaining. The four
   * optional arguments start as Input.absent(), so an argument that is never set is left out of
   * the request entirely.
   */
  public static final class Builder {
    /**
     * Required. It stays null until set, and build() rejects null.
     */
    private String organization_id;

    /**
     * Absent until a setter runs. The plain and Input setters below decide whether null means
     * "send null" or "send nothing".
     */
    private Input<Integer> limit = Input.absent();

    private Input<Integer> group_limit = Input.absent();

    /**
     * Required like organization_id, with no default.
     */
    private ResourceAvailabilityInput input;

    private Input<Integer> quantity_from = Input.absent();

    private Input<Integer> exclude_booking_id = Input.absent();

    /**
     * Package-private, so code outside this package starts from builder().
     */
    Builder() {
    }

    /**
     * Stores the value without checking it; a null here is reported only when build() runs.
     */
    public Builder organization_id(String organization_id) {
      this.organization_id = organization_id;
      return this;
    }

    /**
     * Wraps the value with Input.fromNullable, which marks it as defined even when it is null.
     * Example: limit(5) sends limit 5, limit(null) sends an explicit null, and never calling limit
     * sends no limit key at all.
     */
    public Builder limit(Integer limit) {
      this.limit = Input.fromNullable(limit);
      return this;
    }

    /**
     * Takes a ready Input, so passing Input.absent() undoes an earlier limit(...) call. The
     * wrapper itself must not be null.
     */
    public Builder limitInput(Input<Integer> limit) {
      this.limit = Utils.checkNotNull(limit, "limit == null");
      return this;
    }

    /**
     * Follows the same rules as limit: group_limit(null) sends an explicit null rather than
     * leaving the key out.
     */
    public Builder group_limit(Integer group_limit) {
      this.group_limit = Input.fromNullable(group_limit);
      return this;
    }

    /**
     * Rejects a null wrapper at once, so the group_limit field never holds null.
     */
    public Builder group_limitInput(Input<Integer> group_limit) {
      this.group_limit = Utils.checkNotNull(group_limit, "group_limit == null");
      return this;
    }

    /**
     * No check happens here; a null input is caught only in build().
     */
    public Builder input(ResourceAvailabilityInput input) {
      this.input = input;
      return this;
    }

    /**
     * Follows the same rules as limit. Example: quantity_from(2) puts quantity_from with value 2
     * into the variables.
     */
    public Builder quantity_from(Integer quantity_from) {
      this.quantity_from = Input.fromNullable(quantity_from);
      return this;
    }

    /**
     * Rejects a null wrapper, so the quantity_from field always holds an Input.
     */
    public Builder quantity_fromInput(Input<Integer> quantity_from) {
      this.quantity_from = Utils.checkNotNull(quantity_from, "quantity_from == null");
      return this;
    }

    /**
     * Follows the same rules as limit; a null here sends an explicit null for this argument.
     */
    public Builder exclude_booking_id(Integer exclude_booking_id) {
      this.exclude_booking_id = Input.fromNullable(exclude_booking_id);
      return this;
    }

    /**
     * Rejects a null wrapper, so the exclude_booking_id field always holds an Input.
     */
    public Builder exclude_booking_idInput(Input<Integer> exclude_booking_id) {
      this.exclude_booking_id = Utils.checkNotNull(exclude_booking_id, "exclude_booking_id == null");
      return this;
    }

    /**
     * Only the two required fields need checking here. The Input fields start as absent, and their
     * setters never store a null wrapper. The constructor then repeats the checks on all six
     * arguments.
     */
    public ResourceAvailabilityGroupQuery build() {
      Utils.checkNotNull(organization_id, "organization_id == null");
      Utils.checkNotNull(input, "input == null");
      return new ResourceAvailabilityGroupQuery(organization_id, limit, group_limit, input, quantity_from, exclude_booking_id);
    }
  }

  /**
   * Immutable set of arguments. It keeps the typed values for the getters, a map view for
   * valueMap(), and writes the same arguments into the request through marshaller(). The map and
   * the marshaller use the same rule: an Input that is not defined is left out.
   */
  public static final class Variables extends Operation.Variables {
    private final String organization_id;

    private final Input<Integer> limit;

    private final Input<Integer> group_limit;

    private final ResourceAvailabilityInput input;

    private final Input<Integer> quantity_from;

    private final Input<Integer> exclude_booking_id;

    /**
     * LinkedHashMap keeps insertion order, so valueMap() lists keys in the order the constructor
     * adds them. It is marked transient, so Java serialization of Variables skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Fills valueMap in argument order. The two required arguments are always put, and each Input
     * is put only when defined. Example: with limit absent and quantity_from set to 2, the map
     * holds organization_id, input and quantity_from in that order, with no limit key.
     */
    Variables(String organization_id, Input<Integer> limit, Input<Integer> group_limit, ResourceAvailabilityInput input, Input<Integer> quantity_from, Input<Integer> exclude_booking_id) {
      this.organization_id = organization_id;
      this.limit = limit;
      this.group_limit = group_limit;
      this.input = input;
      this.quantity_from = quantity_from;
      this.exclude_booking_id = exclude_booking_id;
      this.valueMap.put("organization_id", organization_id);
      // A defined Input whose value is null still adds the key, mapped to null. That is how an
      // explicit null differs from an absent argument.
      if (limit.defined) {
        this.valueMap.put("limit", limit.value);
      }
      if (group_limit.defined) {
        this.valueMap.put("group_limit", group_limit.value);
      }
      // The input object is stored whole. marshaller() below writes it through the object's own
      // marshaller instead of reading it from this map.
      this.valueMap.put("input", input);
      if (quantity_from.defined) {
        this.valueMap.put("quantity_from", quantity_from.value);
      }
      if (exclude_booking_id.defined) {
        this.valueMap.put("exclude_booking_id", exclude_booking_id.value);
      }
    }

    public String organization_id() {
      return organization_id;
    }

    public Input<Integer> limit() {
      return limit;
    }

    public Input<Integer> group_limit() {
      return group_limit;
    }

    public ResourceAvailabilityInput input() {
      return input;
    }

    public Input<Integer> quantity_from() {
      return quantity_from;
    }

    public Input<Integer> exclude_booking_id() {
      return exclude_booking_id;
    }

    /**
     * Read-only view over the internal map, holding the entries fixed by the constructor. Callers
     * cannot add or remove keys through it.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes arguments in the same order, and with the same defined checks, as the constructor's
     * map. As a result the request and valueMap() agree on which keys exist.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return writer -> {
        // organization_id goes through the ID custom scalar, so the adapters chosen at compose
        // time decide how it is encoded.
        writer.writeCustom("organization_id", CustomType.ID, organization_id);
        if (limit.defined) {
          // limit.value may be null when it was set through fromNullable(null); that null is
          // passed on to the writer under the limit key.
          writer.writeInt("limit", limit.value);
        }
        if (group_limit.defined) {
          writer.writeInt("group_limit", group_limit.value);
        }
        // input writes itself as a nested object through its own marshaller.
        writer.writeObject("input", input.marshaller());
        if (quantity_from.defined) {
          writer.writeInt("quantity_from", quantity_from.value);
        }
        if (exclude_booking_id.defined) {
          writer.writeInt("exclude_booking_id", exclude_booking_id.value);
        }
      };
    }
  }

  /**
   * Root of the response: a single required list of groups under the field
   * resourceAvailabilityGroups.
   */
  public static class Data implements Operation.Data {
    /**
     * Each argument is declared as a reference to a variable by name, not as a value. The library
     * looks the value up in Variables when it resolves the field's arguments. The list field is
     * marked non-optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("resourceAvailabilityGroups", "resourceAvailabilityGroups", new UnmodifiableMapBuilder<String, Object>(6).put("organization_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "organization_id").build()).put("limit", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "limit").build()).put("group_limit", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "group_limit").build()).put("input", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "input").build()).put("quantity_from", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "quantity_from").build()).put("exclude_booking_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "exclude_booking_id").build()).build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    /**
     * Set once in the constructor and never null afterwards. Individual items are not checked.
     */
    final List<ResourceAvailabilityGroup> resourceAvailabilityGroups;

    /**
     * Rejects a null list. Items inside it may still be null, and the marshaller handles that
     * case.
     */
    public Data(List<ResourceAvailabilityGroup> resourceAvailabilityGroups) {
      this.resourceAvailabilityGroups = Utils.checkNotNull(resourceAvailabilityGroups, "resourceAvailabilityGroups == null");
    }

    /**
     * Returns the list given to the constructor; no copy is made here.
     */
    public List<ResourceAvailabilityGroup> resourceAvailabilityGroups() {
      return this.resourceAvailabilityGroups;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      // Writes each group through its own marshaller. A null item is written as null rather than
      // skipped, so positions in the list are kept.
      return writer -> {
        writer.writeList($responseFields[0], resourceAvailabilityGroups, (List<? extends ResourceAvailabilityGroup> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (ResourceAvailabilityGroup $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
      };
    }

    /**
     * Value equality on the list, which compares items pairwise in order.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data)) return false;
      Data that = (Data) o;
      return Objects.equals(resourceAvailabilityGroups, that.resourceAvailabilityGroups);
    }

    /**
     * Uses the same single field as equals, so equal Data objects get equal hashes.
     */
    @Override
    public int hashCode() {
      return Objects.hash(resourceAvailabilityGroups);
    }

    /**
     * Holds one group mapper, created with this mapper and reused for every item in the list.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final ResourceAvailabilityGroup.Mapper resourceAvailabilityGroupFieldMapper = new ResourceAvailabilityGroup.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readList calls the lambda once per item. readObject then steps into that item and passes
        // a reader scoped to it to the group mapper.
        final List<ResourceAvailabilityGroup> resourceAvailabilityGroups = reader.readList($responseFields[0], (ResponseReader.ListItemReader li1) -> li1.readObject(resourceAvailabilityGroupFieldMapper::map));
        return new Data(resourceAvailabilityGroups);
      }
    }
  }

  /**
   * One availability group: its name, its own free intervals and slots, and the resources it
   * contains. name is the only field allowed to be null; __typename and the three lists are
   * checked.
   */
  public static class ResourceAvailabilityGroup {
    /**
     * Order matters here. The marshaller and the mapper refer to these fields by index, so
     * inserting or reordering entries shifts which field each index names. name is declared
     * optional, and the three lists are not.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("available_time_intervals", "available_time_intervals", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("available_time_slots", "available_time_slots", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("resources", "resources", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String name;

    final List<Available_time_interval> available_time_intervals;

    final List<Available_time_slot> available_time_slots;

    final List<Resource> resources;

    /**
     * Each required field is checked in turn, so the first null among them stops construction.
     * name is stored without a check.
     */
    public ResourceAvailabilityGroup(String __typename, String name, List<Available_time_interval> available_time_intervals, List<Available_time_slot> available_time_slots, List<Resource> resources) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.name = name;
      this.available_time_intervals = Utils.checkNotNull(available_time_intervals, "available_time_intervals == null");
      this.available_time_slots = Utils.checkNotNull(available_time_slots, "available_time_slots == null");
      this.resources = Utils.checkNotNull(resources, "resources == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String name() {
      return this.name;
    }

    public List<Available_time_interval> available_time_intervals() {
      return this.available_time_intervals;
    }

    public List<Available_time_slot> available_time_slots() {
      return this.available_time_slots;
    }

    public List<Resource> resources() {
      return this.resources;
    }

    /**
     * Writes fields in the same index order as $responseFields. name may be written as null, and
     * null list items are written as null.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], name);
        writer.writeList($responseFields[2], available_time_intervals, (List<? extends Available_time_interval> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Available_time_interval $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
        writer.writeList($responseFields[3], available_time_slots, (List<? extends Available_time_slot> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Available_time_slot $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
        writer.writeList($responseFields[4], resources, (List<? extends Resource> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Resource $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
      };
    }

    /**
     * Compares all five fields, with lists compared in order. Two groups holding the same
     * resources in a different order are therefore not equal.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof ResourceAvailabilityGroup)) return false;
      ResourceAvailabilityGroup that = (ResourceAvailabilityGroup) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(name, that.name) && Objects.equals(available_time_intervals, that.available_time_intervals) && Objects.equals(available_time_slots, that.available_time_slots) && Objects.equals(resources, that.resources);
    }

    /**
     * Hashes the same five fields that equals compares.
     */
    @Override
    public int hashCode() {
      return Objects.hash(__typename, name, available_time_intervals, available_time_slots, resources);
    }

    /**
     * Creates the three child mappers once per group mapper and reuses them for every list item
     * they read.
     */
    public static final class Mapper implements ResponseFieldMapper<ResourceAvailabilityGroup> {
      final Available_time_interval.Mapper available_time_intervalFieldMapper = new Available_time_interval.Mapper();

      final Available_time_slot.Mapper available_time_slotFieldMapper = new Available_time_slot.Mapper();

      final Resource.Mapper resourceFieldMapper = new Resource.Mapper();

      /**
       * Reads each field by its index in $responseFields and passes the results to the
       * constructor. The constructor throws if a required field came back null.
       */
      @Override
      public ResourceAvailabilityGroup map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String name = reader.readString($responseFields[1]);
        final List<Available_time_interval> available_time_intervals = reader.readList($responseFields[2], (ResponseReader.ListItemReader li1) -> li1.readObject(available_time_intervalFieldMapper::map));
        final List<Available_time_slot> available_time_slots = reader.readList($responseFields[3], (ResponseReader.ListItemReader li1) -> li1.readObject(available_time_slotFieldMapper::map));
        final List<Resource> resources = reader.readList($responseFields[4], (ResponseReader.ListItemReader li1) -> li1.readObject(resourceFieldMapper::map));
        return new ResourceAvailabilityGroup(__typename, name, available_time_intervals, available_time_slots, resources);
      }
    }
  }

  /**
   * A free time range that applies to a whole group. Both timestamps are declared non-optional and
   * stored as primitive ints, so an instance cannot hold a missing timestamp.
   */
  public static class Available_time_interval {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("start_timestamp", "start_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("end_timestamp", "end_timestamp", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Stored as an int, so only values within the int range can be represented.
     */
    final int start_timestamp;

    final int end_timestamp;

    /**
     * Only __typename needs a null check; primitive ints cannot be null.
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

    /**
     * Writes the three fields in array order: type name first, then start, then end.
     */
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
      // The ints are compared with ==, and only __typename needs Objects.equals.
      return Objects.equals(__typename, that.__typename) && start_timestamp == that.start_timestamp && end_timestamp == that.end_timestamp;
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, start_timestamp, end_timestamp);
    }

    /**
     * Holds no state. It reads the three fields by index and builds a new value on each call.
     */
    public static final class Mapper implements ResponseFieldMapper<Available_time_interval> {
      @Override
      public Available_time_interval map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int start_timestamp = reader.readInt($responseFields[1]);
        final int end_timestamp = reader.readInt($responseFields[2]);
        return new Available_time_interval(__typename, start_timestamp, end_timestamp);
      }
    }
  }

  /**
   * Same shape as Available_time_interval plus a name. The name is declared optional and is the
   * only field not checked for null.
   */
  public static class Available_time_slot {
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
     * name may be null and is stored as given. __typename is the only checked argument.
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

    /**
     * Writes the name last, matching its index 3. A null name is written as null.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeInt($responseFields[1], start_timestamp);
        writer.writeInt($responseFields[2], end_timestamp);
        writer.writeString($responseFields[3], name);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Available_time_slot)) return false;
      Available_time_slot that = (Available_time_slot) o;
      // Two slots with null names are equal if their other fields match, since Objects.equals
      // treats two nulls as equal.
      return Objects.equals(__typename, that.__typename) && start_timestamp == that.start_timestamp && end_timestamp == that.end_timestamp && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, start_timestamp, end_timestamp, name);
    }

    /**
     * Reads the optional name after the timestamps. A null name passes through to the constructor
     * unchanged.
     */
    public static final class Mapper implements ResponseFieldMapper<Available_time_slot> {
      @Override
      public Available_time_slot map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int start_timestamp = reader.readInt($responseFields[1]);
        final int end_timestamp = reader.readInt($responseFields[2]);
        final String name = reader.readString($responseFields[3]);
        return new Available_time_slot(__typename, start_timestamp, end_timestamp, name);
      }
    }
  }

  /**
   * One resource within a group: the resource details, plus five lists about its time. These are
   * free intervals, bookings, buffers, service hours and free slots. Every field is required, and
   * the constructor rejects any null.
   */
  public static class Resource {
    /**
     * The first entry is the type name, resource is read as a nested object, and the five time
     * lists are read as lists. All are non-optional, and the indexes 0 to 6 are used by both the
     * mapper and the marshaller.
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

    /**
     * Nested object that carries the resource details only through its fragment.
     */
    final Resource1 resource;

    final List<Available_time_interval1> available_time_intervals;

    final List<Booked> booked;

    final List<Buffer> buffer;

    final List<Service_hour> service_hours;

    final List<Available_time_slot1> available_time_slots;

    /**
     * All seven arguments are checked. Because each check throws on null, a Resource never has a
     * missing list, though a list may be empty.
     */
    public Resource(String __typename, Resource1 resource, List<Available_time_interval1> available_time_intervals, List<Booked> booked, List<Buffer> buffer, List<Service_hour> service_hours, List<Available_time_slot1> available_time_slots) {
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

    public List<Available_time_interval1> available_time_intervals() {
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

    public List<Available_time_slot1> available_time_slots() {
      return this.available_time_slots;
    }

    /**
     * resource is written as a nested object. Its marshaller adds __typename and then the
     * fragment's fields into that same object. Each list writes its items through their own
     * marshallers.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeObject($responseFields[1], resource.marshaller());
        writer.writeList($responseFields[2], available_time_intervals, (List<? extends Available_time_interval1> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Available_time_interval1 $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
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
        writer.writeList($responseFields[6], available_time_slots, (List<? extends Available_time_slot1> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Available_time_slot1 $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Resource)) return false;
      Resource that = (Resource) o;
      // Compares all seven fields, with each list compared in order.
      return Objects.equals(__typename, that.__typename) && Objects.equals(resource, that.resource) && Objects.equals(available_time_intervals, that.available_time_intervals) && Objects.equals(booked, that.booked) && Objects.equals(buffer, that.buffer) && Objects.equals(service_hours, that.service_hours) && Objects.equals(available_time_slots, that.available_time_slots);
    }

    @Override
    public int hashCode() {
      // Hashes the same seven fields that equals compares.
      return Objects.hash(__typename, resource, available_time_intervals, booked, buffer, service_hours, available_time_slots);
    }

    /**
     * The six child mappers are built once here and reused for every resource this mapper reads.
     */
    public static final class Mapper implements ResponseFieldMapper<Resource> {
      final Resource1.Mapper resource1FieldMapper = new Resource1.Mapper();

      final Available_time_interval1.Mapper available_time_interval1FieldMapper = new Available_time_interval1.Mapper();

      final Booked.Mapper bookedFieldMapper = new Booked.Mapper();

      final Buffer.Mapper bufferFieldMapper = new Buffer.Mapper();

      final Service_hour.Mapper service_hourFieldMapper = new Service_hour.Mapper();

      final Available_time_slot1.Mapper available_time_slot1FieldMapper = new Available_time_slot1.Mapper();

      @Override
      public Resource map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readObject steps into the resource object and passes a reader scoped to it to the
        // Resource1 mapper.
        final Resource1 resource = reader.readObject($responseFields[1], resource1FieldMapper::map);
        final List<Available_time_interval1> available_time_intervals = reader.readList($responseFields[2], (ResponseReader.ListItemReader li1) -> li1.readObject(available_time_interval1FieldMapper::map));
        final List<Booked> booked = reader.readList($responseFields[3], (ResponseReader.ListItemReader li1) -> li1.readObject(bookedFieldMapper::map));
        final List<Buffer> buffer = reader.readList($responseFields[4], (ResponseReader.ListItemReader li1) -> li1.readObject(bufferFieldMapper::map));
        final List<Service_hour> service_hours = reader.readList($responseFields[5], (ResponseReader.ListItemReader li1) -> li1.readObject(service_hourFieldMapper::map));
        final List<Available_time_slot1> available_time_slots = reader.readList($responseFields[6], (ResponseReader.ListItemReader li1) -> li1.readObject(available_time_slot1FieldMapper::map));
        return new Resource(__typename, resource, available_time_intervals, booked, buffer, service_hours, available_time_slots);
      }
    }
  }

  /**
   * Holds the resource details only through the MinimumResourceFragment spread. Besides
   * __typename, the selection has no direct fields of its own.
   */
  public static class Resource1 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    /**
     * Both arguments are required; a null fragments object would mean the resource details are
     * missing.
     */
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

    /**
     * Writes __typename, then lets the fragment write into the same writer. The fragment's fields
     * therefore sit beside __typename in one object rather than in a nested one.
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
      if (!(o instanceof Resource1)) return false;
      Resource1 that = (Resource1) o;
      // Equality covers the type name and the fragment, so two resources are equal when their
      // fragment values are equal.
      return Objects.equals(__typename, that.__typename) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, fragments);
    }

    /**
     * Holds the fragments mapper, which in turn holds the MinimumResourceFragment mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<Resource1> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      /**
       * Passes the same reader to the fragments mapper, because a fragment spread reads its fields
       * from the current object, not from a child object.
       */
      @Override
      public Resource1 map(ResponseReader reader) {
        // Only index 0 is read here; the fragment supplies the rest of the resource's fields.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Resource1(__typename, fragments);
      }
    }

    /**
     * Groups the fragment spreads of the resource selection; here there is exactly one spread.
     */
    public static class Fragments {
      final MinimumResourceFragment minimumResourceFragment;

      public Fragments(MinimumResourceFragment minimumResourceFragment) {
        // Rejects a null fragment, so any mapped resource always has its details available through
        // minimumResourceFragment().
        this.minimumResourceFragment = Utils.checkNotNull(minimumResourceFragment, "minimumResourceFragment == null");
      }

      public MinimumResourceFragment minimumResourceFragment() {
        return this.minimumResourceFragment;
      }

      /**
       * writeFragment merges the fragment's fields into the object currently being written,
       * instead of opening a new one.
       */
      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          writer.writeFragment(minimumResourceFragment.marshaller());
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Fragments)) return false;
        Fragments that = (Fragments) o;
        return Objects.equals(minimumResourceFragment, that.minimumResourceFragment);
      }

      @Override
      public int hashCode() {
        return Objects.hash(minimumResourceFragment);
      }

      /**
       * The fragment field carries no conditions, so the fragment is read for each resource object
       * this mapper handles.
       */
      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * Built once with this mapper and reused for each resource it reads.
         */
        final MinimumResourceFragment.Mapper minimumResourceFragmentFieldMapper = new MinimumResourceFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // A null result here is rejected by the Fragments constructor on the next line.
          final MinimumResourceFragment minimumResourceFragment = reader.readFragment($responseFields[0], minimumResourceFragmentFieldMapper::map);
          return new Fragments(minimumResourceFragment);
        }
      }
    }
  }

  /**
   * Same shape as Available_time_interval, but it holds one resource's free intervals. It is a
   * separate class, so equals never matches it against a group-level interval, even when all
   * fields agree.
   */
  public static class Available_time_interval1 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("start_timestamp", "start_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("end_timestamp", "end_timestamp", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final int start_timestamp;

    final int end_timestamp;

    /**
     * Only __typename is checked; the two int fields always hold a value.
     */
    public Available_time_interval1(String __typename, int start_timestamp, int end_timestamp) {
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

    /**
     * Writes the fields in array order, matching the indexes the mapper reads.
     */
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
      if (!(o instanceof Available_time_interval1)) return false;
      Available_time_interval1 that = (Available_time_interval1) o;
      // The ints are compared directly, and Objects.equals handles __typename.
      return Objects.equals(__typename, that.__typename) && start_timestamp == that.start_timestamp && end_timestamp == that.end_timestamp;
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, start_timestamp, end_timestamp);
    }

    /**
     * Holds no state and reads three fields by index on each call.
     */
    public static final class Mapper implements ResponseFieldMapper<Available_time_interval1> {
      @Override
      public Available_time_interval1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int start_timestamp = reader.readInt($responseFields[1]);
        final int end_timestamp = reader.readInt($responseFields[2]);
        return new Available_time_interval1(__typename, start_timestamp, end_timestamp);
      }
    }
  }

  /**
   * A booked range on a resource. account_name and owner_name are declared optional and may be
   * null; __typename and both timestamps are required.
   */
  public static class Booked {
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
     * Only __typename is checked. The two names are stored as given, null included.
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

    /**
     * Writes the five fields in array order. Either name may be written as null.
     */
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
      // Null names compare equal to each other through Objects.equals, so two bookings that both
      // lack names still match on the other fields.
      return Objects.equals(__typename, that.__typename) && start_timestamp == that.start_timestamp && end_timestamp == that.end_timestamp && Objects.equals(account_name, that.account_name) && Objects.equals(owner_name, that.owner_name);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, start_timestamp, end_timestamp, account_name, owner_name);
    }

    /**
     * Reads the two optional names after the timestamps and passes any null names straight to the
     * constructor.
     */
    public static final class Mapper implements ResponseFieldMapper<Booked> {
      @Override
      public Booked map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int start_timestamp = reader.readInt($responseFields[1]);
        final int end_timestamp = reader.readInt($responseFields[2]);
        final String account_name = reader.readString($responseFields[3]);
        final String owner_name = reader.readString($responseFields[4]);
        return new Booked(__typename, start_timestamp, end_timestamp, account_name, owner_name);
      }
    }
  }

  /**
   * A buffer range on a resource. It has the same fields as a free interval, but its own type, so
   * equals never matches it against an interval.
   */
  public static class Buffer {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("start_timestamp", "start_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("end_timestamp", "end_timestamp", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final int start_timestamp;

    final int end_timestamp;

    /**
     * Only __typename is checked; the timestamps are primitives.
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

    /**
     * Writes the fields in the same index order the mapper reads them.
     */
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
      // Same equality rule as the interval classes: the ints are compared directly and the type
      // name with Objects.equals.
      return Objects.equals(__typename, that.__typename) && start_timestamp == that.start_timestamp && end_timestamp == that.end_timestamp;
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, start_timestamp, end_timestamp);
    }

    /**
     * Holds no state and reads three fields by index on each call.
     */
    public static final class Mapper implements ResponseFieldMapper<Buffer> {
      @Override
      public Buffer map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int start_timestamp = reader.readInt($responseFields[1]);
        final int end_timestamp = reader.readInt($responseFields[2]);
        return new Buffer(__typename, start_timestamp, end_timestamp);
      }
    }
  }

  /**
   * A service-hours range on a resource, with the same three fields as a buffer but a separate
   * type.
   */
  public static class Service_hour {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("start_timestamp", "start_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("end_timestamp", "end_timestamp", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final int start_timestamp;

    final int end_timestamp;

    /**
     * Only __typename is checked; the timestamps are primitives.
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

    /**
     * Writes the fields in array order: type name, start, end.
     */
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
      // Equal only to another Service_hour with the same type name and the same two timestamps.
      return Objects.equals(__typename, that.__typename) && start_timestamp == that.start_timestamp && end_timestamp == that.end_timestamp;
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, start_timestamp, end_timestamp);
    }

    /**
     * Holds no state and reads three fields by index on each call.
     */
    public static final class Mapper implements ResponseFieldMapper<Service_hour> {
      @Override
      public Service_hour map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int start_timestamp = reader.readInt($responseFields[1]);
        final int end_timestamp = reader.readInt($responseFields[2]);
        return new Service_hour(__typename, start_timestamp, end_timestamp);
      }
    }
  }

  /**
   * A free slot on one resource, with an optional name. It has the same shape as the group-level
   * Available_time_slot but is a separate type.
   */
  public static class Available_time_slot1 {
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
     * name may be null and is stored unchecked; __typename is required.
     */
    public Available_time_slot1(String __typename, int start_timestamp, int end_timestamp, String name) {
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

    /**
     * Writes the name last, matching its index 3. A null name is written as null.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeInt($responseFields[1], start_timestamp);
        writer.writeInt($responseFields[2], end_timestamp);
        writer.writeString($responseFields[3], name);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Available_time_slot1)) return false;
      Available_time_slot1 that = (Available_time_slot1) o;
      // Compares all four fields. Null names match each other through Objects.equals.
      return Objects.equals(__typename, that.__typename) && start_timestamp == that.start_timestamp && end_timestamp == that.end_timestamp && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, start_timestamp, end_timestamp, name);
    }

    /**
     * Holds no state. It reads the timestamps and then the optional name, and builds a new slot on
     * each call.
     */
    public static final class Mapper implements ResponseFieldMapper<Available_time_slot1> {
      @Override
      public Available_time_slot1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int start_timestamp = reader.readInt($responseFields[1]);
        final int end_timestamp = reader.readInt($responseFields[2]);
        final String name = reader.readString($responseFields[3]);
        return new Available_time_slot1(__typename, start_timestamp, end_timestamp, name);
      }
    }
  }
}
