/*
 * Describes a GraphQL query that fetches one page of product sales for an organization and turns
 * the JSON response into immutable Java objects. A caller builds the query through Builder or the
 * constructor, which wraps the arguments in Variables; Variables both lists them in valueMap and
 * writes them out through its marshaller when composeRequestBody serializes the request. On the
 * way back, parse hands the response to SimpleOperationResponseParser, which reads it through
 * Data.Mapper; that mapper descends through the ProductSales, Data1, Product and Account mappers,
 * each building its object from the reader. Each nested type keeps a static $responseFields array
 * that its mapper and marshaller both index by position, so the order of entries is shared state
 * between reading and writing.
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

import prilatia.net.optixapp.type.CustomType;

/**
 * Uses Data for both the raw and the wrapped result type, so wrapData has nothing to convert and
 * returns its argument unchanged.
 */
public final class GetPurchasesQuery implements Query<GetPurchasesQuery.Data, GetPurchasesQuery.Data, GetPurchasesQuery.Variables> {
  /**
   * Fixed identifier handed out by operationId(); nothing in this class computes or checks it.
   */
  public static final String OPERATION_ID = "581fa973b161df7553df9bd0d5a314258f5ce26ba5eb870cac440e1854f8421a";

  /**
   * Minified once at class load. The field names requested here must agree with the names in each
   * $responseFields array, because the mappers look up response values by those names.
   * organization_id is required (ID!), while page and limit are nullable Int arguments.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "query GetPurchases($organization_id: ID!, $page: Int, $limit: Int) {\n"
      + "  productSales(organization_id: $organization_id, page: $page, limit: $limit) {\n"
      + "    __typename\n"
      + "    total\n"
      + "    data {\n"
      + "      __typename\n"
      + "      product_sale_id\n"
      + "      quantity\n"
      + "      notes\n"
      + "      total\n"
      + "      created_timestamp\n"
      + "      product {\n"
      + "        __typename\n"
      + "        product_id\n"
      + "        name\n"
      + "      }\n"
      + "      account {\n"
      + "        __typename\n"
      + "        account_id\n"
      + "        name\n"
      + "      }\n"
      + "    }\n"
      + "  }\n"
      + "}"
  );

  /**
   * Returns the same name that the query document declares after the query keyword.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetPurchases";
    }
  };

  private final GetPurchasesQuery.Variables variables;

  /**
   * All three arguments must be non-null, including the Input wrappers: to leave page or limit out
   * of the request, pass Input.absent() rather than null. For example, ("org-1", Input.absent(),
   * Input.fromNullable(20)) sends only organization_id and limit.
   */
  public GetPurchasesQuery(String organization_id, Input<Integer> page, Input<Integer> limit) {
    Utils.checkNotNull(organization_id, "organization_id == null");
    Utils.checkNotNull(page, "page == null");
    Utils.checkNotNull(limit, "limit == null");
    variables = new GetPurchasesQuery.Variables(organization_id, page, limit);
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
  public GetPurchasesQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a new root mapper on each call; each root mapper creates its own nested mappers as
   * fields.
   */
  @Override
  public ResponseFieldMapper<GetPurchasesQuery.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public GetPurchasesQuery.Data wrapData(GetPurchasesQuery.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Every parse overload ends here. The parser reads the response body and builds Data through
   * this query's responseFieldMapper.
   */
  @Override
  public Response<GetPurchasesQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Copies the bytes into an okio Buffer so that the byte-string form can reuse the stream path
   * above.
   */
  @Override
  public Response<GetPurchasesQuery.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * Overloads without adapters fall back to ScalarTypeAdapters.DEFAULT for custom scalars such as
   * the ID fields.
   */
  @Override
  public Response<GetPurchasesQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetPurchasesQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Default request body: automatic persisted queries off and the full query document included.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Passes both flags straight through, so the caller decides whether the document and
   * persisted-query data go into the body.
   */
  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * page and limit start absent, so they stay out of the request unless a setter is called.
   * organization_id has no default, and build() rejects it while it is still null.
   */
  public static final class Builder {
    private String organization_id;

    private Input<Integer> page = Input.absent();

    private Input<Integer> limit = Input.absent();

    Builder() {
    }

    public Builder organization_id(String organization_id) {
      this.organization_id = organization_id;
      return this;
    }

    /**
     * Input.fromNullable marks the value as defined even when it is null. page(null) therefore
     * sends an explicit "page": null, unlike never calling this method, which omits page entirely.
     */
    public Builder page(Integer page) {
      this.page = Input.fromNullable(page);
      return this;
    }

    /**
     * Takes an Input directly, so a caller can pass Input.absent() to return page to omission.
     * Only the wrapper itself is rejected when null.
     */
    public Builder pageInput(Input<Integer> page) {
      this.page = Utils.checkNotNull(page, "page == null");
      return this;
    }

    public Builder limit(Integer limit) {
      this.limit = Input.fromNullable(limit);
      return this;
    }

    /**
     * Works like pageInput, for limit.
     */
    public Builder limitInput(Input<Integer> limit) {
      this.limit = Utils.checkNotNull(limit, "limit == null");
      return this;
    }

    /**
     * Checks organization_id here before calling the constructor, which checks it again along with
     * the two Input wrappers.
     */
    public GetPurchasesQuery build() {
      Utils.checkNotNull(organization_id, "organization_id == null");
      return new GetPurchasesQuery(organization_id, page, limit);
    }
  }

  /**
   * Holds the arguments of one query. valueMap is filled once in the constructor and never changed
   * afterwards, and it is transient, so Java serialization skips it.
   */
  public static final class Variables extends Operation.Variables {
    private final String organization_id;

    private final Input<Integer> page;

    private final Input<Integer> limit;

    /**
     * LinkedHashMap keeps insertion order, so entries always come out as organization_id, then
     * page, then limit, with any omitted keys skipped.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String organization_id, Input<Integer> page, Input<Integer> limit) {
      this.organization_id = organization_id;
      this.page = page;
      this.limit = limit;
      this.valueMap.put("organization_id", organization_id);
      // Only defined inputs get a key. With page absent and limit defined as 20, the map is
      // {organization_id=..., limit=20}. A defined null gives a key whose value is null.
      if (page.defined) {
        this.valueMap.put("page", page.value);
      }
      if (limit.defined) {
        this.valueMap.put("limit", limit.value);
      }
    }

    public String organization_id() {
      return organization_id;
    }

    public Input<Integer> page() {
      return page;
    }

    public Input<Integer> limit() {
      return limit;
    }

    /**
     * Read-only view of the internal map, so callers cannot add or remove variables.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Follows the same rules as valueMap: organization_id goes out as the custom ID scalar, and
     * page and limit are written only when defined, possibly with a null value.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return writer -> {
        writer.writeCustom("organization_id", CustomType.ID, organization_id);
        if (page.defined) {
          writer.writeInt("page", page.value);
        }
        if (limit.defined) {
          writer.writeInt("limit", limit.value);
        }
      };
    }
  }

  /**
   * Root of the response. It holds the single productSales object, which must be present.
   */
  public static class Data implements Operation.Data {
    /**
     * The arguments map records, for each argument, that it refers to the query variable of the
     * same name rather than a literal value. These names must match the keys that Variables puts
     * in valueMap.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("productSales", "productSales", new UnmodifiableMapBuilder<String, Object>(3).put("organization_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "organization_id").build()).put("page", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "page").build()).put("limit", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "limit").build()).build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final ProductSales productSales;

    public Data(ProductSales productSales) {
      // A response whose productSales is null fails here with a NullPointerException instead of
      // producing a Data.
      this.productSales = Utils.checkNotNull(productSales, "productSales == null");
    }

    public ProductSales productSales() {
      return this.productSales;
    }

    /**
     * Writes productSales back through its own marshaller, reproducing the shape that the mapper
     * read.
     */
    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeObject($responseFields[0], productSales.marshaller());
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data)) return false;
      Data that = (Data) o;
      return Objects.equals(productSales, that.productSales);
    }

    @Override
    public int hashCode() {
      return Objects.hash(productSales);
    }

    /**
     * Keeps one ProductSales.Mapper as a field, so the same instance reads every nested object
     * handled by this mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final ProductSales.Mapper productSalesFieldMapper = new ProductSales.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The method reference passes the nested reader to ProductSales.Mapper, which builds the
        // inner object before Data wraps it.
        final ProductSales productSales = reader.readObject($responseFields[0], productSalesFieldMapper::map);
        return new Data(productSales);
      }
    }
  }

  /**
   * One page of results: a total count plus the list of sale rows in data.
   */
  public static class ProductSales {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("total", "total", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("data", "data", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Primitive int. A null total from the reader fails when it is unboxed in the mapper, which
     * matches the non-null flag on the field.
     */
    final int total;

    final List<Data1> data;

    public ProductSales(String __typename, int total, List<Data1> data) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.total = total;
      // The list itself must be non-null. It may still be empty, and the marshaller below
      // tolerates null entries.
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
        // The list writer writes each entry through its own marshaller and writes a null entry as
        // null instead of dereferencing it.
        writer.writeList($responseFields[2], data, (List<? extends Data1> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Data1 $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof ProductSales)) return false;
      ProductSales that = (ProductSales) o;
      return Objects.equals(__typename, that.__typename) && total == that.total && Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, total, data);
    }

    public static final class Mapper implements ResponseFieldMapper<ProductSales> {
      final Data1.Mapper data1FieldMapper = new Data1.Mapper();

      @Override
      public ProductSales map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int total = reader.readInt($responseFields[1]);
        // Reads each list element as an object through the shared Data1.Mapper, producing one
        // Data1 per sale row.
        final List<Data1> data = reader.readList($responseFields[2], (ResponseReader.ListItemReader li1) -> li1.readObject(data1FieldMapper::map));
        return new ProductSales(__typename, total, data);
      }
    }
  }

  /**
   * One product sale row, with its product and the account it belongs to.
   */
  public static class Data1 {
    /**
     * Positions in this array are fixed indices used by both the marshaller and the mapper.
     * Inserting a field means shifting every index in both. notes is the only nullable scalar
     * here.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("product_sale_id", "product_sale_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("quantity", "quantity", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("notes", "notes", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("total", "total", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("created_timestamp", "created_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("product", "product", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("account", "account", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String product_sale_id;

    final int quantity;

    final String notes;

    /**
     * A double here, while ProductSales.total is an int, so the two totals go through different
     * reader and writer calls.
     */
    final double total;

    final int created_timestamp;

    final Product product;

    final Account account;

    /**
     * notes is the only field of this constructor left unchecked, because the response may return
     * null for it. Every other reference field must be non-null.
     */
    public Data1(String __typename, String product_sale_id, int quantity, String notes, double total, int created_timestamp, Product product, Account account) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.product_sale_id = Utils.checkNotNull(product_sale_id, "product_sale_id == null");
      this.quantity = quantity;
      this.notes = notes;
      this.total = total;
      this.created_timestamp = created_timestamp;
      this.product = Utils.checkNotNull(product, "product == null");
      this.account = Utils.checkNotNull(account, "account == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String product_sale_id() {
      return this.product_sale_id;
    }

    public int quantity() {
      return this.quantity;
    }

    public String notes() {
      return this.notes;
    }

    public double total() {
      return this.total;
    }

    public int created_timestamp() {
      return this.created_timestamp;
    }

    public Product product() {
      return this.product;
    }

    public Account account() {
      return this.account;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        // The cast is needed because writeCustom takes a CustomTypeField; forCustomType built this
        // entry as one.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], product_sale_id);
        writer.writeInt($responseFields[2], quantity);
        writer.writeString($responseFields[3], notes);
        writer.writeDouble($responseFields[4], total);
        writer.writeInt($responseFields[5], created_timestamp);
        writer.writeObject($responseFields[6], product.marshaller());
        writer.writeObject($responseFields[7], account.marshaller());
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data1)) return false;
      Data1 that = (Data1) o;
      // Compares the primitives with == and the references with Objects.equals, so two rows that
      // both have null notes still count as equal.
      return Objects.equals(__typename, that.__typename) && Objects.equals(product_sale_id, that.product_sale_id) && quantity == that.quantity && Objects.equals(notes, that.notes) && total == that.total && created_timestamp == that.created_timestamp && Objects.equals(product, that.product) && Objects.equals(account, that.account);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, product_sale_id, quantity, notes, total, created_timestamp, product, account);
    }

    /**
     * Holds one mapper each for the nested product and account objects, and reuses them for every
     * row this mapper reads.
     */
    public static final class Mapper implements ResponseFieldMapper<Data1> {
      final Product.Mapper productFieldMapper = new Product.Mapper();

      final Account.Mapper accountFieldMapper = new Account.Mapper();

      @Override
      public Data1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // product_sale_id goes through the custom ID scalar adapter instead of readString,
        // matching CustomType.ID in the field list.
        final String product_sale_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final int quantity = reader.readInt($responseFields[2]);
        final String notes = reader.readString($responseFields[3]);
        final double total = reader.readDouble($responseFields[4]);
        final int created_timestamp = reader.readInt($responseFields[5]);
        final Product product = reader.readObject($responseFields[6], productFieldMapper::map);
        final Account account = reader.readObject($responseFields[7], accountFieldMapper::map);
        return new Data1(__typename, product_sale_id, quantity, notes, total, created_timestamp, product, account);
      }
    }
  }

  /**
   * Product referenced by a sale. All three fields are declared non-null and checked in the
   * constructor.
   */
  public static class Product {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("product_id", "product_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String product_id;

    final String name;

    /**
     * A missing name, id or typename from the response makes this constructor throw.
     */
    public Product(String __typename, String product_id, String name) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.product_id = Utils.checkNotNull(product_id, "product_id == null");
      this.name = Utils.checkNotNull(name, "name == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String product_id() {
      return this.product_id;
    }

    public String name() {
      return this.name;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], product_id);
        writer.writeString($responseFields[2], name);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Product)) return false;
      Product that = (Product) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(product_id, that.product_id) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, product_id, name);
    }

    /**
     * Reads the fields in array order and passes them straight to the constructor.
     */
    public static final class Mapper implements ResponseFieldMapper<Product> {
      @Override
      public Product map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String product_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        return new Product(__typename, product_id, name);
      }
    }
  }

  /**
   * Account referenced by a sale. Unlike Product, its name is nullable, which matches the true
   * flag on that entry.
   */
  public static class Account {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("account_id", "account_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String account_id;

    final String name;

    public Account(String __typename, String account_id, String name) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.account_id = Utils.checkNotNull(account_id, "account_id == null");
      // name is stored without a check, so callers of name() must handle null.
      this.name = name;
    }

    public String __typename() {
      return this.__typename;
    }

    public String account_id() {
      return this.account_id;
    }

    public String name() {
      return this.name;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], account_id);
        // writeString receives the possibly null name as is, in step with the nullable field
        // definition.
        writer.writeString($responseFields[2], name);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Account)) return false;
      Account that = (Account) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(account_id, that.account_id) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, account_id, name);
    }

    /**
     * Same pattern as Product.Mapper, except that a null name passes through into the new Account.
     */
    public static final class Mapper implements ResponseFieldMapper<Account> {
      @Override
      public Account map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String account_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        return new Account(__typename, account_id, name);
      }
    }
  }
}
