/*
 * Builds and parses a GraphQL query for one page of an organization's products, with optional
 * location, limit, page and name filters. Builder collects the required organization_id and four
 * optional Input values; the constructor checks them and stores them in Variables, which sends
 * only the defined ones. parse passes the reply to the library parser, which walks Data.Mapper,
 * Products.Mapper, Data1.Mapper for each item and Fragments.Mapper, the last handing item fields
 * to ProductFragment. Result objects are immutable, compare by value, and can be written back
 * through marshallers that follow the read order.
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

import prilatia.net.optixapp.fragment.ProductFragment;
import prilatia.net.optixapp.type.CustomType;

public final class GetProductsQuery implements Query<GetProductsQuery.Data, GetProductsQuery.Data, GetProductsQuery.Variables> {
  /**
   * Constant identifier returned by operationId(); the same for every instance whatever its
   * variables.
   */
  public static final String OPERATION_ID = "9a9e8a850ab4b32a167472aef46356d65efe5e2d19fdece6829d3fc3418921fc";

  /**
   * Minified once when the class loads. Each product's fields, including price, tax_rate and the
   * nested image, come only through ProductFragment and ImageFragment, both defined here so the
   * document is complete. A new selected field needs matching $responseFields and mapper reads
   * below before the parsed objects carry it.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "query GetProducts($organization_id: ID!, $location_id: ID, $limit: Int, $page: Int, $name: String) {\n"
      + "  products(organization_id: $organization_id, location_id: $location_id, limit: $limit, page: $page, name: $name) {\n"
      + "    __typename\n"
      + "    total\n"
      + "    data {\n"
      + "      __typename\n"
      + "      ... ProductFragment\n"
      + "    }\n"
      + "  }\n"
      + "}\n"
      + "fragment ProductFragment on Product {\n"
      + "  __typename\n"
      + "  product_id\n"
      + "  name\n"
      + "  description\n"
      + "  price\n"
      + "  tax_rate\n"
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
   * Shared name object returned by name() for every instance.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetProducts";
    }
  };

  /**
   * Final and set only by the constructor, so the variables cannot change after creation.
   */
  private final GetProductsQuery.Variables variables;

  /**
   * All five arguments must be non-null; an optional variable is left out by passing
   * Input.absent(), not null. Each check throws before Variables is built.
   */
  public GetProductsQuery(String organization_id, Input<String> location_id, Input<Integer> limit, Input<Integer> page, Input<String> name) {
    Utils.checkNotNull(organization_id, "organization_id == null");
    Utils.checkNotNull(location_id, "location_id == null");
    Utils.checkNotNull(limit, "limit == null");
    Utils.checkNotNull(page, "page == null");
    Utils.checkNotNull(name, "name == null");
    variables = new GetProductsQuery.Variables(organization_id, location_id, limit, page, name);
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
  public GetProductsQuery.Variables variables() {
    return variables;
  }

  /**
   * Gives a new Data.Mapper per call; it leads the chain of mappers that builds the result tree.
   */
  @Override
  public ResponseFieldMapper<GetProductsQuery.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * Raw and wrapped data share the Data type, so nothing is converted.
   */
  @Override
  public GetProductsQuery.Data wrapData(GetProductsQuery.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The library parser reads the JSON body and uses responseFieldMapper() to build Data, with the
   * given adapters handling custom scalars such as ID.
   */
  @Override
  public Response<GetProductsQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Wraps the bytes in an okio Buffer and reuses the BufferedSource overload, so every parse
   * overload shares one path.
   */
  @Override
  public Response<GetProductsQuery.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * Uses ScalarTypeAdapters.DEFAULT when no custom adapters are supplied.
   */
  @Override
  public Response<GetProductsQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetProductsQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * The two short overloads always send the full query text without automatic persisted queries
   * (false, true); pass flags to the three-argument overload to change that.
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
   * New Builder with all optional inputs absent; organization_id still has to be set.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Plain setters store Input.fromNullable(value), so a null argument becomes a defined Input with
   * a null value and is sent as an explicit null, while an untouched field stays Input.absent()
   * and is omitted. The ...Input setters accept a prepared Input and reject a null one.
   */
  public static final class Builder {
    /**
     * Starts null; build() rejects a builder where it was never set.
     */
    private String organization_id;

    private Input<String> location_id = Input.absent();

    private Input<Integer> limit = Input.absent();

    private Input<Integer> page = Input.absent();

    private Input<String> name = Input.absent();

    Builder() {
    }

    public Builder organization_id(String organization_id) {
      this.organization_id = organization_id;
      return this;
    }

    public Builder location_id(String location_id) {
      this.location_id = Input.fromNullable(location_id);
      return this;
    }

    public Builder location_idInput(Input<String> location_id) {
      this.location_id = Utils.checkNotNull(location_id, "location_id == null");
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

    public Builder page(Integer page) {
      this.page = Input.fromNullable(page);
      return this;
    }

    public Builder pageInput(Input<Integer> page) {
      this.page = Utils.checkNotNull(page, "page == null");
      return this;
    }

    /**
     * No trimming or length check: the string is sent as given. Example: name("") sends an empty
     * string, name(null) sends an explicit null, and never calling it sends no name variable.
     */
    public Builder name(String name) {
      this.name = Input.fromNullable(name);
      return this;
    }

    public Builder nameInput(Input<String> name) {
      this.name = Utils.checkNotNull(name, "name == null");
      return this;
    }

    /**
     * Only organization_id is checked here; the Input fields begin absent and no setter stores
     * null, so the constructor's checks on them succeed.
     */
    public GetProductsQuery build() {
      Utils.checkNotNull(organization_id, "organization_id == null");
      return new GetProductsQuery(organization_id, location_id, limit, page, name);
    }
  }

  /**
   * Keeps the five variables and exposes them both as a by-name map and through a marshaller; the
   * same defined checks drive both, so the map and the written JSON hold the same keys.
   */
  public static final class Variables extends Operation.Variables {
    private final String organization_id;

    private final Input<String> location_id;

    private final Input<Integer> limit;

    private final Input<Integer> page;

    private final Input<String> name;

    /**
     * Insertion-ordered map: organization_id first, then the defined ones among location_id,
     * limit, page and name in that order. Transient, so Java serialization leaves it out; only the
     * constructor writes to it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String organization_id, Input<String> location_id, Input<Integer> limit, Input<Integer> page, Input<String> name) {
      this.organization_id = organization_id;
      this.location_id = location_id;
      this.limit = limit;
      this.page = page;
      this.name = name;
      // organization_id is always present; the others only if defined. Example: organization_id
      // "o1", name "cap", everything else absent gives {organization_id=o1, name=cap}.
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
      if (name.defined) {
        this.valueMap.put("name", name.value);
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

    public Input<String> name() {
      return name;
    }

    /**
     * Read-only view over the constructor's map, so callers cannot change which variables are
     * sent.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Same order and defined checks as valueMap. The two IDs pass through the ID custom type and
     * the scalar adapters; limit and page are written as ints and name as a plain string.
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
        if (name.defined) {
          writer.writeString("name", name.value);
        }
      };
    }
  }

  /**
   * Top-level result; holds the products field described by the single $responseFields entry.
   */
  public static class Data implements Operation.Data {
    /**
     * The products field's five arguments each point to the variable of the same name (kind
     * Variable) rather than holding a literal; false makes the field non-optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("products", "products", new UnmodifiableMapBuilder<String, Object>(5).put("organization_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "organization_id").build()).put("location_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "location_id").build()).put("limit", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "limit").build()).put("page", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "page").build()).put("name", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "name").build()).build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final Products products;

    /**
     * A null products is rejected, matching the non-optional field, so a reply lacking it cannot
     * become a Data.
     */
    public Data(Products products) {
      this.products = Utils.checkNotNull(products, "products == null");
    }

    public Products products() {
      return this.products;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeObject($responseFields[0], products.marshaller());
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data)) return false;
      Data that = (Data) o;
      return Objects.equals(products, that.products);
    }

    @Override
    public int hashCode() {
      return Objects.hash(products);
    }

    /**
     * Reads products as a nested object through the one Products.Mapper held in this field.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final Products.Mapper productsFieldMapper = new Products.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final Products products = reader.readObject($responseFields[0], productsFieldMapper::map);
        return new Data(products);
      }
    }
  }

  /**
   * One page of products: __typename, the server's total count and the items on this page.
   */
  public static class Products {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("total", "total", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("data", "data", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Primitive int: the value read is unboxed, so the reply must carry a non-null total.
     */
    final int total;

    final List<Data1> data;

    public Products(String __typename, int total, List<Data1> data) {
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
     * Follows $responseFields order; null items are written as null objects, keeping the list's
     * length and positions.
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
     * Compares all three fields; data is compared element by element in order through List.equals.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Products)) return false;
      Products that = (Products) o;
      return Objects.equals(__typename, that.__typename) && total == that.total && Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, total, data);
    }

    public static final class Mapper implements ResponseFieldMapper<Products> {
      final Data1.Mapper data1FieldMapper = new Data1.Mapper();

      /**
       * Reads __typename, total and data in $responseFields order, building each list element with
       * the one Data1.Mapper.
       */
      @Override
      public Products map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int total = reader.readInt($responseFields[1]);
        final List<Data1> data = reader.readList($responseFields[2], (ResponseReader.ListItemReader li1) -> li1.readObject(data1FieldMapper::map));
        return new Products(__typename, total, data);
      }
    }
  }

  /**
   * One entry of the products list: __typename plus the product fields, held through Fragments.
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
     * Writes __typename, then has the fragments write into the same writer, so product fields sit
     * in this item's object, as Mapper expects when reading.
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
       * Reads __typename, then gives the same reader to Fragments.Mapper, so ProductFragment is
       * filled from this same JSON object.
       */
      @Override
      public Data1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Data1(__typename, fragments);
      }
    }

    /**
     * Holds the fragments this item spreads; only ProductFragment here, and it is required.
     */
    public static class Fragments {
      final ProductFragment productFragment;

      public Fragments(ProductFragment productFragment) {
        this.productFragment = Utils.checkNotNull(productFragment, "productFragment == null");
      }

      public ProductFragment productFragment() {
        return this.productFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          writer.writeFragment(productFragment.marshaller());
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Fragments)) return false;
        Fragments that = (Fragments) o;
        return Objects.equals(productFragment, that.productFragment);
      }

      @Override
      public int hashCode() {
        return Objects.hash(productFragment);
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * A single fragment field keyed on __typename, with no conditions, through which
         * readFragment passes reading to ProductFragment.Mapper.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final ProductFragment.Mapper productFragmentFieldMapper = new ProductFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          final ProductFragment productFragment = reader.readFragment($responseFields[0], productFragmentFieldMapper::map);
          return new Fragments(productFragment);
        }
      }
    }
  }
}
