/*
 * Builds and parses a GraphQL query for one page of an organization's product collections,
 * optionally narrowed by location, limit and page. Builder gathers the required organization_id
 * and three optional Input values; the constructor checks them and freezes them in Variables,
 * which exposes only defined inputs through valueMap and its marshaller. On a reply, parse hands
 * the bytes to the library parser, which drives Data.Mapper, then ProductCollections.Mapper, then
 * Data1.Mapper for each list item, and finally Fragments.Mapper, which delegates to
 * ProductCollectionFragment. Each result class also has a marshaller that writes its fields back
 * in the order they are read.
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
import okio.Buffer;
import okio.BufferedSource;
import okio.ByteString;

import prilatia.net.optixapp.fragment.ProductCollectionFragment;
import prilatia.net.optixapp.type.CustomType;

public final class GetProductCollectionsQuery implements Query<GetProductCollectionsQuery.Data, GetProductCollectionsQuery.Data, GetProductCollectionsQuery.Variables> {
  /**
   * Constant identifier returned by operationId() on every instance, whatever variables the
   * instance holds.
   */
  public static final String OPERATION_ID = "7b2c04767b3e83566eff188d545884d0da7b82b850a623a3c6e45e741a7e5c0a";

  /**
   * Minified once at class load and shared by all instances. The query selects total and the data
   * list, and pulls each item's fields through ProductCollectionFragment, which nests
   * ImageFragment; both fragment definitions are included so the document stands on its own. A
   * field added to this selection also needs a matching entry in the $responseFields arrays and
   * mappers below before it shows up in the parsed objects.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "query GetProductCollections($organization_id: ID!, $location_id: ID, $limit: Int, $page: Int) {\n"
      + "  productCollections(organization_id: $organization_id, location_id: $location_id, limit: $limit, page: $page) {\n"
      + "    __typename\n"
      + "    total\n"
      + "    data {\n"
      + "      __typename\n"
      + "      ... ProductCollectionFragment\n"
      + "    }\n"
      + "  }\n"
      + "}\n"
      + "fragment ProductCollectionFragment on ProductCollection {\n"
      + "  __typename\n"
      + "  product_collection_id\n"
      + "  name\n"
      + "  description\n"
      + "  image {\n"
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
   * One shared name object; name() returns it, so every instance reports the same operation name.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetProductCollections";
    }
  };

  /**
   * Set once in the constructor and final, so the variables a query was created with stay fixed
   * for its whole life.
   */
  private final GetProductCollectionsQuery.Variables variables;

  /**
   * Every argument must be non-null: optional variables are passed as Input objects, with
   * Input.absent() to leave one out, never as a bare null. Utils.checkNotNull fails fast before
   * any Variables object is made.
   */
  public GetProductCollectionsQuery(String organization_id, Input<String> location_id, Input<Integer> limit, Input<Integer> page) {
    Utils.checkNotNull(organization_id, "organization_id == null");
    Utils.checkNotNull(location_id, "location_id == null");
    Utils.checkNotNull(limit, "limit == null");
    Utils.checkNotNull(page, "page == null");
    variables = new GetProductCollectionsQuery.Variables(organization_id, location_id, limit, page);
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
  public GetProductCollectionsQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a fresh Data.Mapper on each call; that mapper starts the chain Data,
   * ProductCollections, Data1, Fragments that turns the reply into objects.
   */
  @Override
  public ResponseFieldMapper<GetProductCollectionsQuery.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * Data is both the raw and the wrapped data type of this Query, so parsed data passes through
   * unchanged.
   */
  @Override
  public GetProductCollectionsQuery.Data wrapData(GetProductCollectionsQuery.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The library parser reads the response JSON and calls responseFieldMapper() to build Data,
   * using the given adapters for custom scalars such as ID.
   */
  @Override
  public Response<GetProductCollectionsQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Copies the bytes into an okio Buffer so the BufferedSource overload does the parsing; all four
   * parse overloads end up on that one path.
   */
  @Override
  public Response<GetProductCollectionsQuery.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * For callers with no custom scalar adapters: uses ScalarTypeAdapters.DEFAULT.
   */
  @Override
  public Response<GetProductCollectionsQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetProductCollectionsQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Both short overloads fix autoPersistQueries to false and withQueryDocument to true, so the
   * body always carries the full query text; the three-argument form lets a caller change either
   * flag.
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

  /**
   * Returns a Builder whose optional inputs start absent; organization_id must be set before
   * build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The plain setters wrap a value with Input.fromNullable, so passing null marks the variable as
   * defined with a null value, which is sent as an explicit null; never calling a setter keeps
   * Input.absent(), which leaves the variable out. The ...Input setters take an Input directly and
   * reject a null Input.
   */
  public static final class Builder {
    /**
     * No default value; build() throws if this is still null.
     */
    private String organization_id;

    private Input<String> location_id = Input.absent();

    private Input<Integer> limit = Input.absent();

    private Input<Integer> page = Input.absent();

    Builder() {
    }

    public Builder organization_id(String organization_id) {
      this.organization_id = organization_id;
      return this;
    }

    /**
     * Example: location_id(null) gives a defined Input holding null, so the request includes
     * location_id with a null value, unlike never calling this setter at all.
     */
    public Builder location_id(String location_id) {
      this.location_id = Input.fromNullable(location_id);
      return this;
    }

    public Builder location_idInput(Input<String> location_id) {
      this.location_id = Utils.checkNotNull(location_id, "location_id == null");
      return this;
    }

    /**
     * No range check: zero, negative or any other Integer is stored as given, and the same holds
     * for page.
     */
    public Builder limit(Integer limit) {
      this.limit = Input.fromNullable(limit);
      return this;
    }

    public Builder limitInput(Input<Integer> limit) {
      this.limit = Utils.checkNotNull(limit, "limit == null");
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

    /**
     * Only organization_id needs checking here; the three Input fields start absent and their
     * setters never store null, so the constructor's checks on them always pass.
     */
    public GetProductCollectionsQuery build() {
      Utils.checkNotNull(organization_id, "organization_id == null");
      return new GetProductCollectionsQuery(organization_id, location_id, limit, page);
    }
  }

  /**
   * Holds the operation's variables and offers them two ways: valueMap, a by-name view, and
   * marshaller, which writes the JSON variables object. Both use the same defined checks, so they
   * agree on which variables appear.
   */
  public static final class Variables extends Operation.Variables {
    private final String organization_id;

    private final Input<String> location_id;

    private final Input<Integer> limit;

    private final Input<Integer> page;

    /**
     * LinkedHashMap keeps insertion order: organization_id first, then whichever of location_id,
     * limit and page are defined, in that order. Transient, so Java serialization skips it; only
     * the constructor fills it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String organization_id, Input<String> location_id, Input<Integer> limit, Input<Integer> page) {
      this.organization_id = organization_id;
      this.location_id = location_id;
      this.limit = limit;
      this.page = page;
      // organization_id is always added; each optional one only when its Input is defined.
      // Example: organization_id "o1", limit 20, location and page absent gives
      // {organization_id=o1, limit=20}.
      this.valueMap.put("organization_id", organization_id);
      if (location_id.defined) {
        this.valueMap.put("location_id", location_id.value);
      }
      if (limit.defined) {
        this.valueMap.put("limit", limit.value);
      }
      if (page.defined) {
        this.valueMap.put("page", page.value);
      }
    }

    public String organization_id() {
      return organization_id;
    }

    public Input<String> location_id() {
      return location_id;
    }

    public Input<Integer> limit() {
      return limit;
    }

    public Input<Integer> page() {
      return page;
    }

    /**
     * Returns a read-only view so callers cannot add or remove variables; it shows the one map
     * filled in the constructor.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes in the same order and under the same defined checks as valueMap. organization_id and
     * location_id go through the ID custom type, so the scalar adapters decide how they are
     * encoded, while limit and page are written as plain ints.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return writer -> {
        writer.writeCustom("organization_id", CustomType.ID, organization_id);
        if (location_id.defined) {
          writer.writeCustom("location_id", CustomType.ID, location_id.value);
        }
        if (limit.defined) {
          writer.writeInt("limit", limit.value);
        }
        if (page.defined) {
          writer.writeInt("page", page.value);
        }
      };
    }
  }

  /**
   * Top-level result; its single field is read and written through the one entry in
   * $responseFields.
   */
  public static class Data implements Operation.Data {
    /**
     * Describes productCollections: each of its four arguments is a map marking it as a Variable
     * and naming the variable it takes, not a literal value; false marks the field as
     * non-optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("productCollections", "productCollections", new UnmodifiableMapBuilder<String, Object>(4).put("organization_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "organization_id").build()).put("location_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "location_id").build()).put("limit", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "limit").build()).put("page", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "page").build()).build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final ProductCollections productCollections;

    /**
     * Rejects a null productCollections, in line with the field being non-optional, so a reply
     * without it cannot be turned into a Data.
     */
    public Data(ProductCollections productCollections) {
      this.productCollections = Utils.checkNotNull(productCollections, "productCollections == null");
    }

    public ProductCollections productCollections() {
      return this.productCollections;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeObject($responseFields[0], productCollections.marshaller());
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data)) return false;
      Data that = (Data) o;
      return Objects.equals(productCollections, that.productCollections);
    }

    @Override
    public int hashCode() {
      return Objects.hash(productCollections);
    }

    /**
     * Reads productCollections as a nested object, handing its reader to the single
     * ProductCollections.Mapper kept in this field.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final ProductCollections.Mapper productCollectionsFieldMapper = new ProductCollections.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final ProductCollections productCollections = reader.readObject($responseFields[0], productCollectionsFieldMapper::map);
        return new Data(productCollections);
      }
    }
  }

  /**
   * One page of results: __typename, the total count reported by the server, and the items on this
   * page.
   */
  public static class ProductCollections {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("total", "total", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("data", "data", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Primitive int, so the reader's value is unboxed during mapping and must be present and
     * non-null in the reply.
     */
    final int total;

    final List<Data1> data;

    public ProductCollections(String __typename, int total, List<Data1> data) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.total = total;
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

    /**
     * Writes fields in $responseFields order; null list entries are written as null objects rather
     * than skipped, so the list keeps its length.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeInt($responseFields[1], total);
        writer.writeList($responseFields[2], data, (List<? extends Data1> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Data1 $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
      };
    }

    /**
     * Value equality over all three fields; data uses List.equals, so two pages match only if
     * their items are equal and in the same order.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof ProductCollections)) return false;
      ProductCollections that = (ProductCollections) o;
      return Objects.equals(__typename, that.__typename) && total == that.total && Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, total, data);
    }

    public static final class Mapper implements ResponseFieldMapper<ProductCollections> {
      final Data1.Mapper data1FieldMapper = new Data1.Mapper();

      /**
       * Reads __typename, total and data in $responseFields order; each list element is read as an
       * object and built by the one Data1.Mapper.
       */
      @Override
      public ProductCollections map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int total = reader.readInt($responseFields[1]);
        final List<Data1> data = reader.readList($responseFields[2], (ResponseReader.ListItemReader li1) -> li1.readObject(data1FieldMapper::map));
        return new ProductCollections(__typename, total, data);
      }
    }
  }

  /**
   * One item of the data list: its __typename plus the collection's fields, reached through
   * Fragments.
   */
  public static class Data1 {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public Data1(String __typename, Fragments fragments) {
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
     * Writes __typename, then lets the fragments write into the same writer, so the fragment
     * fields land in this item's object rather than a nested one, mirroring how Mapper reads them.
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

      /**
       * Reads __typename, then hands the same reader to Fragments.Mapper, so the fragment is built
       * from this same JSON object, not from a child object.
       */
      @Override
      public Data1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Data1(__typename, fragments);
      }
    }

    /**
     * Groups the fragments this item spreads; here only ProductCollectionFragment, which the
     * constructor requires.
     */
    public static class Fragments {
      final ProductCollectionFragment productCollectionFragment;

      public Fragments(ProductCollectionFragment productCollectionFragment) {
        this.productCollectionFragment = Utils.checkNotNull(productCollectionFragment, "productCollectionFragment == null");
      }

      public ProductCollectionFragment productCollectionFragment() {
        return this.productCollectionFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          writer.writeFragment(productCollectionFragment.marshaller());
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Fragments)) return false;
        Fragments that = (Fragments) o;
        return Objects.equals(productCollectionFragment, that.productCollectionFragment);
      }

      @Override
      public int hashCode() {
        return Objects.hash(productCollectionFragment);
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * One fragment field keyed on __typename with no conditions; readFragment uses it to pass
         * reading to ProductCollectionFragment.Mapper.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final ProductCollectionFragment.Mapper productCollectionFragmentFieldMapper = new ProductCollectionFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          final ProductCollectionFragment productCollectionFragment = reader.readFragment($responseFields[0], productCollectionFragmentFieldMapper::map);
          return new Fragments(productCollectionFragment);
        }
      }
    }
  }
}
