/*
 * Builds a GraphQL query that fetches one assignment by its ID and turns the JSON reply into
 * immutable value objects. The constructor or Builder stores the ID in Variables, which supplies a
 * value map and a marshaller that writes the ID as a custom scalar when the request body is
 * composed. On the way back, parse passes the source to the library parser, which uses
 * responseFieldMapper. Data.Mapper reads the top-level object, and Assignment.Mapper reads its
 * __typename and then gives the same reader to Fragments.Mapper, which builds the shared
 * ResourceAssignmentFragment. Each value class also has a marshaller that writes the same fields
 * back in the same order.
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
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import prilatia.net.optixapp.fragment.ResourceAssignmentFragment;
import prilatia.net.optixapp.type.CustomType;

public final class GetResourceAssignmentDetailQuery implements Query<GetResourceAssignmentDetailQuery.Data, GetResourceAssignmentDetailQuery.Data, GetResourceAssignmentDetailQuery.Variables> {
  /**
   * Returned unchanged by operationId; the library's request composer reads it through that method
   * when it builds persisted-query requests.
   */
  public static final String OPERATION_ID = "d6b37d176e7d8fcee4be6ec507c8047c2fd20bcd0cf0dc3df5c8cce77b3e8b39";

  /**
   * Minified once when the class loads, so every request shares the same compacted text. The
   * fragment definition has to stay in this string because the query spreads it by name, and only
   * this document is sent.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "query GetResourceAssignmentDetail($assignment_id: ID!) {\n"
      + "  assignment(assignment_id: $assignment_id) {\n"
      + "    __typename\n"
      + "    ... ResourceAssignmentFragment\n"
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
   * One shared instance; name() gives "GetResourceAssignmentDetail", the operation name the
   * library attaches to requests.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetResourceAssignmentDetail";
    }
  };

  private final GetResourceAssignmentDetailQuery.Variables variables;

  /**
   * A null ID is rejected here, so Variables never holds null; Builder.build applies the same
   * check before calling this constructor.
   */
  public GetResourceAssignmentDetailQuery(String assignment_id) {
    Utils.checkNotNull(assignment_id, "assignment_id == null");
    variables = new GetResourceAssignmentDetailQuery.Variables(assignment_id);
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
  public GetResourceAssignmentDetailQuery.Variables variables() {
    return variables;
  }

  /**
   * Builds a new mapper on each call, and that mapper creates its own nested mappers, so separate
   * parses hold no mapper objects in common.
   */
  @Override
  public ResponseFieldMapper<GetResourceAssignmentDetailQuery.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * The parsed data and the wrapped data have the same type here, so the parsed object is returned
   * unchanged.
   */
  @Override
  public GetResourceAssignmentDetailQuery.Data wrapData(GetResourceAssignmentDetailQuery.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<GetResourceAssignmentDetailQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Copies the bytes into an okio Buffer, so both ByteString overloads end up on the
   * BufferedSource parse path.
   */
  @Override
  public Response<GetResourceAssignmentDetailQuery.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * These convenience overloads use ScalarTypeAdapters.DEFAULT; use the two-argument forms when
   * custom scalars need other adapters.
   */
  @Override
  public Response<GetResourceAssignmentDetailQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetResourceAssignmentDetailQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * With autoPersistQueries false and withQueryDocument true, the full query text is sent instead
   * of the operation identifier alone.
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
    private String assignment_id;

    Builder() {
    }

    public Builder assignment_id(String assignment_id) {
      this.assignment_id = assignment_id;
      return this;
    }

    /**
     * Fails fast with NullPointerException when assignment_id was never set, as in
     * builder().build().
     */
    public GetResourceAssignmentDetailQuery build() {
      Utils.checkNotNull(assignment_id, "assignment_id == null");
      return new GetResourceAssignmentDetailQuery(assignment_id);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String assignment_id;

    /**
     * LinkedHashMap keeps insertion order, and transient keeps the map out of Java serialization;
     * callers only get an unmodifiable view of it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String assignment_id) {
      this.assignment_id = assignment_id;
      this.valueMap.put("assignment_id", assignment_id);
    }

    public String assignment_id() {
      return assignment_id;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Goes through CustomType.ID, so the scalar adapters passed to composeRequestBody decide how
      // the ID string is encoded.
      return writer -> {
        writer.writeCustom("assignment_id", CustomType.ID, assignment_id);
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The single field "assignment" takes its assignment_id argument from the variable with the
     * same name. Its optional flag is true, so the reply may carry null for it.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("assignment", "assignment", new UnmodifiableMapBuilder<String, Object>(1).put("assignment_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "assignment_id").build()).build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final Assignment assignment;

    public Data(Assignment assignment) {
      this.assignment = assignment;
    }

    public Assignment assignment() {
      return this.assignment;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        // A null assignment is written out as an explicit null instead of being skipped, which
        // matches the null the mapper accepts.
        writer.writeObject($responseFields[0], assignment != null ? assignment.marshaller() : null);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data)) return false;
      Data that = (Data) o;
      return Objects.equals(assignment, that.assignment);
    }

    @Override
    public int hashCode() {
      return Objects.hash(assignment);
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final Assignment.Mapper assignmentFieldMapper = new Assignment.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject calls the nested mapper only for a JSON object, so a null assignment in the
        // reply becomes Data(null).
        final Assignment assignment = reader.readObject($responseFields[0], assignmentFieldMapper::map);
        return new Data(assignment);
      }
    }
  }

  public static class Assignment {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public Assignment(String __typename, Fragments fragments) {
      // Both values are required, so a reply without __typename or without the fragment fails here
      // with NullPointerException instead of giving a half-built object.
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
        // The fragment's fields are written into the same writer as __typename, so the output is
        // one flat object and not a nested one.
        fragments.marshaller().marshal(writer);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Assignment)) return false;
      Assignment that = (Assignment) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, fragments);
    }

    public static final class Mapper implements ResponseFieldMapper<Assignment> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Assignment map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The same reader is passed on, so the fragment reads its fields from the assignment's own
        // JSON object and not from a nested object.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Assignment(__typename, fragments);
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
          // If readFragment returns null, the Fragments constructor throws.
          final ResourceAssignmentFragment resourceAssignmentFragment = reader.readFragment($responseFields[0], resourceAssignmentFragmentFieldMapper::map);
          return new Fragments(resourceAssignmentFragment);
        }
      }
    }
  }
}
