/*
 * Describes the read-only GraphQL query resources for one organization, for Apollo's runtime. It
 * holds the query text with the fragments it spreads, the single organization_id variable, and
 * mappers from the reply to typed objects. Parsing descends from Data.Mapper to Resources.Mapper
 * and then to Data1.Mapper for each element of data. Data1 reads its own __typename and then hands
 * the same reader to Fragments.Mapper, which reads the rest of that element as a ResourceFragment.
 * Marshalling walks the same path in reverse, writing the fragment's fields flat into each
 * element. Each $responseFields array is indexed by position from its mapper and marshaller.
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
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import prilatia.net.optixapp.fragment.ResourceFragment;
import prilatia.net.optixapp.type.CustomType;

public final class WorkspacesQuery implements Query<WorkspacesQuery.Data, WorkspacesQuery.Data, WorkspacesQuery.Variables> {
  /**
   * Constant returned by operationId(); it is not computed from QUERY_DOCUMENT at runtime.
   */
  public static final String OPERATION_ID = "82ee0401b48bea4118d560f5ca0b0277e041adde9f8716322677aa07b74d7b96";

  /**
   * The document must carry every fragment it spreads. That means ResourceFragment, plus
   * ImageFragment, ResourceTypeFragment and ResourceTypeGroupFragment, which ResourceFragment and
   * ResourceTypeGroupFragment use in turn. Dropping any definition leaves a spread the server
   * cannot resolve.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "query WorkspacesQuery($organization_id: ID!) {\n"
      + "  resources(organization_id: $organization_id) {\n"
      + "    __typename\n"
      + "    data {\n"
      + "      __typename\n"
      + "      ... ResourceFragment\n"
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
      + "}"
  );

  /**
   * Shared name instance returned by name() for every instance of this query.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "WorkspacesQuery";
    }
  };

  private final WorkspacesQuery.Variables variables;

  /**
   * The single variable is checked first, so a null organization_id fails here with the named
   * message.
   */
  public WorkspacesQuery(String organization_id) {
    Utils.checkNotNull(organization_id, "organization_id == null");
    variables = new WorkspacesQuery.Variables(organization_id);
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
  public WorkspacesQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<WorkspacesQuery.Data> responseFieldMapper() {
    // Returns a new mapper on each call. It holds the chain Resources.Mapper, Data1.Mapper,
    // Fragments.Mapper and ResourceFragment.Mapper.
    return new Data.Mapper();
  }

  @Override
  public WorkspacesQuery.Data wrapData(WorkspacesQuery.Data data) {
    // Data is both the reply type and the wrapped type, so no conversion happens.
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<WorkspacesQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // All parse overloads reach this one; the parser feeds the reply to responseFieldMapper() and
    // uses the adapters to decode custom scalars.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<WorkspacesQuery.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an okio Buffer so the BufferedSource overload can read them.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<WorkspacesQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<WorkspacesQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Passing false and true asks for no auto-persisted query and includes the full document, as
    // the no-argument overload also does.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters) {
    // Lets callers choose both flags; the two fixed overloads above are this same call with false
    // and true.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The setter stores organization_id unchecked; build() rejects null, so it must be set first.
   */
  public static final class Builder {
    private String organization_id;

    Builder() {
    }

    public Builder organization_id(String organization_id) {
      this.organization_id = organization_id;
      return this;
    }

    public WorkspacesQuery build() {
      Utils.checkNotNull(organization_id, "organization_id == null");
      return new WorkspacesQuery(organization_id);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String organization_id;

    /**
     * The map is transient, so Java serialisation leaves it out. It holds the single entry
     * organization_id for valueMap().
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String organization_id) {
      this.organization_id = organization_id;
      this.valueMap.put("organization_id", organization_id);
    }

    public String organization_id() {
      return organization_id;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view of the map, so the variables cannot be changed through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return writer -> {
        // Written as the ID custom scalar, so the ID adapter of the ScalarTypeAdapters passed to
        // composeRequestBody decides its encoding.
        writer.writeCustom("organization_id", CustomType.ID, organization_id);
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Holds one non-null object field, resources, whose organization_id argument refers to the
     * variable of the same name; the mapper reads it by index 0.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("resources", "resources", new UnmodifiableMapBuilder<String, Object>(1).put("organization_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "organization_id").build()).build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final Resources resources;

    public Data(Resources resources) {
      // resources must be present; a null reply object fails here with the named message.
      this.resources = Utils.checkNotNull(resources, "resources == null");
    }

    public Resources resources() {
      return this.resources;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        // Delegates to the marshaller of Resources, which writes __typename and then the data
        // list.
        writer.writeObject($responseFields[0], resources.marshaller());
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data)) return false;
      Data that = (Data) o;
      return Objects.equals(resources, that.resources);
    }

    @Override
    public int hashCode() {
      return Objects.hash(resources);
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused for the resources object.
       */
      final Resources.Mapper resourcesFieldMapper = new Resources.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject hands a reader for the resources object to Resources.Mapper and returns what
        // that mapper builds.
        final Resources resources = reader.readObject($responseFields[0], resourcesFieldMapper::map);
        return new Data(resources);
      }
    }
  }

  public static class Resources {
    /**
     * Index 0 is __typename and index 1 is the data list; both are non-null (optional is false).
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("data", "data", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final List<Data1> data;

    public Resources(String __typename, List<Data1> data) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // The list must be present; an empty list passes the check.
      this.data = Utils.checkNotNull(data, "data == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public List<Data1> data() {
      return this.data;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeList($responseFields[1], data, (List<? extends Data1> items1, ResponseWriter.ListItemWriter lw1) -> {
          // A null element is written as null instead of calling its marshaller.
          for (Data1 $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Resources)) return false;
      Resources that = (Resources) o;
      // Two Resources are equal only with the same __typename and equal elements in the same
      // order.
      return Objects.equals(__typename, that.__typename) && Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, data);
    }

    public static final class Mapper implements ResponseFieldMapper<Resources> {
      final Data1.Mapper data1FieldMapper = new Data1.Mapper();

      @Override
      public Resources map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Each element is read as an object by the one shared Data1.Mapper.
        final List<Data1> data = reader.readList($responseFields[1], (ResponseReader.ListItemReader li1) -> li1.readObject(data1FieldMapper::map));
        return new Resources(__typename, data);
      }
    }
  }

  public static class Data1 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Holds this element's ResourceFragment fields. They come from the same JSON object as
     * __typename, not from a nested one.
     */
    private final Fragments fragments;

    public Data1(String __typename, Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Both values are required; an element that yields no Fragments fails here.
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
        // Writes the fragment's fields into the same writer right after __typename, so the element
        // comes out flat rather than with a fragments sub-object.
        fragments.marshaller().marshal(writer);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data1)) return false;
      Data1 that = (Data1) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, fragments);
    }

    public static final class Mapper implements ResponseFieldMapper<Data1> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Data1 map(ResponseReader reader) {
        // __typename is read first. The same reader then goes to Fragments.Mapper, so the fragment
        // reads the other fields of this element.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Data1(__typename, fragments);
      }
    }

    public static class Fragments {
      final ResourceFragment resourceFragment;

      public Fragments(ResourceFragment resourceFragment) {
        // Required: a null ResourceFragment from the reader fails here with the named message.
        this.resourceFragment = Utils.checkNotNull(resourceFragment, "resourceFragment == null");
      }

      public ResourceFragment resourceFragment() {
        return this.resourceFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          // writeFragment merges the fragment's fields into the enclosing object instead of
          // nesting them.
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
         * A fragment entry under the name __typename; readFragment uses it to read the fragment
         * from the current object.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        /**
         * Reused for every element handled by this mapper.
         */
        final ResourceFragment.Mapper resourceFragmentFieldMapper = new ResourceFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // Passes the current element's reader to ResourceFragment.Mapper to build the fragment
          // object.
          final ResourceFragment resourceFragment = reader.readFragment($responseFields[0], resourceFragmentFieldMapper::map);
          return new Fragments(resourceFragment);
        }
      }
    }
  }
}
