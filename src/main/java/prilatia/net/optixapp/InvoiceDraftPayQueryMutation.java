/*
 * Runs a GraphQL mutation that pays a draft invoice for an account with a payment method id, and
 * maps the reply to the new invoice's id. Callers build it through the constructor or the Builder,
 * which both check the two arguments and store them in Variables. Variables writes those arguments
 * into the request body. Data.Mapper and InvoiceDraftPay.Mapper read the response back into value
 * objects with equals and hashCode. Every parse overload ends in one call that uses the default
 * scalar adapters when none are given, and the composeRequestBody overloads differ only in the
 * flags and adapters they pass.
 */
package prilatia.net.optixapp;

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

import prilatia.net.optixapp.type.AccountInput;
import prilatia.net.optixapp.type.CustomType;

public final class InvoiceDraftPayQueryMutation implements Mutation<InvoiceDraftPayQueryMutation.Data, InvoiceDraftPayQueryMutation.Data, InvoiceDraftPayQueryMutation.Variables> {
  /**
   * Fixed id returned by operationId(), the same for every instance whatever its variables.
   */
  public static final String OPERATION_ID = "88b881576fff45a3be003b2d22f6ce284ddf9293c611cdf46789e35eea4826d4";

  /**
   * Minified once when the class loads and shared by all instances; the __typename and invoice_id
   * it selects must match the fields InvoiceDraftPay.Mapper reads.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "mutation InvoiceDraftPayQuery($account: AccountInput!, $pm_id: ID!) {\n"
      + "  invoiceDraftPay(account: $account, pm_id: $pm_id) {\n"
      + "    __typename\n"
      + "    invoice_id\n"
      + "  }\n"
      + "}"
  );

  /**
   * Name returned by name(); it matches the operation name written inside QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "InvoiceDraftPayQuery";
    }
  };

  private final InvoiceDraftPayQueryMutation.Variables variables;

  /**
   * Both arguments are required: a null account or pm_id fails here before any Variables exist, so
   * variables() never returns a half-filled set.
   */
  public InvoiceDraftPayQueryMutation(AccountInput account, String pm_id) {
    Utils.checkNotNull(account, "account == null");
    Utils.checkNotNull(pm_id, "pm_id == null");
    variables = new InvoiceDraftPayQueryMutation.Variables(account, pm_id);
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
  public InvoiceDraftPayQueryMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<InvoiceDraftPayQueryMutation.Data> responseFieldMapper() {
    // A new Mapper for each call, each with its own nested InvoiceDraftPay mapper.
    return new Data.Mapper();
  }

  @Override
  public InvoiceDraftPayQueryMutation.Data wrapData(InvoiceDraftPayQueryMutation.Data data) {
    // Data serves as both the raw and the wrapped type here, so the parsed data is returned
    // unchanged.
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<InvoiceDraftPayQueryMutation.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every other parse overload ends here; the parser reads the reply and builds Data through
    // responseFieldMapper().
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<InvoiceDraftPayQueryMutation.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an okio Buffer so they go through the same stream-based parse.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<InvoiceDraftPayQueryMutation.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<InvoiceDraftPayQueryMutation.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Sends the full query document with automatic persisted queries off, like the no-argument
    // overload but with scalar adapters supplied by the caller.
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
   * Setters can be called in any order and may leave a field null until build(), which applies the
   * same null checks as the constructor.
   */
  public static final class Builder {
    private AccountInput account;

    private String pm_id;

    Builder() {
    }

    public Builder account(AccountInput account) {
      this.account = account;
      return this;
    }

    public Builder pm_id(String pm_id) {
      this.pm_id = pm_id;
      return this;
    }

    public InvoiceDraftPayQueryMutation build() {
      Utils.checkNotNull(account, "account == null");
      Utils.checkNotNull(pm_id, "pm_id == null");
      return new InvoiceDraftPayQueryMutation(account, pm_id);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final AccountInput account;

    private final String pm_id;

    /**
     * A LinkedHashMap keeps insertion order, so valueMap() lists account before pm_id.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(AccountInput account, String pm_id) {
      this.account = account;
      this.pm_id = pm_id;
      this.valueMap.put("account", account);
      this.valueMap.put("pm_id", pm_id);
    }

    public AccountInput account() {
      return account;
    }

    public String pm_id() {
      return pm_id;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Read-only view, so callers cannot add or remove variables after construction.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes account as a nested input object through its own marshaller, and pm_id as the ID
      // custom type, which the scalar adapters passed to composeRequestBody convert.
      return writer -> {
        writer.writeObject("account", account.marshaller());
        writer.writeCustom("pm_id", CustomType.ID, pm_id);
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * One root field whose two arguments refer to the account and pm_id variables by name; both
     * marshaller() and Mapper use this entry at index 0.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("invoiceDraftPay", "invoiceDraftPay", new UnmodifiableMapBuilder<String, Object>(2).put("account", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "account").build()).put("pm_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "pm_id").build()).build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final InvoiceDraftPay invoiceDraftPay;

    public Data(InvoiceDraftPay invoiceDraftPay) {
      // The field is marked non-optional, so a reply with a null invoiceDraftPay fails here during
      // mapping instead of producing empty Data.
      this.invoiceDraftPay = Utils.checkNotNull(invoiceDraftPay, "invoiceDraftPay == null");
    }

    public InvoiceDraftPay invoiceDraftPay() {
      return this.invoiceDraftPay;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeObject($responseFields[0], invoiceDraftPay.marshaller());
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data)) return false;
      Data that = (Data) o;
      return Objects.equals(invoiceDraftPay, that.invoiceDraftPay);
    }

    @Override
    public int hashCode() {
      return Objects.hash(invoiceDraftPay);
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Mapper and reused on each map call; it keeps no state between calls.
       */
      final InvoiceDraftPay.Mapper invoiceDraftPayFieldMapper = new InvoiceDraftPay.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject passes a nested reader for the invoiceDraftPay object to
        // InvoiceDraftPay.Mapper and returns the object that mapper builds.
        final InvoiceDraftPay invoiceDraftPay = reader.readObject($responseFields[0], invoiceDraftPayFieldMapper::map);
        return new Data(invoiceDraftPay);
      }
    }
  }

  public static class InvoiceDraftPay {
    /**
     * Order matters: marshaller() and Mapper address these fields by index, 0 for __typename and 1
     * for invoice_id. Their casts to CustomTypeField rely on entry 1 being built with
     * forCustomType.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("invoice_id", "invoice_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String invoice_id;

    public InvoiceDraftPay(String __typename, String invoice_id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Both fields are declared non-optional, so a missing type name or invoice id stops
      // construction with the given message.
      this.invoice_id = Utils.checkNotNull(invoice_id, "invoice_id == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String invoice_id() {
      return this.invoice_id;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], invoice_id);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof InvoiceDraftPay)) return false;
      InvoiceDraftPay that = (InvoiceDraftPay) o;
      // Two replies are equal only when both the type name and the invoice id match.
      return Objects.equals(__typename, that.__typename) && Objects.equals(invoice_id, that.invoice_id);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, invoice_id);
    }

    public static final class Mapper implements ResponseFieldMapper<InvoiceDraftPay> {
      @Override
      public InvoiceDraftPay map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The ID custom type is read as a String; the scalar adapters in use decide how the raw
        // value is converted.
        final String invoice_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        return new InvoiceDraftPay(__typename, invoice_id);
      }
    }
  }
}
