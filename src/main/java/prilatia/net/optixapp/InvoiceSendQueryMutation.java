/*
 * Builds and decodes a GraphQL mutation, named InvoiceSendQuery, that takes an invoice ID and an
 * email and returns an invoiceSend object with __typename, invoice_id and email. The constructor
 * or the Builder requires both arguments and packs them into Variables. The Apollo runtime then
 * composes the request from the document, the identifier and those variables. Parsing runs
 * Data.Mapper, which reads the required invoiceSend object through InvoiceSend.Mapper. Each
 * response class reads and writes its fields by index into its static $responseFields array.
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

public final class InvoiceSendQueryMutation implements Mutation<InvoiceSendQueryMutation.Data, InvoiceSendQueryMutation.Data, InvoiceSendQueryMutation.Variables> {
  /**
   * Constant identifier returned by operationId(); it is kept as a literal and is not computed
   * from the document here.
   */
  public static final String OPERATION_ID = "fa3cee4090614e43eaee142aae2a0d79b0834b644637ff481415e8065f662590";

  /**
   * Every field selected here has an entry in InvoiceSend.$responseFields. Adding a field means
   * updating that array, the constructor, mapper, marshaller, equals and hashCode.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "mutation InvoiceSendQuery($invoice_id: ID!, $email: String!) {\n"
      + "  invoiceSend(invoice_id: $invoice_id, email: $email) {\n"
      + "    __typename\n"
      + "    invoice_id\n"
      + "    email\n"
      + "  }\n"
      + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      // Reports the name written in the document, which differs from the class name.
      return "InvoiceSendQuery";
    }
  };

  private final InvoiceSendQueryMutation.Variables variables;

  /**
   * Both arguments are required, matching ID! and String! in the document, so a null fails here
   * before Variables is built.
   */
  public InvoiceSendQueryMutation(String invoice_id, String email) {
    Utils.checkNotNull(invoice_id, "invoice_id == null");
    Utils.checkNotNull(email, "email == null");
    variables = new InvoiceSendQueryMutation.Variables(invoice_id, email);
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
  public InvoiceSendQueryMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<InvoiceSendQueryMutation.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public InvoiceSendQueryMutation.Data wrapData(InvoiceSendQueryMutation.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<InvoiceSendQueryMutation.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<InvoiceSendQueryMutation.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<InvoiceSendQueryMutation.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<InvoiceSendQueryMutation.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Defaults to no automatic persisted-query mode, with the full document included in the body.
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
    private String invoice_id;

    private String email;

    Builder() {
    }

    public Builder invoice_id(String invoice_id) {
      this.invoice_id = invoice_id;
      return this;
    }

    public Builder email(String email) {
      this.email = email;
      return this;
    }

    public InvoiceSendQueryMutation build() {
      // Both Builder fields start as null, so build rejects a builder on which either setter was
      // skipped or was given null.
      Utils.checkNotNull(invoice_id, "invoice_id == null");
      Utils.checkNotNull(email, "email == null");
      return new InvoiceSendQueryMutation(invoice_id, email);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String invoice_id;

    private final String email;

    /**
     * Insertion order keeps invoice_id before email. Both keys are always present because neither
     * argument is optional.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String invoice_id, String email) {
      this.invoice_id = invoice_id;
      this.email = email;
      this.valueMap.put("invoice_id", invoice_id);
      this.valueMap.put("email", email);
    }

    public String invoice_id() {
      return invoice_id;
    }

    public String email() {
      return email;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot change the variables sent.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return writer -> {
        // invoice_id is written through the adapter for the ID custom scalar and email as a plain
        // string. The keys and their order match valueMap.
        writer.writeCustom("invoice_id", CustomType.ID, invoice_id);
        writer.writeString("email", email);
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map ties both invoiceSend arguments to the operation variables of the same
     * names; the false flag marks the field as required.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("invoiceSend", "invoiceSend", new UnmodifiableMapBuilder<String, Object>(2).put("invoice_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "invoice_id").build()).put("email", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "email").build()).build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final InvoiceSend invoiceSend;

    public Data(InvoiceSend invoiceSend) {
      // invoiceSend is declared non-optional, so a null is rejected at construction.
      this.invoiceSend = Utils.checkNotNull(invoiceSend, "invoiceSend == null");
    }

    public InvoiceSend invoiceSend() {
      return this.invoiceSend;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeObject($responseFields[0], invoiceSend.marshaller());
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data)) return false;
      Data that = (Data) o;
      return Objects.equals(invoiceSend, that.invoiceSend);
    }

    @Override
    public int hashCode() {
      return Objects.hash(invoiceSend);
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final InvoiceSend.Mapper invoiceSendFieldMapper = new InvoiceSend.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The nested reader for invoiceSend is handed to the shared InvoiceSend mapper, which is
        // created once per Data.Mapper.
        final InvoiceSend invoiceSend = reader.readObject($responseFields[0], invoiceSendFieldMapper::map);
        return new Data(invoiceSend);
      }
    }
  }

  public static class InvoiceSend {
    /**
     * All three fields are non-optional, and the constructor null-checks each one. Indices 0 to 2
     * are shared by the marshaller and the mapper, so their order must not change on its own.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("invoice_id", "invoice_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("email", "email", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String invoice_id;

    final String email;

    public InvoiceSend(String __typename, String invoice_id, String email) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.invoice_id = Utils.checkNotNull(invoice_id, "invoice_id == null");
      this.email = Utils.checkNotNull(email, "email == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String invoice_id() {
      return this.invoice_id;
    }

    public String email() {
      return this.email;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        // The cast is needed because writeCustom takes the CustomTypeField subtype that
        // forCustomType produced at index 1.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], invoice_id);
        writer.writeString($responseFields[2], email);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof InvoiceSend)) return false;
      InvoiceSend that = (InvoiceSend) o;
      // Value equality over all three fields.
      return Objects.equals(__typename, that.__typename) && Objects.equals(invoice_id, that.invoice_id) && Objects.equals(email, that.email);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, invoice_id, email);
    }

    public static final class Mapper implements ResponseFieldMapper<InvoiceSend> {
      @Override
      public InvoiceSend map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readCustomType converts the raw ID through the scalar adapters given to parse, and the
        // result is held as a String.
        final String invoice_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String email = reader.readString($responseFields[2]);
        return new InvoiceSend(__typename, invoice_id, email);
      }
    }
  }
}
