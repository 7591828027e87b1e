/*
 * Builds the SaleCreate GraphQL mutation, which asks the server to create a sale of a given
 * quantity of one product for an account at a location within an organization, with optional
 * notes, and reads back the created sale's ids, quantity, subtotal, tax and total. Callers supply
 * arguments through the constructor or the Builder. These are stored in Variables, whose
 * marshaller writes them into the request body that OperationRequestBodyComposer assembles
 * alongside the query document. On the way back, parse hands the JSON to
 * SimpleOperationResponseParser, which drives Data.Mapper and then SaleCreate.Mapper against fixed
 * field tables, and the marshallers walk the same tables in reverse.
 */
package prilatia.net.optixapp;

import com.apollographql.apollo.api.Input;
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

import prilatia.net.optixapp.type.CustomType;

/**
 * The only state is the Variables object built in the constructor, so one instance can be executed
 * or parsed against repeatedly with the same arguments.
 */
public final class SaleCreateMutation implements Mutation<SaleCreateMutation.Data, SaleCreateMutation.Data, SaleCreateMutation.Variables> {
  public static final String OPERATION_ID = "b4cce2e42ac1e892b29cbc56e270d47b596a367fcf8cd61622e211443ea3cc20";

  /**
   * The readable document is minified once at class load; its selection set must stay in step with
   * SaleCreate.$responseFields, because the mapper reads exactly those seven fields by position.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "mutation SaleCreate($organization_id: ID!, $location_id: ID!, $account_id: ID!, $product_id: ID!, $quantity: Int!, $notes: String) {\n"
      + "  saleCreate(organization_id: $organization_id, location_id: $location_id, account_id: $account_id, product_id: $product_id, quantity: $quantity, notes: $notes) {\n"
      + "    __typename\n"
      + "    product_sale_id\n"
      + "    invoice_id\n"
      + "    quantity\n"
      + "    subtotal\n"
      + "    tax\n"
      + "    total\n"
      + "  }\n"
      + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "SaleCreate";
    }
  };

  private final SaleCreateMutation.Variables variables;

  /**
   * The wrapper itself must not be null: Input.absent() leaves the variable out of the request,
   * whereas a defined Input carries its value, which may be null.
   */
  public SaleCreateMutation(String organization_id, String location_id, String account_id, String product_id, int quantity, Input<String> notes) {
    Utils.checkNotNull(organization_id, "organization_id == null");
    Utils.checkNotNull(location_id, "location_id == null");
    Utils.checkNotNull(account_id, "account_id == null");
    // Rejects null for the four ID arguments, but quantity is a primitive with no range check, so
    // zero or negative values go to the server as given.
    Utils.checkNotNull(product_id, "product_id == null");
    Utils.checkNotNull(notes, "notes == null");
    variables = new SaleCreateMutation.Variables(organization_id, location_id, account_id, product_id, quantity, notes);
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
  public SaleCreateMutation.Variables variables() {
    return variables;
  }

  /**
   * Each call returns a fresh mapper whose only state is a nested SaleCreate mapper, so the parser
   * can descend from the root field into the saleCreate object.
   */
  @Override
  public ResponseFieldMapper<SaleCreateMutation.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * Data serves as both the raw and the wrapped result type, so no conversion is needed and the
   * parsed object is returned unchanged.
   */
  @Override
  public SaleCreateMutation.Data wrapData(SaleCreateMutation.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<SaleCreateMutation.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * The ByteString overloads copy the bytes into an okio Buffer and reuse the BufferedSource path;
   * overloads without adapters fall back to ScalarTypeAdapters.DEFAULT, which decides how the ID
   * custom scalar is converted.
   */
  @Override
  public Response<SaleCreateMutation.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<SaleCreateMutation.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<SaleCreateMutation.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * The two shorter overloads fix autoPersistQueries to false and withQueryDocument to true, so
   * the body carries the full query text rather than relying on the server having it stored under
   * OPERATION_ID.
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

  /**
   * Mutable, unsynchronized accumulator whose setters return this for chaining; nothing is
   * validated until build().
   */
  public static final class Builder {
    private String organization_id;

    private String location_id;

    private String account_id;

    private String product_id;

    /**
     * Left unset, quantity stays 0, and build() cannot tell an unset int from an explicit zero.
     */
    private int quantity;

    /**
     * Starts absent so that a builder that never touches notes omits the variable entirely instead
     * of sending null.
     */
    private Input<String> notes = Input.absent();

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

    public Builder account_id(String account_id) {
      this.account_id = account_id;
      return this;
    }

    public Builder product_id(String product_id) {
      this.product_id = product_id;
      return this;
    }

    public Builder quantity(int quantity) {
      this.quantity = quantity;
      return this;
    }

    /**
     * Input.fromNullable marks the value as defined even when notes is null, so notes(null) sends
     * an explicit null, unlike never calling this method.
     */
    public Builder notes(String notes) {
      this.notes = Input.fromNullable(notes);
      return this;
    }

    /**
     * This overload accepts Input.absent(), which drops notes from the request again after it was
     * set.
     */
    public Builder notesInput(Input<String> notes) {
      this.notes = Utils.checkNotNull(notes, "notes == null");
      return this;
    }

    /**
     * Repeats the constructor's ID checks, so a missing ID fails here with its field name in the
     * message, before any request is built.
     */
    public SaleCreateMutation build() {
      Utils.checkNotNull(organization_id, "organization_id == null");
      Utils.checkNotNull(location_id, "location_id == null");
      Utils.checkNotNull(account_id, "account_id == null");
      Utils.checkNotNull(product_id, "product_id == null");
      return new SaleCreateMutation(organization_id, location_id, account_id, product_id, quantity, notes);
    }
  }

  /**
   * Holds the arguments in two forms: typed fields, used by the accessors and by the marshaller
   * that writes the request JSON, and a name-to-value map for consumers of the raw variables.
   */
  public static final class Variables extends Operation.Variables {
    private final String organization_id;

    private final String location_id;

    private final String account_id;

    private final String product_id;

    private final int quantity;

    private final Input<String> notes;

    /**
     * LinkedHashMap keeps entries in insertion order, so valueMap() lists the variables in
     * declaration order; being transient, the map is skipped by Java serialization.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String organization_id, String location_id, String account_id, String product_id, int quantity, Input<String> notes) {
      this.organization_id = organization_id;
      this.location_id = location_id;
      this.account_id = account_id;
      this.product_id = product_id;
      this.quantity = quantity;
      this.notes = notes;
      this.valueMap.put("organization_id", organization_id);
      this.valueMap.put("location_id", location_id);
      this.valueMap.put("account_id", account_id);
      this.valueMap.put("product_id", product_id);
      this.valueMap.put("quantity", quantity);
      // Only a defined notes input gets a map entry: an absent one produces no key, while a
      // defined null produces the key notes mapped to null.
      if (notes.defined) {
        this.valueMap.put("notes", notes.value);
      }
    }

    public String organization_id() {
      return organization_id;
    }

    public String location_id() {
      return location_id;
    }

    public String account_id() {
      return account_id;
    }

    public String product_id() {
      return product_id;
    }

    public int quantity() {
      return quantity;
    }

    public Input<String> notes() {
      return notes;
    }

    /**
     * Returns a read-only view, so callers cannot add or remove variables through it.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * The four IDs are written through the ID custom scalar, so the ScalarTypeAdapters passed when
     * composing the body control their encoding; notes is written only when defined, matching the
     * map above.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return writer -> {
        writer.writeCustom("organization_id", CustomType.ID, organization_id);
        writer.writeCustom("location_id", CustomType.ID, location_id);
        writer.writeCustom("account_id", CustomType.ID, account_id);
        writer.writeCustom("product_id", CustomType.ID, product_id);
        writer.writeInt("quantity", quantity);
        if (notes.defined) {
          writer.writeString("notes", notes.value);
        }
      };
    }
  }

  /**
   * Root of the response: the mutation returns a single saleCreate object, which is required to be
   * non-null both by its field definition and by the constructor check.
   */
  public static class Data implements Operation.Data {
    /**
     * Each argument of saleCreate is recorded as a reference to a variable by name rather than as
     * a literal value; for example, the quantity argument maps to the quantity variable. The false
     * flag marks the field as non-optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("saleCreate", "saleCreate", new UnmodifiableMapBuilder<String, Object>(6).put("organization_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "organization_id").build()).put("location_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "location_id").build()).put("account_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "account_id").build()).put("product_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "product_id").build()).put("quantity", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "quantity").build()).put("notes", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "notes").build()).build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final SaleCreate saleCreate;

    public Data(SaleCreate saleCreate) {
      this.saleCreate = Utils.checkNotNull(saleCreate, "saleCreate == null");
    }

    public SaleCreate saleCreate() {
      return this.saleCreate;
    }

    /**
     * Serializes back into response form by delegating the nested object to SaleCreate's
     * marshaller, the inverse of Mapper.map.
     */
    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeObject($responseFields[0], saleCreate.marshaller());
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data)) return false;
      Data that = (Data) o;
      return Objects.equals(saleCreate, that.saleCreate);
    }

    @Override
    public int hashCode() {
      return Objects.hash(saleCreate);
    }

    /**
     * Holds no per-response state, only the nested mapper instance, so it can be reused across
     * reads.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final SaleCreate.Mapper saleCreateFieldMapper = new SaleCreate.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The reader resolves the saleCreate object and passes its nested reader to
        // SaleCreate.Mapper.map; a null object here fails in the Data constructor.
        final SaleCreate saleCreate = reader.readObject($responseFields[0], saleCreateFieldMapper::map);
        return new Data(saleCreate);
      }
    }
  }

  /**
   * Payload of the created sale: two ID values, the quantity, and three amounts held as doubles.
   */
  public static class SaleCreate {
    /**
     * Index order matters: marshaller() and Mapper.map() address these entries by position and
     * cast entries 1 and 2 to CustomTypeField, so reordering or inserting a field requires
     * updating both. Only invoice_id is marked optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("product_sale_id", "product_sale_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("invoice_id", "invoice_id", null, true, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("quantity", "quantity", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("subtotal", "subtotal", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("tax", "tax", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("total", "total", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String product_sale_id;

    final String invoice_id;

    final int quantity;

    final double subtotal;

    final double tax;

    final double total;

    /**
     * Only __typename and product_sale_id are null-checked; invoice_id may be null, matching its
     * optional flag, and the numeric fields are primitives.
     */
    public SaleCreate(String __typename, String product_sale_id, String invoice_id, int quantity, double subtotal, double tax, double total) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.product_sale_id = Utils.checkNotNull(product_sale_id, "product_sale_id == null");
      this.invoice_id = invoice_id;
      this.quantity = quantity;
      this.subtotal = subtotal;
      this.tax = tax;
      this.total = total;
    }

    public String __typename() {
      return this.__typename;
    }

    public String product_sale_id() {
      return this.product_sale_id;
    }

    public String invoice_id() {
      return this.invoice_id;
    }

    public int quantity() {
      return this.quantity;
    }

    public double subtotal() {
      return this.subtotal;
    }

    public double tax() {
      return this.tax;
    }

    public double total() {
      return this.total;
    }

    /**
     * Writes the fields in the same order and with the same types as Mapper reads them, so a
     * map-then-marshal round trip reproduces the same values.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], product_sale_id);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], invoice_id);
        writer.writeInt($responseFields[3], quantity);
        writer.writeDouble($responseFields[4], subtotal);
        writer.writeDouble($responseFields[5], tax);
        writer.writeDouble($responseFields[6], total);
      };
    }

    /**
     * Compares every field including __typename; the amounts are compared with ==, so two sales
     * match only when each double is exactly equal.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof SaleCreate)) return false;
      SaleCreate that = (SaleCreate) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(product_sale_id, that.product_sale_id) && Objects.equals(invoice_id, that.invoice_id) && quantity == that.quantity && subtotal == that.subtotal && tax == that.tax && total == that.total;
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, product_sale_id, invoice_id, quantity, subtotal, tax, total);
    }

    public static final class Mapper implements ResponseFieldMapper<SaleCreate> {
      @Override
      public SaleCreate map(ResponseReader reader) {
        // Reads follow $responseFields order; readCustomType converts the ID scalar through the
        // adapters given to parse, and invoice_id can come back null because its field is
        // optional.
        final String __typename = reader.readString($responseFields[0]);
        final String product_sale_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String invoice_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        final int quantity = reader.readInt($responseFields[3]);
        final double subtotal = reader.readDouble($responseFields[4]);
        final double tax = reader.readDouble($responseFields[5]);
        final double total = reader.readDouble($responseFields[6]);
        return new SaleCreate(__typename, product_sale_id, invoice_id, quantity, subtotal, tax, total);
      }
    }
  }
}
