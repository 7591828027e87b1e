/*
 * Builds and runs one GraphQL mutation that pays an invoice with a given pm_id and reads back the
 * invoice_id the server returns. Builder or the constructor packs both required ID arguments into
 * Variables, which are written as ID scalars next to QUERY_DOCUMENT and/or OPERATION_ID. Responses
 * flow through SimpleOperationResponseParser, then Data.Mapper, then InvoicePay.Mapper, each
 * reading by index from its own $responseFields array. The marshallers write the same fields back
 * by the same indices in the same order.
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

import prilatia.net.optixapp.type.CustomType;

public final class InvoicePayQueryMutation implements Mutation<InvoicePayQueryMutation.Data, InvoicePayQueryMutation.Data, InvoicePayQueryMutation.Variables> {
  /**
   * Returned by operationId() and sent according to the composeRequestBody flags; it names this
   * exact mutation text, so an edit to QUERY_DOCUMENT needs a matching new value.
   */
  public static final String OPERATION_ID = "ff0646affbb1740ad247d1293faa495f933447a1b1b54d551bf9fee82ffe51f8";

  /**
   * Both variables are declared ID!, so neither may be left out. The selection asks for only
   * __typename and invoice_id, which must match InvoicePay's $responseFields.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "mutation InvoicePayQuery($invoice_id: ID!, $pm_id: ID!) {\n"
      + "  invoicePay(invoice_id: $invoice_id, pm_id: $pm_id) {\n"
      + "    __typename\n"
      + "    invoice_id\n"
      + "  }\n"
      + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "InvoicePayQuery";
    }
  };

  private final InvoicePayQueryMutation.Variables variables;

  /**
   * There are no Input wrappers here, so both arguments are always sent and neither can be null.
   */
  public InvoicePayQueryMutation(String invoice_id, String pm_id) {
    Utils.checkNotNull(invoice_id, "invoice_id == null");
    Utils.checkNotNull(pm_id, "pm_id == null");
    variables = new InvoicePayQueryMutation.Variables(invoice_id, pm_id);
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
  public InvoicePayQueryMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<InvoicePayQueryMutation.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public InvoicePayQueryMutation.Data wrapData(InvoicePayQueryMutation.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * All four parse overloads end here. ByteString input is copied into an okio Buffer first, and a
   * missing adapters argument becomes ScalarTypeAdapters.DEFAULT.
   */
  @Override
  public Response<InvoicePayQueryMutation.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<InvoicePayQueryMutation.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<InvoicePayQueryMutation.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<InvoicePayQueryMutation.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Fixed defaults: automatic persisted queries off and the full mutation text included.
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
   * Both fields start null. build() rejects whichever is still missing; for example,
   * builder().invoice_id("i1").build() throws with the message "pm_id == null".
   */
  public static final class Builder {
    private String invoice_id;

    private String pm_id;

    Builder() {
    }

    public Builder invoice_id(String invoice_id) {
      this.invoice_id = invoice_id;
      return this;
    }

    public Builder pm_id(String pm_id) {
      this.pm_id = pm_id;
      return this;
    }

    public InvoicePayQueryMutation build() {
      Utils.checkNotNull(invoice_id, "invoice_id == null");
      Utils.checkNotNull(pm_id, "pm_id == null");
      return new InvoicePayQueryMutation(invoice_id, pm_id);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String invoice_id;

    private final String pm_id;

    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    /**
     * Both keys are always present, in invoice_id then pm_id order, because neither argument is
     * optional.
     */
    Variables(String invoice_id, String pm_id) {
      this.invoice_id = invoice_id;
      this.pm_id = pm_id;
      this.valueMap.put("invoice_id", invoice_id);
      this.valueMap.put("pm_id", pm_id);
    }

    public String invoice_id() {
      return invoice_id;
    }

    public String pm_id() {
      return pm_id;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes both values as the ID custom type, in the same order as valueMap.
      return writer -> {
        writer.writeCustom("invoice_id", CustomType.ID, invoice_id);
        writer.writeCustom("pm_id", CustomType.ID, pm_id);
      };
    }
  }

  /**
   * invoicePay is required here: the false flag in $responseFields marks it non-optional, and the
   * constructor throws on null, so a response with a null invoicePay fails while it is being
   * mapped.
   */
  public static class Data implements Operation.Data {
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("invoicePay", "invoicePay", new UnmodifiableMapBuilder<String, Object>(2).put("invoice_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "invoice_id").build()).put("pm_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "pm_id").build()).build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final InvoicePay invoicePay;

    public Data(InvoicePay invoicePay) {
      this.invoicePay = Utils.checkNotNull(invoicePay, "invoicePay == null");
    }

    public InvoicePay invoicePay() {
      return this.invoicePay;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        // No null check is needed, because the constructor already rejects a null invoicePay.
        writer.writeObject($responseFields[0], invoicePay.marshaller());
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data)) return false;
      Data that = (Data) o;
      return Objects.equals(invoicePay, that.invoicePay);
    }

    @Override
    public int hashCode() {
      return Objects.hash(invoicePay);
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final InvoicePay.Mapper invoicePayFieldMapper = new InvoicePay.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final InvoicePay invoicePay = reader.readObject($responseFields[0], invoicePayFieldMapper::map);
        return new Data(invoicePay);
      }
    }
  }

  /**
   * Result of the mutation. invoice_id is read through the ID custom type, so its string form
   * depends on the scalar adapters in use.
   */
  public static class InvoicePay {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("invoice_id", "invoice_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String invoice_id;

    public InvoicePay(String __typename, String invoice_id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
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
      if (!(o instanceof InvoicePay)) return false;
      InvoicePay that = (InvoicePay) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(invoice_id, that.invoice_id);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, invoice_id);
    }

    /**
     * Keeps no state; it reads index 0 as a plain string and index 1 through the ID custom type,
     * then relies on the constructor to reject nulls.
     */
    public static final class Mapper implements ResponseFieldMapper<InvoicePay> {
      @Override
      public InvoicePay map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String invoice_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        return new InvoicePay(__typename, invoice_id);
      }
    }
  }
}
