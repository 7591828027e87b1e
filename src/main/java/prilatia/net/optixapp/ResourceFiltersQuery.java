/*
 * Builds, sends and decodes one GraphQL query, resourceFilters, through the Apollo runtime. A
 * caller creates the query with the constructor or Builder, which wrap the four arguments in
 * Variables. Apollo then composes the request body from QUERY_DOCUMENT plus
 * Variables.marshaller(), and parses the response through Data.Mapper, which hands each nested
 * JSON object to its own Mapper class. Every response class is immutable, rejects null for
 * required fields in its constructor, and can write itself back out through marshaller() using the
 * same $responseFields array its Mapper reads. The order of each $responseFields array must stay
 * in step with the query text, the constructor arguments and the index used by both reader and
 * writer.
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
import com.apollographql.apollo.api.internal.InputFieldWriter;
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

import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import prilatia.net.optixapp.fragment.ResourceTypeFragment;
import prilatia.net.optixapp.fragment.ResourceTypeGroupFragment;
import prilatia.net.optixapp.type.BookingAsType;
import prilatia.net.optixapp.type.CustomType;
import prilatia.net.optixapp.type.WeekDay;

/**
 * The three type arguments of Query are Data, Data and Variables: the parsed type and the exposed
 * type are the same class, which is why wrapData returns its argument unchanged.
 */
@SuppressWarnings("ALL")
public final class ResourceFiltersQuery implements Query<ResourceFiltersQuery.Data, ResourceFiltersQuery.Data, ResourceFiltersQuery.Variables> {
  /**
   * Opaque operation id returned by operationId(); Apollo sends it instead of, or beside, the
   * query text when composeRequestBody is asked for persisted queries.
   */
  public static final String OPERATION_ID = "5a2f8cda49cb4c10bbb6c02f8a35bdad7a5aff7056e916fafdb9be96db2c000e";

  /**
   * Minified once, when the class loads. This text is the contract for all the Mapper classes
   * below: every field selected under resourceFilters has a matching entry in
   * ResourceFilters.$responseFields, and the three fragment definitions are appended so the
   * document stands on its own. Adding or removing a field here without changing the matching
   * $responseFields, constructor and marshaller leaves the reader asking for keys the server never
   * sends, or ignoring ones it does.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
    "query ResourceFiltersQuery($organization_id: ID!, $location_id: ID, $booked_as: BookingAsType, $resource_type_id: [ID!]) {\n"
        + "  resourceFilters(organization_id: $organization_id, location_id: $location_id, booked_as: $booked_as, resource_type_id: $resource_type_id) {\n"
        + "    __typename\n"
        + "    resource_types {\n"
        + "      __typename\n"
        + "      ... ResourceTypeFragment\n"
        + "    }\n"
        + "    resource_type_groups {\n"
        + "      __typename\n"
        + "      resource_type_group {\n"
        + "        __typename\n"
        + "        ... ResourceTypeGroupFragment\n"
        + "      }\n"
        + "      quantity\n"
        + "    }\n"
        + "    time_slots {\n"
        + "      __typename\n"
        + "      resource_type_time_id\n"
        + "      name\n"
        + "      day_of_week\n"
        + "      start_time\n"
        + "      end_time\n"
        + "    }\n"
        + "    time_within_week_days {\n"
        + "      __typename\n"
        + "      resource_type_time_id\n"
        + "      name\n"
        + "      day_of_week\n"
        + "      start_time\n"
        + "      end_time\n"
        + "    }\n"
        + "    capacity\n"
        + "    price_hour\n"
        + "    min_booking_duration_sec\n"
        + "    max_booking_duration_sec\n"
        + "    booked_as\n"
        + "    is_bookable_outside_service_hours\n"
        + "    amenities {\n"
        + "      __typename\n"
        + "      amenity_id\n"
        + "      name\n"
        + "      description\n"
        + "      image\n"
        + "    }\n"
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
        + "fragment ImageFragment on FileData {\n"
        + "  __typename\n"
        + "  url\n"
        + "}"
  );

  /**
   * Returned by name(); Apollo uses this value to identify the operation, for example as the
   * operationName in the composed request body.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "ResourceFiltersQuery";
    }
  };

  /**
   * Set once in the constructor; variables() returns this same instance, so its valueMap stays
   * fixed for the life of the query object.
   */
  private final ResourceFiltersQuery.Variables variables;

  /**
   * All four arguments must be non-null; the optional ones come as Input objects, where
   * Input.absent() means the argument is left out of the request entirely. The checks run before
   * Variables is built, so a null fails here rather than later during request composition.
   */
  public ResourceFiltersQuery(@NotNull String organization_id, @NotNull Input<String> location_id,
      @NotNull Input<BookingAsType> booked_as, @NotNull Input<List<String>> resource_type_id) {
    Utils.checkNotNull(organization_id, "organization_id == null");
    Utils.checkNotNull(location_id, "location_id == null");
    Utils.checkNotNull(booked_as, "booked_as == null");
    Utils.checkNotNull(resource_type_id, "resource_type_id == null");
    variables = new ResourceFiltersQuery.Variables(organization_id, location_id, booked_as, resource_type_id);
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
  public ResourceFiltersQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a fresh Data.Mapper on every call; each one builds its own tree of child mappers, so
   * no mapper is shared between parses.
   */
  @Override
  public ResponseFieldMapper<ResourceFiltersQuery.Data> responseFieldMapper() {
    return new ResourceFiltersQuery.Data.Mapper();
  }

  /**
   * Data is both the parsed and the exposed type, so there is nothing to wrap or convert.
   */
  @Override
  public ResourceFiltersQuery.Data wrapData(ResourceFiltersQuery.Data data) {
    return data;
  }

  @Override
  @NotNull
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Reads the whole JSON response from the source, mapping its data part with
   * responseFieldMapper() and decoding custom scalars such as ID and TIME with the given adapters.
   * The other three parse overloads all end up in this one.
   */
  @Override
  public Response<ResourceFiltersQuery.Data> parse(final BufferedSource source,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Copies the bytes into an in-memory okio Buffer so they can be read as a BufferedSource by the
   * overload above.
   */
  @Override
  public Response<ResourceFiltersQuery.Data> parse(final ByteString byteString,
      final ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * Uses ScalarTypeAdapters.DEFAULT, so the Java type of the TIME values in Time_slot and
   * Time_within_week_day depends on the adapters that DEFAULT holds.
   */
  @Override
  public Response<ResourceFiltersQuery.Data> parse(final BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<ResourceFiltersQuery.Data> parse(final ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * The two booleans are autoPersistQueries=false and withQueryDocument=true, in the order of the
   * three-argument overload below: the body carries the full QUERY_DOCUMENT and the variables,
   * with no persisted-query extension.
   */
  @Override
  public ByteString composeRequestBody(final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  /**
   * Same body as the overload above, but the ID variables are encoded with the default scalar
   * adapters.
   */
  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Lets the caller choose the body shape: with autoPersistQueries true Apollo adds the
   * persisted-query extension built from operationId(), and with withQueryDocument false the query
   * text is left out, so the server has to recognise OPERATION_ID on its own.
   */
  @Override
  public ByteString composeRequestBody(final boolean autoPersistQueries, final boolean withQueryDocument,
      final ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Entry point for building the query without constructing Input objects by hand.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects arguments across setter calls; the three optional ones start as Input.absent(), so a
   * setter that is never called leaves its argument out of the request. organization_id has no
   * default, and build() rejects a missing value.
   */
  public static final class Builder {
    private @NotNull String organization_id;

    private @NotNull Input<String> location_id = Input.absent();

    private @NotNull Input<BookingAsType> booked_as = Input.absent();

    private @NotNull Input<List<String>> resource_type_id = Input.absent();

    Builder() {
    }

    /**
     * Not checked here; a null organization_id is only caught when build() runs.
     */
    public Builder organization_id(@NotNull String organization_id) {
      this.organization_id = organization_id;
      return this;
    }

    /**
     * Input.fromNullable marks the argument as defined even for null: calling location_id(null)
     * sends an explicit null, whereas never calling it omits the key from the variables.
     */
    public Builder location_id(@Nullable String location_id) {
      this.location_id = Input.fromNullable(location_id);
      return this;
    }

    /**
     * Same rule as location_id: a null value becomes an explicit null, which
     * Variables.marshaller() writes as null instead of a rawValue string.
     */
    public Builder booked_as(@Nullable BookingAsType booked_as) {
      this.booked_as = Input.fromNullable(booked_as);
      return this;
    }

    /**
     * A null list is sent as an explicit null; an empty list is sent as an empty array, because
     * the ListWriter then writes no items.
     */
    public Builder resource_type_id(@Nullable List<String> resource_type_id) {
      this.resource_type_id = Input.fromNullable(resource_type_id);
      return this;
    }

    /**
     * Sets {@link Input} for location_id.
     */
    public Builder location_idInput(@NotNull Input<String> location_id) {
      // Unlike the nullable setter, this stores the Input exactly as given, so passing
      // Input.absent() here undoes an earlier location_id call.
      this.location_id = Utils.checkNotNull(location_id, "location_id == null");
      return this;
    }

    /**
     * Sets {@link Input} for booked_as.
     */
    public Builder booked_asInput(@NotNull Input<BookingAsType> booked_as) {
      // Stores the Input as given; Input.absent() removes booked_as from the request again.
      this.booked_as = Utils.checkNotNull(booked_as, "booked_as == null");
      return this;
    }

    /**
     * Sets {@link Input} for resource_type_id.
     */
    public Builder resource_type_idInput(@NotNull Input<List<String>> resource_type_id) {
      // Stores the Input as given; Input.absent() removes resource_type_id from the request again.
      this.resource_type_id = Utils.checkNotNull(resource_type_id, "resource_type_id == null");
      return this;
    }

    /**
     * Only organization_id needs a check here: the optional fields start as Input.absent() and
     * every setter stores a non-null Input, so they can never reach the constructor as null.
     */
    public ResourceFiltersQuery build() {
      Utils.checkNotNull(organization_id, "organization_id == null");
      return new ResourceFiltersQuery(organization_id, location_id, booked_as, resource_type_id);
    }
  }

  /**
   * Holds the four arguments and exposes them two ways: valueMap() for the runtime's own lookups
   * and marshaller() for writing the JSON variables object. Both follow one rule, that an optional
   * argument appears only when its Input is defined.
   */
  public static final class Variables extends Operation.Variables {
    private final @NotNull String organization_id;

    private final @NotNull Input<String> location_id;

    private final @NotNull Input<BookingAsType> booked_as;

    private final @NotNull Input<List<String>> resource_type_id;

    /**
     * Insertion-ordered, so valueMap() lists keys in the same order the marshaller writes them;
     * transient means it is skipped if this object is ever serialized.
     */
    private final transient @NotNull Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(@NotNull String organization_id, @NotNull Input<String> location_id,
        @NotNull Input<BookingAsType> booked_as, @NotNull Input<List<String>> resource_type_id) {
      this.organization_id = organization_id;
      this.location_id = location_id;
      this.booked_as = booked_as;
      this.resource_type_id = resource_type_id;
      // organization_id goes in unconditionally. Example: with location_id absent, booked_as
      // defined as null and resource_type_id defined as ["a"], the map ends up as organization_id,
      // booked_as=null, resource_type_id=[a], three keys in that order.
      this.valueMap.put("organization_id", organization_id);
      if (location_id.defined) {
        this.valueMap.put("location_id", location_id.value);
      }
      if (booked_as.defined) {
        this.valueMap.put("booked_as", booked_as.value);
      }
      if (resource_type_id.defined) {
        this.valueMap.put("resource_type_id", resource_type_id.value);
      }
    }

    public @NotNull String organization_id() {
      return organization_id;
    }

    /**
     * Returns the Input as given, so callers can tell an absent argument from an explicit null
     * through its defined flag.
     */
    public @NotNull Input<String> location_id() {
      return location_id;
    }

    public @NotNull Input<BookingAsType> booked_as() {
      return booked_as;
    }

    public @NotNull Input<List<String>> resource_type_id() {
      return resource_type_id;
    }

    /**
     * Returns a read-only view over the map rather than a copy; the map is only filled in the
     * constructor, so the view does not change afterwards.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes the variables JSON. organization_id and each list item go through the ID custom type
     * so the scalar adapters decide their encoding, while booked_as is written as its rawValue
     * string because it is an enum.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          writer.writeCustom("organization_id", CustomType.ID, organization_id);
          // A defined Input writes its value, null included; an absent one writes no key at all.
          if (ResourceFiltersQuery.Variables.this.location_id.defined) {
            writer.writeCustom("location_id", CustomType.ID, ResourceFiltersQuery.Variables.this.location_id.value != null ? ResourceFiltersQuery.Variables.this.location_id.value : null);
          }
          if (ResourceFiltersQuery.Variables.this.booked_as.defined) {
            writer.writeString("booked_as", ResourceFiltersQuery.Variables.this.booked_as.value != null ? ResourceFiltersQuery.Variables.this.booked_as.value.rawValue() : null);
          }
          if (ResourceFiltersQuery.Variables.this.resource_type_id.defined) {
            // A null list is handed to writeList as a null ListWriter, which writes a JSON null;
            // otherwise each ID is written in list order.
            writer.writeList("resource_type_id", ResourceFiltersQuery.Variables.this.resource_type_id.value != null ? new InputFieldWriter.ListWriter() {
              @Override
              public void write(InputFieldWriter.ListItemWriter listItemWriter) throws IOException {
                for (String $item : ResourceFiltersQuery.Variables.this.resource_type_id.value) {
                  listItemWriter.writeCustom(CustomType.ID, $item);
                }
              }
            } : null);
          }
        }
      };
    }
  }

  /**
   * Root of the parsed response: one required resourceFilters object. Its marshaller, toString,
   * equals and hashCode all delegate to ResourceFilters.
   */
  public static class Data implements Operation.Data {
    /**
     * The field's arguments are recorded as references to variables rather than literal values,
     * each a map of kind=Variable and the variable's name; the runtime resolves them against
     * Variables.valueMap() when it needs the concrete values, for instance to key the field in a
     * normalized cache.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("resourceFilters", "resourceFilters", new UnmodifiableMapBuilder<String, Object>(4)
        .put("organization_id", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "organization_id")
        .build())
        .put("location_id", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "location_id")
        .build())
        .put("booked_as", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "booked_as")
        .build())
        .put("resource_type_id", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "resource_type_id")
        .build())
        .build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final ResourceFilters resourceFilters;

    /**
     * Memo fields shared by toString and hashCode. They are volatile and written without locking;
     * two threads may both compute a value, but every field they read is final, so both get the
     * same result and the second write stores it again.
     */
    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@NotNull ResourceFilters resourceFilters) {
      this.resourceFilters = Utils.checkNotNull(resourceFilters, "resourceFilters == null");
    }

    public @NotNull ResourceFilters resourceFilters() {
      return this.resourceFilters;
    }

    /**
     * Writes resourceFilters as a nested object, delegating its content to
     * ResourceFilters.marshaller(); this is the reverse of Mapper.map and uses the same descriptor
     * at index 0.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeObject($responseFields[0], resourceFilters.marshaller());
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "resourceFilters=" + resourceFilters
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      // Data is not final, so a subclass instance with an equal resourceFilters also passes this
      // test.
      if (o instanceof Data) {
        Data that = (Data) o;
        return this.resourceFilters.equals(that.resourceFilters);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Computed once and cached behind $hashCodeMemoized. The pattern starts at 1, multiplies by
      // 1000003 and XORs in each field hash. Here: h = 1 * 1000003 = 1000003, then XOR with
      // resourceFilters.hashCode(); if that hash were 0, the result would stay 1000003.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= resourceFilters.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Keeps one ResourceFilters.Mapper for its own lifetime and reuses it; readObject positions a
     * reader on the resourceFilters JSON object and passes it to the ObjectReader callback.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final ResourceFilters.Mapper resourceFiltersFieldMapper = new ResourceFilters.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final ResourceFilters resourceFilters = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ResourceFilters>() {
          @Override
          public ResourceFilters read(ResponseReader reader) {
            return resourceFiltersFieldMapper.map(reader);
          }
        });
        // The Data constructor rejects null, so if readObject yields no resourceFilters object the
        // parse fails here rather than producing an empty Data.
        return new Data(resourceFilters);
      }
    }
  }

  /**
   * The filter data returned for one request: twelve required fields. Apart from __typename, every
   * field is held as a list, including capacity, price_hour, the two durations, booked_as and the
   * service-hours flag, whose elements are read as Integer, Double, BookingAsType and Boolean.
   */
  public static class ResourceFilters {
    /**
     * Index order here is the contract shared by marshaller() and Mapper.map(), which both address
     * entries by position, from $responseFields[0] to [11]; inserting an entry in the middle
     * shifts every later index. The false argument marks each field as not optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("resource_types", "resource_types", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("resource_type_groups", "resource_type_groups", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("time_slots", "time_slots", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("time_within_week_days", "time_within_week_days", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("capacity", "capacity", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("price_hour", "price_hour", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("min_booking_duration_sec", "min_booking_duration_sec", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("max_booking_duration_sec", "max_booking_duration_sec", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("booked_as", "booked_as", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("is_bookable_outside_service_hours", "is_bookable_outside_service_hours", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("amenities", "amenities", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull List<Resource_type> resource_types;

    final @NotNull List<Resource_type_group> resource_type_groups;

    final @NotNull List<Time_slot> time_slots;

    final @NotNull List<Time_within_week_day> time_within_week_days;

    final @NotNull List<Integer> capacity;

    final @NotNull List<Double> price_hour;

    final @NotNull List<Integer> min_booking_duration_sec;

    final @NotNull List<Integer> max_booking_duration_sec;

    final @NotNull List<BookingAsType> booked_as;

    final @NotNull List<Boolean> is_bookable_outside_service_hours;

    final @NotNull List<Amenity> amenities;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public ResourceFilters(@NotNull String __typename, @NotNull List<Resource_type> resource_types,
        @NotNull List<Resource_type_group> resource_type_groups, @NotNull List<Time_slot> time_slots,
        @NotNull List<Time_within_week_day> time_within_week_days, @NotNull List<Integer> capacity,
        @NotNull List<Double> price_hour, @NotNull List<Integer> min_booking_duration_sec,
        @NotNull List<Integer> max_booking_duration_sec, @NotNull List<BookingAsType> booked_as,
        @NotNull List<Boolean> is_bookable_outside_service_hours, @NotNull List<Amenity> amenities) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.resource_types = Utils.checkNotNull(resource_types, "resource_types == null");
      this.resource_type_groups = Utils.checkNotNull(resource_type_groups, "resource_type_groups == null");
      this.time_slots = Utils.checkNotNull(time_slots, "time_slots == null");
      this.time_within_week_days = Utils.checkNotNull(time_within_week_days, "time_within_week_days == null");
      this.capacity = Utils.checkNotNull(capacity, "capacity == null");
      this.price_hour = Utils.checkNotNull(price_hour, "price_hour == null");
      this.min_booking_duration_sec = Utils.checkNotNull(min_booking_duration_sec, "min_booking_duration_sec == null");
      this.max_booking_duration_sec = Utils.checkNotNull(max_booking_duration_sec, "max_booking_duration_sec == null");
      this.booked_as = Utils.checkNotNull(booked_as, "booked_as == null");
      this.is_bookable_outside_service_hours = Utils.checkNotNull(is_bookable_outside_service_hours, "is_bookable_outside_service_hours == null");
      this.amenities = Utils.checkNotNull(amenities, "amenities == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull List<Resource_type> resource_types() {
      return this.resource_types;
    }

    public @NotNull List<Resource_type_group> resource_type_groups() {
      return this.resource_type_groups;
    }

    public @NotNull List<Time_slot> time_slots() {
      return this.time_slots;
    }

    public @NotNull List<Time_within_week_day> time_within_week_days() {
      return this.time_within_week_days;
    }

    public @NotNull List<Integer> capacity() {
      return this.capacity;
    }

    public @NotNull List<Double> price_hour() {
      return this.price_hour;
    }

    public @NotNull List<Integer> min_booking_duration_sec() {
      return this.min_booking_duration_sec;
    }

    public @NotNull List<Integer> max_booking_duration_sec() {
      return this.max_booking_duration_sec;
    }

    public @NotNull List<BookingAsType> booked_as() {
      return this.booked_as;
    }

    public @NotNull List<Boolean> is_bookable_outside_service_hours() {
      return this.is_bookable_outside_service_hours;
    }

    public @NotNull List<Amenity> amenities() {
      return this.amenities;
    }

    /**
     * Writes fields in $responseFields order. Each list is walked with a ListWriter that casts its
     * items back to the element type: object items delegate to their own marshaller, numbers and
     * booleans are written directly, and booked_as items are written as rawValue strings, the
     * reverse of BookingAsType.safeValueOf in the Mapper.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeList($responseFields[1], resource_types, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Resource_type) item).marshaller());
              }
            }
          });
          writer.writeList($responseFields[2], resource_type_groups, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Resource_type_group) item).marshaller());
              }
            }
          });
          writer.writeList($responseFields[3], time_slots, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Time_slot) item).marshaller());
              }
            }
          });
          writer.writeList($responseFields[4], time_within_week_days, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Time_within_week_day) item).marshaller());
              }
            }
          });
          writer.writeList($responseFields[5], capacity, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeInt(((Integer) item));
              }
            }
          });
          writer.writeList($responseFields[6], price_hour, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeDouble(((Double) item));
              }
            }
          });
          writer.writeList($responseFields[7], min_booking_duration_sec, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeInt(((Integer) item));
              }
            }
          });
          writer.writeList($responseFields[8], max_booking_duration_sec, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeInt(((Integer) item));
              }
            }
          });
          writer.writeList($responseFields[9], booked_as, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeString(((BookingAsType) item).rawValue());
              }
            }
          });
          writer.writeList($responseFields[10], is_bookable_outside_service_hours, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeBoolean(((Boolean) item));
              }
            }
          });
          writer.writeList($responseFields[11], amenities, new ResponseWriter.ListWriter() {
            @Override
            public void write(List items, ResponseWriter.ListItemWriter listItemWriter) {
              for (Object item : items) {
                listItemWriter.writeObject(((Amenity) item).marshaller());
              }
            }
          });
        }
      };
    }

    /**
     * Cached on first call; the string embeds each list's own toString, so building it walks every
     * nested object once, and those nested objects cache their own strings as well.
     */
    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "ResourceFilters{"
          + "__typename=" + __typename + ", "
          + "resource_types=" + resource_types + ", "
          + "resource_type_groups=" + resource_type_groups + ", "
          + "time_slots=" + time_slots + ", "
          + "time_within_week_days=" + time_within_week_days + ", "
          + "capacity=" + capacity + ", "
          + "price_hour=" + price_hour + ", "
          + "min_booking_duration_sec=" + min_booking_duration_sec + ", "
          + "max_booking_duration_sec=" + max_booking_duration_sec + ", "
          + "booked_as=" + booked_as + ", "
          + "is_bookable_outside_service_hours=" + is_bookable_outside_service_hours + ", "
          + "amenities=" + amenities
          + "}";
      }
      return $toString;
    }

    /**
     * Compares field by field with List.equals, which checks elements in order, so the same items
     * in a different order make two ResourceFilters unequal.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ResourceFilters) {
        ResourceFilters that = (ResourceFilters) o;
        return this.__typename.equals(that.__typename)
         && this.resource_types.equals(that.resource_types)
         && this.resource_type_groups.equals(that.resource_type_groups)
         && this.time_slots.equals(that.time_slots)
         && this.time_within_week_days.equals(that.time_within_week_days)
         && this.capacity.equals(that.capacity)
         && this.price_hour.equals(that.price_hour)
         && this.min_booking_duration_sec.equals(that.min_booking_duration_sec)
         && this.max_booking_duration_sec.equals(that.max_booking_duration_sec)
         && this.booked_as.equals(that.booked_as)
         && this.is_bookable_outside_service_hours.equals(that.is_bookable_outside_service_hours)
         && this.amenities.equals(that.amenities);
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Same multiply-and-XOR chain over all twelve fields, in declaration order. int arithmetic
      // wraps, which the second step already shows: if __typename hashed to 0, h stays 1000003,
      // and the next multiply gives 1000003 * 1000003 = 1000006000009, which wraps to -721379959.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= resource_types.hashCode();
        h *= 1000003;
        h ^= resource_type_groups.hashCode();
        h *= 1000003;
        h ^= time_slots.hashCode();
        h *= 1000003;
        h ^= time_within_week_days.hashCode();
        h *= 1000003;
        h ^= capacity.hashCode();
        h *= 1000003;
        h ^= price_hour.hashCode();
        h *= 1000003;
        h ^= min_booking_duration_sec.hashCode();
        h *= 1000003;
        h ^= max_booking_duration_sec.hashCode();
        h *= 1000003;
        h ^= booked_as.hashCode();
        h *= 1000003;
        h ^= is_bookable_outside_service_hours.hashCode();
        h *= 1000003;
        h ^= amenities.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Holds one child mapper per object element type and reuses it for every element of that list.
     * Values are read in $responseFields order and passed to the constructor in the same order, so
     * a null for any field fails that constructor's not-null check.
     */
    public static final class Mapper implements ResponseFieldMapper<ResourceFilters> {
      final Resource_type.Mapper resource_typeFieldMapper = new Resource_type.Mapper();

      final Resource_type_group.Mapper resource_type_groupFieldMapper = new Resource_type_group.Mapper();

      final Time_slot.Mapper time_slotFieldMapper = new Time_slot.Mapper();

      final Time_within_week_day.Mapper time_within_week_dayFieldMapper = new Time_within_week_day.Mapper();

      final Amenity.Mapper amenityFieldMapper = new Amenity.Mapper();

      @Override
      public ResourceFilters map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The list reader is called once per element; for object elements the inner ObjectReader
        // hands a reader positioned on that element to the shared child mapper.
        final List<Resource_type> resource_types = reader.readList($responseFields[1], new ResponseReader.ListReader<Resource_type>() {
          @Override
          public Resource_type read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Resource_type>() {
              @Override
              public Resource_type read(ResponseReader reader) {
                return resource_typeFieldMapper.map(reader);
              }
            });
          }
        });
        final List<Resource_type_group> resource_type_groups = reader.readList($responseFields[2], new ResponseReader.ListReader<Resource_type_group>() {
          @Override
          public Resource_type_group read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Resource_type_group>() {
              @Override
              public Resource_type_group read(ResponseReader reader) {
                return resource_type_groupFieldMapper.map(reader);
              }
            });
          }
        });
        final List<Time_slot> time_slots = reader.readList($responseFields[3], new ResponseReader.ListReader<Time_slot>() {
          @Override
          public Time_slot read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Time_slot>() {
              @Override
              public Time_slot read(ResponseReader reader) {
                return time_slotFieldMapper.map(reader);
              }
            });
          }
        });
        final List<Time_within_week_day> time_within_week_days = reader.readList($responseFields[4], new ResponseReader.ListReader<Time_within_week_day>() {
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
        // Scalar lists read each element with the matching primitive reader, and the values are
        // collected into the boxed List types that the constructor expects.
        final List<Integer> capacity = reader.readList($responseFields[5], new ResponseReader.ListReader<Integer>() {
          @Override
          public Integer read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readInt();
          }
        });
        final List<Double> price_hour = reader.readList($responseFields[6], new ResponseReader.ListReader<Double>() {
          @Override
          public Double read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readDouble();
          }
        });
        final List<Integer> min_booking_duration_sec = reader.readList($responseFields[7], new ResponseReader.ListReader<Integer>() {
          @Override
          public Integer read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readInt();
          }
        });
        final List<Integer> max_booking_duration_sec = reader.readList($responseFields[8], new ResponseReader.ListReader<Integer>() {
          @Override
          public Integer read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readInt();
          }
        });
        // Each element arrives as a string and is converted with BookingAsType.safeValueOf;
        // marshaller() turns it back with rawValue().
        final List<BookingAsType> booked_as = reader.readList($responseFields[9], new ResponseReader.ListReader<BookingAsType>() {
          @Override
          public BookingAsType read(ResponseReader.ListItemReader listItemReader) {
            return BookingAsType.safeValueOf(listItemReader.readString());
          }
        });
        final List<Boolean> is_bookable_outside_service_hours = reader.readList($responseFields[10], new ResponseReader.ListReader<Boolean>() {
          @Override
          public Boolean read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readBoolean();
          }
        });
        final List<Amenity> amenities = reader.readList($responseFields[11], new ResponseReader.ListReader<Amenity>() {
          @Override
          public Amenity read(ResponseReader.ListItemReader listItemReader) {
            return listItemReader.readObject(new ResponseReader.ObjectReader<Amenity>() {
              @Override
              public Amenity read(ResponseReader reader) {
                return amenityFieldMapper.map(reader);
              }
            });
          }
        });
        return new ResourceFilters(__typename, resource_types, resource_type_groups, time_slots, time_within_week_days, capacity, price_hour, min_booking_duration_sec, max_booking_duration_sec, booked_as, is_bookable_outside_service_hours, amenities);
      }
    }
  }

  /**
   * One amenity inside resourceFilters. Four fields are required; image is the only optional one,
   * as the true flag on its $responseFields entry shows, and the only field the constructor stores
   * without a null check. description is marked deprecated yet is still required.
   */
  public static class Amenity {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("amenity_id", "amenity_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("description", "description", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("image", "image", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull String amenity_id;

    final @NotNull String name;

    @Deprecated
    final @NotNull String description;

    final @Nullable String image;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Amenity(@NotNull String __typename, @NotNull String amenity_id, @NotNull String name,
        @Deprecated @NotNull String description, @Nullable String image) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.amenity_id = Utils.checkNotNull(amenity_id, "amenity_id == null");
      this.name = Utils.checkNotNull(name, "name == null");
      this.description = Utils.checkNotNull(description, "description == null");
      this.image = image;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull String amenity_id() {
      return this.amenity_id;
    }

    public @NotNull String name() {
      return this.name;
    }

    @Deprecated
    public @NotNull String description() {
      return this.description;
    }

    public @Nullable String image() {
      return this.image;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // amenity_id goes through the ID custom type, so entry [1] has to be cast to
          // CustomTypeField to reach writeCustom; the cast holds only while that entry is built
          // with forCustomType.
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], amenity_id);
          writer.writeString($responseFields[2], name);
          writer.writeString($responseFields[3], description);
          writer.writeString($responseFields[4], image);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Amenity{"
          + "__typename=" + __typename + ", "
          + "amenity_id=" + amenity_id + ", "
          + "name=" + name + ", "
          + "description=" + description + ", "
          + "image=" + image
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Amenity) {
        Amenity that = (Amenity) o;
        // image is compared null-safely, so two amenities without an image are equal when the
        // other four fields match.
        return this.__typename.equals(that.__typename)
         && this.amenity_id.equals(that.amenity_id)
         && this.name.equals(that.name)
         && this.description.equals(that.description)
         && (this.image == null ? that.image == null : this.image.equals(that.image));
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= amenity_id.hashCode();
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= description.hashCode();
        h *= 1000003;
        // A null image contributes 0, which keeps hashCode consistent with the null-safe equals
        // above.
        h ^= (image == null) ? 0 : image.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Amenity> {
      @Override
      public Amenity map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // amenity_id is decoded by the adapter for the ID scalar; assigning the result to String
        // relies on that adapter yielding a String.
        final String amenity_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        final String description = reader.readString($responseFields[3]);
        final String image = reader.readString($responseFields[4]);
        return new Amenity(__typename, amenity_id, name, description, image);
      }
    }
  }

  /**
   * One element of resource_types. Apart from __typename, its data lives entirely in
   * ResourceTypeFragment, held through the Fragments wrapper; reading and writing both treat the
   * fragment's fields as part of the same JSON object, not a nested one.
   */
  public static class Resource_type {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    private final Resource_type.Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Both arguments are required; the Fragments wrapper has to be present even though its content
     * comes from the same JSON object as __typename.
     */
    public Resource_type(@NotNull String __typename, @NotNull Resource_type.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public Resource_type.Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes __typename and then lets the fragment marshaller write its own fields into the same
     * writer, so the output is one flat object.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Resource_type{"
          + "__typename=" + __typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Resource_type) {
        Resource_type that = (Resource_type) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * The Fragments mapper gets the same reader that has just read __typename, because the
     * fragment's fields sit beside __typename in the element's JSON object.
     */
    public static final class Mapper implements ResponseFieldMapper<Resource_type> {
      final Resource_type.Fragments.Mapper fragmentsFieldMapper = new Resource_type.Fragments.Mapper();

      @Override
      public Resource_type map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Resource_type.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Resource_type(__typename, fragments);
      }
    }

    /**
     * Wrapper for the fragment data of one Resource_type; its equals and hashCode depend only on
     * the fragment.
     */
    public static class Fragments {
      final @NotNull ResourceTypeFragment resourceTypeFragment;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull ResourceTypeFragment resourceTypeFragment) {
        this.resourceTypeFragment = Utils.checkNotNull(resourceTypeFragment, "resourceTypeFragment == null");
      }

      public @NotNull ResourceTypeFragment resourceTypeFragment() {
        return this.resourceTypeFragment;
      }

      /**
       * writeFragment merges the fragment's fields into the current object instead of nesting them
       * under a key.
       */
      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(resourceTypeFragment.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "resourceTypeFragment=" + resourceTypeFragment
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.resourceTypeFragment.equals(that.resourceTypeFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= resourceTypeFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      /**
       * A single forFragment entry keyed on __typename, which readFragment uses to read
       * ResourceTypeFragment from the current object.
       */
      public static final class Mapper implements ResponseFieldMapper<Resource_type.Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final ResourceTypeFragment.Mapper resourceTypeFragmentFieldMapper = new ResourceTypeFragment.Mapper();

        @Override
        public Resource_type.Fragments map(ResponseReader reader) {
          final ResourceTypeFragment resourceTypeFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<ResourceTypeFragment>() {
            @Override
            public ResourceTypeFragment read(ResponseReader reader) {
              return resourceTypeFragmentFieldMapper.map(reader);
            }
          });
          // If readFragment yields null, the Fragments constructor rejects it and the element
          // fails to parse.
          return new Resource_type.Fragments(resourceTypeFragment);
        }
      }
    }
  }

  /**
   * One element of resource_type_groups: a required nested group object plus a required integer
   * quantity.
   */
  public static class Resource_type_group {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("resource_type_group", "resource_type_group", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("quantity", "quantity", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @NotNull Resource_type_group1 resource_type_group;

    final int quantity;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Resource_type_group(@NotNull String __typename,
        @NotNull Resource_type_group1 resource_type_group, int quantity) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.resource_type_group = Utils.checkNotNull(resource_type_group, "resource_type_group == null");
      this.quantity = quantity;
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @NotNull Resource_type_group1 resource_type_group() {
      return this.resource_type_group;
    }

    public int quantity() {
      return this.quantity;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // Unlike Resource_type's fragment, the group is written as a nested object under its own
          // key, with its fragment fields merged inside that object.
          writer.writeObject($responseFields[1], resource_type_group.marshaller());
          writer.writeInt($responseFields[2], quantity);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Resource_type_group{"
          + "__typename=" + __typename + ", "
          + "resource_type_group=" + resource_type_group + ", "
          + "quantity=" + quantity
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Resource_type_group) {
        Resource_type_group that = (Resource_type_group) o;
        return this.__typename.equals(that.__typename)
         && this.resource_type_group.equals(that.resource_type_group)
         && this.quantity == that.quantity;
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= resource_type_group.hashCode();
        h *= 1000003;
        // quantity is mixed in directly as an int with no hashCode call; for example, a quantity
        // of 5 XORs 5 into the running hash.
        h ^= quantity;
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Resource_type_group> {
      final Resource_type_group1.Mapper resource_type_group1FieldMapper = new Resource_type_group1.Mapper();

      @Override
      public Resource_type_group map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Resource_type_group1 resource_type_group = reader.readObject($responseFields[1], new ResponseReader.ObjectReader<Resource_type_group1>() {
          @Override
          public Resource_type_group1 read(ResponseReader reader) {
            return resource_type_group1FieldMapper.map(reader);
          }
        });
        // readInt returns a boxed Integer; assigning it to int unboxes it, so a null quantity
        // throws NullPointerException here, before the constructor runs.
        final int quantity = reader.readInt($responseFields[2]);
        return new Resource_type_group(__typename, resource_type_group, quantity);
      }
    }
  }

  /**
   * The object found under resource_type_group: __typename plus ResourceTypeGroupFragment,
   * following the same flat-fragment pattern as Resource_type.
   */
  public static class Resource_type_group1 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    private final Resource_type_group1.Fragments fragments;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Resource_type_group1(@NotNull String __typename,
        @NotNull Resource_type_group1.Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public Resource_type_group1.Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          // The fragment writes its fields into the same writer right after __typename, so they
          // land in the same group object.
          fragments.marshaller().marshal(writer);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Resource_type_group1{"
          + "__typename=" + __typename + ", "
          + "fragments=" + fragments
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Resource_type_group1) {
        Resource_type_group1 that = (Resource_type_group1) o;
        return this.__typename.equals(that.__typename)
         && this.fragments.equals(that.fragments);
      }
      return false;
    }

    @Override
    public int hashCode() {
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= fragments.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Resource_type_group1> {
      final Resource_type_group1.Fragments.Mapper fragmentsFieldMapper = new Resource_type_group1.Fragments.Mapper();

      @Override
      public Resource_type_group1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // As in Resource_type, the same reader is passed on because the fragment's fields share
        // the group's JSON object.
        final Resource_type_group1.Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Resource_type_group1(__typename, fragments);
      }
    }

    public static class Fragments {
      final @NotNull ResourceTypeGroupFragment resourceTypeGroupFragment;

      private volatile String $toString;

      private volatile int $hashCode;

      private volatile boolean $hashCodeMemoized;

      public Fragments(@NotNull ResourceTypeGroupFragment resourceTypeGroupFragment) {
        this.resourceTypeGroupFragment = Utils.checkNotNull(resourceTypeGroupFragment, "resourceTypeGroupFragment == null");
      }

      public @NotNull ResourceTypeGroupFragment resourceTypeGroupFragment() {
        return this.resourceTypeGroupFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return new ResponseFieldMarshaller() {
          @Override
          public void marshal(ResponseWriter writer) {
            writer.writeFragment(resourceTypeGroupFragment.marshaller());
          }
        };
      }

      @Override
      public String toString() {
        if ($toString == null) {
          $toString = "Fragments{"
            + "resourceTypeGroupFragment=" + resourceTypeGroupFragment
            + "}";
        }
        return $toString;
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) {
          return true;
        }
        if (o instanceof Fragments) {
          Fragments that = (Fragments) o;
          return this.resourceTypeGroupFragment.equals(that.resourceTypeGroupFragment);
        }
        return false;
      }

      @Override
      public int hashCode() {
        if (!$hashCodeMemoized) {
          int h = 1;
          h *= 1000003;
          h ^= resourceTypeGroupFragment.hashCode();
          $hashCode = h;
          $hashCodeMemoized = true;
        }
        return $hashCode;
      }

      /**
       * A single forFragment entry keyed on __typename, which readFragment uses to read
       * ResourceTypeGroupFragment from the current object.
       */
      public static final class Mapper implements ResponseFieldMapper<Resource_type_group1.Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final ResourceTypeGroupFragment.Mapper resourceTypeGroupFragmentFieldMapper = new ResourceTypeGroupFragment.Mapper();

        @Override
        public Resource_type_group1.Fragments map(ResponseReader reader) {
          final ResourceTypeGroupFragment resourceTypeGroupFragment = reader.readFragment($responseFields[0], new ResponseReader.ObjectReader<ResourceTypeGroupFragment>() {
            @Override
            public ResourceTypeGroupFragment read(ResponseReader reader) {
              return resourceTypeGroupFragmentFieldMapper.map(reader);
            }
          });
          // A null fragment result is rejected by the Fragments constructor, so the group fails to
          // parse.
          return new Resource_type_group1.Fragments(resourceTypeGroupFragment);
        }
      }
    }
  }

  /**
   * One entry of time_slots. resource_type_time_id and name are optional and stored without
   * checks; day_of_week, start_time and end_time are required. The two times are typed Object
   * because their Java type comes from whatever adapter is registered for CustomType.TIME.
   */
  public static class Time_slot {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("resource_type_time_id", "resource_type_time_id", null, true, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("day_of_week", "day_of_week", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("start_time", "start_time", null, false, CustomType.TIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("end_time", "end_time", null, false, CustomType.TIME, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @Nullable String resource_type_time_id;

    final @Nullable String name;

    final @NotNull WeekDay day_of_week;

    final @NotNull Object start_time;

    final @NotNull Object end_time;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Time_slot(@NotNull String __typename, @Nullable String resource_type_time_id,
        @Nullable String name, @NotNull WeekDay day_of_week, @NotNull Object start_time,
        @NotNull Object end_time) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.resource_type_time_id = resource_type_time_id;
      this.name = name;
      this.day_of_week = Utils.checkNotNull(day_of_week, "day_of_week == null");
      this.start_time = Utils.checkNotNull(start_time, "start_time == null");
      this.end_time = Utils.checkNotNull(end_time, "end_time == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @Nullable String resource_type_time_id() {
      return this.resource_type_time_id;
    }

    public @Nullable String name() {
      return this.name;
    }

    public @NotNull WeekDay day_of_week() {
      return this.day_of_week;
    }

    public @NotNull Object start_time() {
      return this.start_time;
    }

    public @NotNull Object end_time() {
      return this.end_time;
    }

    /**
     * day_of_week is written as its rawValue string and the two times through the TIME custom
     * type, mirroring how Mapper reads them.
     */
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], resource_type_time_id);
          writer.writeString($responseFields[2], name);
          writer.writeString($responseFields[3], day_of_week.rawValue());
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], start_time);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[5], end_time);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Time_slot{"
          + "__typename=" + __typename + ", "
          + "resource_type_time_id=" + resource_type_time_id + ", "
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
      if (o instanceof Time_slot) {
        Time_slot that = (Time_slot) o;
        // The two optional fields are compared null-safely; start_time and end_time rely on the
        // equals of whatever objects the TIME adapter produced.
        return this.__typename.equals(that.__typename)
         && (this.resource_type_time_id == null ? that.resource_type_time_id == null : this.resource_type_time_id.equals(that.resource_type_time_id))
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
        h ^= __typename.hashCode();
        h *= 1000003;
        // Optional fields contribute 0 when null, matching the null-safe comparison in equals.
        h ^= (resource_type_time_id == null) ? 0 : resource_type_time_id.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= day_of_week.hashCode();
        h *= 1000003;
        h ^= start_time.hashCode();
        h *= 1000003;
        h ^= end_time.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Time_slot> {
      @Override
      public Time_slot map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String resource_type_time_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        final WeekDay day_of_week;
        // The string is read first and converted only when present; a missing day_of_week leaves
        // null, which the constructor then rejects, so the failure shows up as a not-null check
        // rather than inside WeekDay.safeValueOf.
        String day_of_weekStr = reader.readString($responseFields[3]);
        day_of_week = day_of_weekStr != null ? WeekDay.safeValueOf(day_of_weekStr) : null;
        final Object start_time = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
        final Object end_time = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[5]);
        return new Time_slot(__typename, resource_type_time_id, name, day_of_week, start_time, end_time);
      }
    }
  }

  /**
   * Same shape, flags and read and write rules as Time_slot, used for the time_within_week_days
   * list; because equals tests instanceof its own class, an instance never equals a Time_slot
   * holding identical values.
   */
  public static class Time_within_week_day {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("resource_type_time_id", "resource_type_time_id", null, true, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("day_of_week", "day_of_week", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("start_time", "start_time", null, false, CustomType.TIME, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("end_time", "end_time", null, false, CustomType.TIME, Collections.<ResponseField.Condition>emptyList())
    };

    final @NotNull String __typename;

    final @Nullable String resource_type_time_id;

    final @Nullable String name;

    final @NotNull WeekDay day_of_week;

    final @NotNull Object start_time;

    final @NotNull Object end_time;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Time_within_week_day(@NotNull String __typename, @Nullable String resource_type_time_id,
        @Nullable String name, @NotNull WeekDay day_of_week, @NotNull Object start_time,
        @NotNull Object end_time) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.resource_type_time_id = resource_type_time_id;
      this.name = name;
      this.day_of_week = Utils.checkNotNull(day_of_week, "day_of_week == null");
      this.start_time = Utils.checkNotNull(start_time, "start_time == null");
      this.end_time = Utils.checkNotNull(end_time, "end_time == null");
    }

    public @NotNull String __typename() {
      return this.__typename;
    }

    public @Nullable String resource_type_time_id() {
      return this.resource_type_time_id;
    }

    public @Nullable String name() {
      return this.name;
    }

    public @NotNull WeekDay day_of_week() {
      return this.day_of_week;
    }

    public @NotNull Object start_time() {
      return this.start_time;
    }

    public @NotNull Object end_time() {
      return this.end_time;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], resource_type_time_id);
          writer.writeString($responseFields[2], name);
          writer.writeString($responseFields[3], day_of_week.rawValue());
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[4], start_time);
          writer.writeCustom((ResponseField.CustomTypeField) $responseFields[5], end_time);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Time_within_week_day{"
          + "__typename=" + __typename + ", "
          + "resource_type_time_id=" + resource_type_time_id + ", "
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
        // Null-safe for the two optional fields, as in Time_slot; the required fields are compared
        // directly.
        return this.__typename.equals(that.__typename)
         && (this.resource_type_time_id == null ? that.resource_type_time_id == null : this.resource_type_time_id.equals(that.resource_type_time_id))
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
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (resource_type_time_id == null) ? 0 : resource_type_time_id.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : name.hashCode();
        h *= 1000003;
        h ^= day_of_week.hashCode();
        h *= 1000003;
        h ^= start_time.hashCode();
        h *= 1000003;
        h ^= end_time.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    public static final class Mapper implements ResponseFieldMapper<Time_within_week_day> {
      @Override
      public Time_within_week_day map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String resource_type_time_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        final WeekDay day_of_week;
        String day_of_weekStr = reader.readString($responseFields[3]);
        // Same null guard as in Time_slot.Mapper: safeValueOf is only called with a non-null
        // string, and a missing value reaches the constructor as null.
        day_of_week = day_of_weekStr != null ? WeekDay.safeValueOf(day_of_weekStr) : null;
        final Object start_time = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[4]);
        final Object end_time = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[5]);
        return new Time_within_week_day(__typename, resource_type_time_id, name, day_of_week, start_time, end_time);
      }
    }
  }
}
