/*
 * Builds a GraphQL query for one page of an organization's assignments, optionally filtered by a
 * status list and controlled by page, limit and order, and maps the reply into immutable objects.
 * Callers use the constructor or Builder. Variables keeps each optional argument as an Input and
 * puts only the defined ones into both valueMap and the marshaller used when the request body is
 * composed. Parsing runs through the library parser into Data.Mapper, which reads the required
 * "assignments" object. Assignments.Mapper then reads total and the data list, and each list item
 * goes through Data1.Mapper and its Fragments.Mapper to build the shared
 * ResourceAssignmentFragment. Each class's marshaller writes fields back in the same order.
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
import java.util.Objects;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import prilatia.net.optixapp.fragment.ResourceAssignmentFragment;
import prilatia.net.optixapp.type.AssignmentOrder;
import prilatia.net.optixapp.type.AssignmentStatus;
import prilatia.net.optixapp.type.CustomType;

public final class GetResourceAssignmentsQuery implements Query<GetResourceAssignmentsQuery.Data, GetResourceAssignmentsQuery.Data, GetResourceAssignmentsQuery.Variables> {
  /**
   * Returned unchanged by operationId; the library's request composer reads it through that method
   * for persisted-query requests.
   */
  public static final String OPERATION_ID = "d35f1dc087fa4fe4db3d019cbdb316359316c5a025ead58fb50de6c98a0ec606";

  /**
   * The variables written by Variables must match the ones declared here. organization_id is ID!,
   * and the others may be left out or be null. The status elements are AssignmentStatus!, and the
   * status marshaller relies on that by calling rawValue on each element. The fragment definition
   * travels in the same string because the query spreads it by name.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "query GetResourceAssignments($organization_id: ID!, $status: [AssignmentStatus!], $page: Int, $limit: Int, $order: AssignmentOrder) {\n"
      + "  assignments(organization_id: $organization_id, status: $status, page: $page, limit: $limit, order: $order) {\n"
      + "    __typename\n"
      + "    total\n"
      + "    data {\n"
      + "      __typename\n"
      + "      ... ResourceAssignmentFragment\n"
      + "    }\n"
      + "  }\n"
      + "}\n"
      + "fragment ResourceAssignmentFragment on Assignment {\n"
      + "  __typename\n"
      + "  assignment_id\n"
      + "  status\n"
      + "  start_timestamp\n"
      + "  end_timestamp\n"
      + "  notes\n"
      + "  resource {\n"
      + "    __typename\n"
      + "    resource_id\n"
      + "    name\n"
      + "  }\n"
      + "  location {\n"
      + "    __typename\n"
      + "    location_id\n"
      + "    name\n"
      + "  }\n"
      + "  account {\n"
      + "    __typename\n"
      + "    account_id\n"
      + "    name\n"
      + "    type\n"
      + "  }\n"
      + "}"
  );

  /**
   * One shared instance whose name() gives "GetResourceAssignments", the operation name the
   * library attaches to requests.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetResourceAssignments";
    }
  };

  private final GetResourceAssignmentsQuery.Variables variables;

  /**
   * All five parameters must be non-null objects; an optional argument is left out by passing
   * Input.absent(), not null. Example: ("org-1", Input.absent(), Input.fromNullable(2),
   * Input.absent(), Input.absent()) sends only organization_id and page=2.
   */
  public GetResourceAssignmentsQuery(String organization_id, Input<List<AssignmentStatus>> status, Input<Integer> page, Input<Integer> limit, Input<AssignmentOrder> order) {
    Utils.checkNotNull(organization_id, "organization_id == null");
    Utils.checkNotNull(status, "status == null");
    Utils.checkNotNull(page, "page == null");
    Utils.checkNotNull(limit, "limit == null");
    Utils.checkNotNull(order, "order == null");
    variables = new GetResourceAssignmentsQuery.Variables(organization_id, status, page, limit, order);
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
  public GetResourceAssignmentsQuery.Variables variables() {
    return variables;
  }

  /**
   * Builds a new mapper on each call; its nested Assignments, Data1 and Fragments mappers are
   * created along with it.
   */
  @Override
  public ResponseFieldMapper<GetResourceAssignmentsQuery.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * The parsed data and the wrapped data have the same type, so the parsed object is returned
   * unchanged.
   */
  @Override
  public GetResourceAssignmentsQuery.Data wrapData(GetResourceAssignmentsQuery.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<GetResourceAssignmentsQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Copies the bytes into an okio Buffer so both ByteString overloads reach the BufferedSource
   * parse path.
   */
  @Override
  public Response<GetResourceAssignmentsQuery.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * Falls back to ScalarTypeAdapters.DEFAULT; use the two-argument forms when custom scalars need
   * other adapters.
   */
  @Override
  public Response<GetResourceAssignmentsQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetResourceAssignmentsQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Defaults to autoPersistQueries false and withQueryDocument true, so the full query text is
   * sent.
   */
  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private String organization_id;

    /**
     * Every optional argument starts as absent, so an argument the caller never sets is left out
     * of the request entirely.
     */
    private Input<List<AssignmentStatus>> status = Input.absent();

    private Input<Integer> page = Input.absent();

    private Input<Integer> limit = Input.absent();

    private Input<AssignmentOrder> order = Input.absent();

    Builder() {
    }

    public Builder organization_id(String organization_id) {
      this.organization_id = organization_id;
      return this;
    }

    /**
     * Input.fromNullable marks the input as defined even for null. So status(null) sends an
     * explicit null for status, while never calling status omits the variable.
     */
    public Builder status(List<AssignmentStatus> status) {
      this.status = Input.fromNullable(status);
      return this;
    }

    /**
     * The Input variants let a caller pass Input.absent() to undo an earlier setter; only a null
     * Input object is rejected.
     */
    public Builder statusInput(Input<List<AssignmentStatus>> status) {
      this.status = Utils.checkNotNull(status, "status == null");
      return this;
    }

    public Builder page(Integer page) {
      this.page = Input.fromNullable(page);
      return this;
    }

    public Builder pageInput(Input<Integer> page) {
      this.page = Utils.checkNotNull(page, "page == null");
      return this;
    }

    public Builder limit(Integer limit) {
      this.limit = Input.fromNullable(limit);
      return this;
    }

    public Builder limitInput(Input<Integer> limit) {
      this.limit = Utils.checkNotNull(limit, "limit == null");
      return this;
    }

    public Builder order(AssignmentOrder order) {
      this.order = Input.fromNullable(order);
      return this;
    }

    public Builder orderInput(Input<AssignmentOrder> order) {
      this.order = Utils.checkNotNull(order, "order == null");
      return this;
    }

    /**
     * Only organization_id needs checking here, because every optional field starts as absent and
     * its setters never store a null Input.
     */
    public GetResourceAssignmentsQuery build() {
      Utils.checkNotNull(organization_id, "organization_id == null");
      return new GetResourceAssignmentsQuery(organization_id, status, page, limit, order);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String organization_id;

    private final Input<List<AssignmentStatus>> status;

    private final Input<Integer> page;

    private final Input<Integer> limit;

    private final Input<AssignmentOrder> order;

    /**
     * LinkedHashMap keeps variables in insertion order, and transient keeps it out of Java
     * serialization; callers only see an unmodifiable view.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Each optional key enters the map only when its Input is defined. Example:
     * page=fromNullable(2), limit=fromNullable(null) and the rest absent gives {organization_id,
     * page=2, limit=null}.
     */
    Variables(String organization_id, Input<List<AssignmentStatus>> status, Input<Integer> page, Input<Integer> limit, Input<AssignmentOrder> order) {
      this.organization_id = organization_id;
      this.status = status;
      this.page = page;
      this.limit = limit;
      this.order = order;
      this.valueMap.put("organization_id", organization_id);
      if (status.defined) {
        this.valueMap.put("status", status.value);
      }
      if (page.defined) {
        this.valueMap.put("page", page.value);
      }
      if (limit.defined) {
        this.valueMap.put("limit", limit.value);
      }
      if (order.defined) {
        this.valueMap.put("order", order.value);
      }
    }

    public String organization_id() {
      return organization_id;
    }

    public Input<List<AssignmentStatus>> status() {
      return status;
    }

    public Input<Integer> page() {
      return page;
    }

    public Input<Integer> limit() {
      return limit;
    }

    public Input<AssignmentOrder> order() {
      return order;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return writer -> {
        // organization_id is always written, as the ID custom scalar, so the scalar adapters
        // passed to composeRequestBody decide its encoding.
        writer.writeCustom("organization_id", CustomType.ID, organization_id);
        if (status.defined) {
          // A defined null list is written as an explicit null. Otherwise each element is written
          // as its rawValue string, so a null element inside the list would throw
          // NullPointerException.
          writer.writeList("status", status.value != null ? (InputFieldWriter.ListWriter) lw1 -> {
            for (AssignmentStatus $item1 : status.value) {
              lw1.writeString($item1.rawValue());
            }
          } : null);
        }
        if (page.defined) {
          // writeInt takes the boxed value, so a defined null page is written as null rather than
          // being unboxed; limit below works the same way.
          writer.writeInt("page", page.value);
        }
        if (limit.defined) {
          writer.writeInt("limit", limit.value);
        }
        if (order.defined) {
          // The enum is sent as its rawValue string, and a defined null is sent as an explicit
          // null.
          writer.writeString("order", order.value != null ? order.value.rawValue() : null);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Each of the five arguments of "assignments" refers to the variable with the same name, and
     * the optional flag is false, so the field is required in the reply.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("assignments", "assignments", new UnmodifiableMapBuilder<String, Object>(5).put("organization_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "organization_id").build()).put("status", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "status").build()).put("page", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "page").build()).put("limit", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "limit").build()).put("order", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "order").build()).build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final Assignments assignments;

    public Data(Assignments assignments) {
      // A null assignments object in the reply fails here with NullPointerException instead of
      // producing empty data.
      this.assignments = Utils.checkNotNull(assignments, "assignments == null");
    }

    public Assignments assignments() {
      return this.assignments;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        // No null check is needed here because the constructor already guarantees assignments is
        // non-null.
        writer.writeObject($responseFields[0], assignments.marshaller());
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data)) return false;
      Data that = (Data) o;
      return Objects.equals(assignments, that.assignments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(assignments);
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final Assignments.Mapper assignmentsFieldMapper = new Assignments.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final Assignments assignments = reader.readObject($responseFields[0], assignmentsFieldMapper::map);
        return new Data(assignments);
      }
    }
  }

  public static class Assignments {
    /**
     * The mapper and the marshaller both use these indices (0 __typename, 1 total, 2 data), so
     * reordering the array changes what each of them reads and writes.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("total", "total", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("data", "data", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * A primitive int, so it is never null once constructed; the mapper unboxes the value it
     * reads.
     */
    final int total;

    final List<Data1> data;

    public Assignments(String __typename, int total, List<Data1> data) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.total = total;
      // The list itself is required, but the marshaller tolerates null items inside it.
      this.data = Utils.checkNotNull(data, "data == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public int total() {
      return this.total;
    }

    public List<Data1> data() {
      return this.data;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeInt($responseFields[1], total);
        writer.writeList($responseFields[2], data, (List<? extends Data1> items1, ResponseWriter.ListItemWriter lw1) -> {
          // Writes the items one by one in list order, and a null item becomes a JSON null.
          for (Data1 $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Assignments)) return false;
      Assignments that = (Assignments) o;
      // total is compared by value; the other fields go through Objects.equals, so the list is
      // compared element by element in order.
      return Objects.equals(__typename, that.__typename) && total == that.total && Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, total, data);
    }

    public static final class Mapper implements ResponseFieldMapper<Assignments> {
      final Data1.Mapper data1FieldMapper = new Data1.Mapper();

      @Override
      public Assignments map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readInt returns a boxed Integer that is unboxed into int, so a null total in the reply
        // throws NullPointerException here.
        final int total = reader.readInt($responseFields[1]);
        // Each element is read as an object through the one Data1 mapper held by this mapper, and
        // list order is kept.
        final List<Data1> data = reader.readList($responseFields[2], (ResponseReader.ListItemReader li1) -> li1.readObject(data1FieldMapper::map));
        return new Assignments(__typename, total, data);
      }
    }
  }

  public static class Data1 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public Data1(String __typename, Fragments fragments) {
      // Both values are required, so a list item without __typename or without the fragment fails
      // here.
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
        // The fragment's fields are written into the same writer as __typename, so each list item
        // comes out as one flat object.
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
        final String __typename = reader.readString($responseFields[0]);
        // The same reader is passed on, so the fragment reads its fields from this list item's own
        // JSON object.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Data1(__typename, fragments);
      }
    }

    public static class Fragments {
      final ResourceAssignmentFragment resourceAssignmentFragment;

      public Fragments(ResourceAssignmentFragment resourceAssignmentFragment) {
        this.resourceAssignmentFragment = Utils.checkNotNull(resourceAssignmentFragment, "resourceAssignmentFragment == null");
      }

      public ResourceAssignmentFragment resourceAssignmentFragment() {
        return this.resourceAssignmentFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          writer.writeFragment(resourceAssignmentFragment.marshaller());
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Fragments)) return false;
        Fragments that = (Fragments) o;
        return Objects.equals(resourceAssignmentFragment, that.resourceAssignmentFragment);
      }

      @Override
      public int hashCode() {
        return Objects.hash(resourceAssignmentFragment);
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * The fragment is keyed on __typename with an empty condition list, so no type restriction
         * is applied here.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final ResourceAssignmentFragment.Mapper resourceAssignmentFragmentFieldMapper = new ResourceAssignmentFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // If readFragment returns null, the Fragments constructor throws NullPointerException.
          final ResourceAssignmentFragment resourceAssignmentFragment = reader.readFragment($responseFields[0], resourceAssignmentFragmentFieldMapper::map);
          return new Fragments(resourceAssignmentFragment);
        }
      }
    }
  }
}
