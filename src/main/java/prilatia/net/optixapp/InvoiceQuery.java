/*
 * Builds and decodes one GraphQL query that fetches a page of an organization's invoices through
 * the Apollo runtime. A caller creates it through the constructor or the Builder, and either way
 * the arguments are packed into Variables. The runtime then asks the query for its document,
 * identifier and variables to compose a request body, and hands the response bytes back to parse.
 * Parsing runs Data.Mapper, which reads the invoices object through Invoices.Mapper, each list
 * item through Data1.Mapper and each nested team through Team.Mapper. Each response class pairs a
 * static $responseFields array with a mapper that reads fields and a marshaller that writes them,
 * both by the same array indices.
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

public final class InvoiceQuery implements Query<InvoiceQuery.Data, InvoiceQuery.Data, InvoiceQuery.Variables> {
  /**
   * Constant identifier handed to the runtime by operationId(); it is kept as a literal and is not
   * computed from QUERY_DOCUMENT here.
   */
  public static final String OPERATION_ID = "20c465f42aae508ae2dc2120ba8e94438e6d7f614a59fe0c8486412b94662f56";

  /**
   * The document is minified once, at class load. Every field it selects, each __typename
   * included, has a matching entry in one of the $responseFields arrays below. Adding a field here
   * therefore means adding it there too, and to the matching constructor, mapper, marshaller,
   * equals and hashCode.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "query InvoiceQuery($organization_id: ID!, $limit: Int, $page: Int, $include_paid: Boolean, $include_upcoming: Boolean) {\n"
      + "  invoices(organization_id: $organization_id, limit: $limit, page: $page, include_paid: $include_paid, include_upcoming: $include_upcoming) {\n"
      + "    __typename\n"
      + "    total\n"
      + "    data {\n"
      + "      __typename\n"
      + "      invoice_id\n"
      + "      number\n"
      + "      is_paid\n"
      + "      is_processing\n"
      + "      is_void\n"
      + "      is_overdue\n"
      + "      is_due\n"
      + "      is_upcoming\n"
      + "      due_timestamp\n"
      + "      total\n"
      + "      balance\n"
      + "      team {\n"
      + "        __typename\n"
      + "        team_id\n"
      + "        name\n"
      + "      }\n"
      + "    }\n"
      + "  }\n"
      + "}"
  );

  /**
   * A single shared instance, so every query object reports the same name, which matches the name
   * written in the document.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "InvoiceQuery";
    }
  };

  /**
   * Built once in the constructor and never replaced, so a query object carries a fixed set of
   * arguments for its whole life.
   */
  private final InvoiceQuery.Variables variables;

  /**
   * Each Input wrapper must itself be non-null. To leave an optional argument out of the request,
   * pass Input.absent(); a null wrapper fails checkNotNull rather than meaning "not given".
   * organization_id is required, matching ID! in the document.
   */
  public InvoiceQuery(String organization_id, Input<Integer> limit, Input<Integer> page, Input<Boolean> include_paid, Input<Boolean> include_upcoming) {
    Utils.checkNotNull(organization_id, "organization_id == null");
    Utils.checkNotNull(limit, "limit == null");
    Utils.checkNotNull(page, "page == null");
    Utils.checkNotNull(include_paid, "include_paid == null");
    Utils.checkNotNull(include_upcoming, "include_upcoming == null");
    variables = new InvoiceQuery.Variables(organization_id, limit, page, include_paid, include_upcoming);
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
  public InvoiceQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<InvoiceQuery.Data> responseFieldMapper() {
    // Returns a new mapper on each call; the mapper holds only its child mappers and no request
    // state.
    return new Data.Mapper();
  }

  @Override
  public InvoiceQuery.Data wrapData(InvoiceQuery.Data data) {
    // Data is already the final result type, so the parsed data is returned without wrapping.
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<InvoiceQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every parse overload ends here; SimpleOperationResponseParser reads the response and runs
    // responseFieldMapper() over its data part.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<InvoiceQuery.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so that the BufferedSource overload can read them.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<InvoiceQuery.Data> parse(BufferedSource source) throws IOException {
    // The overloads without an adapters argument fall back to ScalarTypeAdapters.DEFAULT.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<InvoiceQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // The false and true flags mean no automatic persisted-query mode and the full document
    // included in the body, the same defaults as the no-argument overload.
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
   * Optional arguments start as Input.absent(), so any setter that is never called leaves that
   * argument out of both valueMap and the marshalled variables.
   */
  public static final class Builder {
    private String organization_id;

    private Input<Integer> limit = Input.absent();

    private Input<Integer> page = Input.absent();

    private Input<Boolean> include_paid = Input.absent();

    private Input<Boolean> include_upcoming = Input.absent();

    Builder() {
    }

    public Builder organization_id(String organization_id) {
      this.organization_id = organization_id;
      return this;
    }

    public Builder limit(Integer limit) {
      // fromNullable marks the input as defined even when the value is null. So limit(null) sends
      // an explicit null, while never calling limit omits the key altogether. The other plain
      // setters below follow the same rule.
      this.limit = Input.fromNullable(limit);
      return this;
    }

    public Builder limitInput(Input<Integer> limit) {
      // Stores the wrapper as given, so a caller can pass Input.absent() to undo an earlier
      // limit(...) call; only a null wrapper is rejected. The other *Input setters work the same
      // way.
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

    public Builder include_paid(Boolean include_paid) {
      this.include_paid = Input.fromNullable(include_paid);
      return this;
    }

    public Builder include_paidInput(Input<Boolean> include_paid) {
      this.include_paid = Utils.checkNotNull(include_paid, "include_paid == null");
      return this;
    }

    public Builder include_upcoming(Boolean include_upcoming) {
      this.include_upcoming = Input.fromNullable(include_upcoming);
      return this;
    }

    public Builder include_upcomingInput(Input<Boolean> include_upcoming) {
      this.include_upcoming = Utils.checkNotNull(include_upcoming, "include_upcoming == null");
      return this;
    }

    public InvoiceQuery build() {
      // organization_id has no default, so build fails here if organization_id(...) was never
      // called or was given null.
      Utils.checkNotNull(organization_id, "organization_id == null");
      return new InvoiceQuery(organization_id, limit, page, include_paid, include_upcoming);
    }
  }

  /**
   * Immutable holder of the arguments in two forms: the raw Input fields used by the marshaller,
   * and an ordered valueMap that the runtime reads by variable name.
   */
  public static final class Variables extends Operation.Variables {
    private final String organization_id;

    private final Input<Integer> limit;

    private final Input<Integer> page;

    private final Input<Boolean> include_paid;

    private final Input<Boolean> include_upcoming;

    /**
     * LinkedHashMap keeps insertion order, so organization_id is always the first key, followed by
     * whichever optional inputs are defined, in declaration order.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String organization_id, Input<Integer> limit, Input<Integer> page, Input<Boolean> include_paid, Input<Boolean> include_upcoming) {
      this.organization_id = organization_id;
      this.limit = limit;
      this.page = page;
      this.include_paid = include_paid;
      this.include_upcoming = include_upcoming;
      // organization_id is added unconditionally; each optional argument below is added only when
      // its Input is defined. Example: organization_id "org" with page(2) and nothing else yields
      // {organization_id=org, page=2}, and limit, include_paid and include_upcoming do not appear
      // as keys at all.
      this.valueMap.put("organization_id", organization_id);
      if (limit.defined) {
        this.valueMap.put("limit", limit.value);
      }
      if (page.defined) {
        this.valueMap.put("page", page.value);
      }
      if (include_paid.defined) {
        this.valueMap.put("include_paid", include_paid.value);
      }
      if (include_upcoming.defined) {
        this.valueMap.put("include_upcoming", include_upcoming.value);
      }
    }

    public String organization_id() {
      return organization_id;
    }

    public Input<Integer> limit() {
      return limit;
    }

    public Input<Integer> page() {
      return page;
    }

    public Input<Boolean> include_paid() {
      return include_paid;
    }

    public Input<Boolean> include_upcoming() {
      return include_upcoming;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view of the internal map, so callers cannot add or drop variables.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the same keys as valueMap, in the same order and under the same defined checks, so
      // the two must be changed together. organization_id goes through CustomType.ID so that it is
      // encoded by the adapter for the ID scalar.
      return writer -> {
        writer.writeCustom("organization_id", CustomType.ID, organization_id);
        if (limit.defined) {
          writer.writeInt("limit", limit.value);
        }
        if (page.defined) {
          writer.writeInt("page", page.value);
        }
        if (include_paid.defined) {
          writer.writeBoolean("include_paid", include_paid.value);
        }
        if (include_upcoming.defined) {
          writer.writeBoolean("include_upcoming", include_upcoming.value);
        }
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The argument map points each of the five arguments of invoices at the operation variable of
     * the same name, with kind Variable, rather than at a literal value. The false flag marks
     * invoices as a required field.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("invoices", "invoices", new UnmodifiableMapBuilder<String, Object>(5).put("organization_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "organization_id").build()).put("limit", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "limit").build()).put("page", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "page").build()).put("include_paid", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "include_paid").build()).put("include_upcoming", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "include_upcoming").build()).build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final Invoices invoices;

    public Data(Invoices invoices) {
      // invoices is declared non-optional, so a null is rejected here when the object is
      // constructed.
      this.invoices = Utils.checkNotNull(invoices, "invoices == null");
    }

    public Invoices invoices() {
      return this.invoices;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        // Index 0 must stay the invoices field, because the mapper reads the same index.
        writer.writeObject($responseFields[0], invoices.marshaller());
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data)) return false;
      Data that = (Data) o;
      return Objects.equals(invoices, that.invoices);
    }

    @Override
    public int hashCode() {
      return Objects.hash(invoices);
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * The child mapper is created once per Data.Mapper and reused on every read.
       */
      final Invoices.Mapper invoicesFieldMapper = new Invoices.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject passes a nested reader, positioned on the invoices object, to the child
        // mapper, and returns what that mapper builds.
        final Invoices invoices = reader.readObject($responseFields[0], invoicesFieldMapper::map);
        return new Data(invoices);
      }
    }
  }

  /**
   * Holds an integer total plus the list of invoice items in data.
   */
  public static class Invoices {
    /**
     * The order of this array fixes indices 0 to 2, which the mapper and the marshaller use; data
     * is a required list whose elements are read as Data1 objects.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("total", "total", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("data", "data", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final int total;

    final List<Data1> data;

    public Invoices(String __typename, int total, List<Data1> data) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.total = total;
      // Only the list itself is null-checked; its elements are not checked.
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
          // Each element is written through its own marshaller. A null element is written as a
          // null object, so the written list keeps the same length.
          for (Data1 $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Invoices)) return false;
      Invoices that = (Invoices) o;
      // Value equality over all three fields; the list comparison uses Data1.equals on each
      // element.
      return Objects.equals(__typename, that.__typename) && total == that.total && Objects.equals(data, that.data);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, total, data);
    }

    public static final class Mapper implements ResponseFieldMapper<Invoices> {
      final Data1.Mapper data1FieldMapper = new Data1.Mapper();

      @Override
      public Invoices map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int total = reader.readInt($responseFields[1]);
        // Each list element is read as an object by the shared Data1 mapper, and the resulting
        // list is passed to the constructor unchanged.
        final List<Data1> data = reader.readList($responseFields[2], (ResponseReader.ListItemReader li1) -> li1.readObject(data1FieldMapper::map));
        return new Invoices(__typename, total, data);
      }
    }
  }

  /**
   * One invoice item. Fields marked optional in $responseFields (number, total, balance, team) are
   * nullable references; the others are primitives or strings that are null-checked.
   */
  public static class Data1 {
    /**
     * Indices 0 to 12 here are the contract with Mapper.map and marshaller, which address fields
     * by position. Inserting a field shifts every later index, so all three must be changed
     * together.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("invoice_id", "invoice_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("number", "number", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("is_paid", "is_paid", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("is_processing", "is_processing", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("is_void", "is_void", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("is_overdue", "is_overdue", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("is_due", "is_due", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("is_upcoming", "is_upcoming", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("due_timestamp", "due_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("total", "total", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("balance", "balance", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("team", "team", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String invoice_id;

    final String number;

    final boolean is_paid;

    final boolean is_processing;

    final boolean is_void;

    final boolean is_overdue;

    final boolean is_due;

    final boolean is_upcoming;

    final int due_timestamp;

    /**
     * A boxed Double because total is declared optional; it may be null when the response carries
     * no value. balance works the same way.
     */
    final Double total;

    final Double balance;

    final Team team;

    public Data1(String __typename, String invoice_id, String number, boolean is_paid, boolean is_processing, boolean is_void, boolean is_overdue, boolean is_due, boolean is_upcoming, int due_timestamp, Double total, Double balance, Team team) {
      // Only __typename and invoice_id are null-checked. The optional fields accept null, and the
      // primitive fields cannot hold null.
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.invoice_id = Utils.checkNotNull(invoice_id, "invoice_id == null");
      this.number = number;
      this.is_paid = is_paid;
      this.is_processing = is_processing;
      this.is_void = is_void;
      this.is_overdue = is_overdue;
      this.is_due = is_due;
      this.is_upcoming = is_upcoming;
      this.due_timestamp = due_timestamp;
      this.total = total;
      this.balance = balance;
      this.team = team;
    }

    public String __typename() {
      return this.__typename;
    }

    public String invoice_id() {
      return this.invoice_id;
    }

    public String number() {
      return this.number;
    }

    public boolean is_paid() {
      return this.is_paid;
    }

    public boolean is_processing() {
      return this.is_processing;
    }

    public boolean is_void() {
      return this.is_void;
    }

    public boolean is_overdue() {
      return this.is_overdue;
    }

    public boolean is_due() {
      return this.is_due;
    }

    public boolean is_upcoming() {
      return this.is_upcoming;
    }

    public int due_timestamp() {
      return this.due_timestamp;
    }

    public Double total() {
      return this.total;
    }

    public Double balance() {
      return this.balance;
    }

    public Team team() {
      return this.team;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        // The cast is needed because writeCustom takes the CustomTypeField subtype, which
        // forCustomType produced at index 1.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], invoice_id);
        writer.writeString($responseFields[2], number);
        writer.writeBoolean($responseFields[3], is_paid);
        writer.writeBoolean($responseFields[4], is_processing);
        writer.writeBoolean($responseFields[5], is_void);
        writer.writeBoolean($responseFields[6], is_overdue);
        writer.writeBoolean($responseFields[7], is_due);
        writer.writeBoolean($responseFields[8], is_upcoming);
        writer.writeInt($responseFields[9], due_timestamp);
        writer.writeDouble($responseFields[10], total);
        writer.writeDouble($responseFields[11], balance);
        // A missing team is written as a null object instead of calling a marshaller on null.
        writer.writeObject($responseFields[12], team != null ? team.marshaller() : null);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data1)) return false;
      Data1 that = (Data1) o;
      // Compares all 13 fields, including the nested team through Team.equals, so two items are
      // equal only when every value matches.
      return Objects.equals(__typename, that.__typename) && Objects.equals(invoice_id, that.invoice_id) && Objects.equals(number, that.number) && is_paid == that.is_paid && is_processing == that.is_processing && is_void == that.is_void && is_overdue == that.is_overdue && is_due == that.is_due && is_upcoming == that.is_upcoming && due_timestamp == that.due_timestamp && Objects.equals(total, that.total) && Objects.equals(balance, that.balance) && Objects.equals(team, that.team);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, invoice_id, number, is_paid, is_processing, is_void, is_overdue, is_due, is_upcoming, due_timestamp, total, balance, team);
    }

    public static final class Mapper implements ResponseFieldMapper<Data1> {
      final Team.Mapper teamFieldMapper = new Team.Mapper();

      @Override
      public Data1 map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // readCustomType converts the raw ID through the scalar adapters given to parse, and the
        // result is held as a String.
        final String invoice_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String number = reader.readString($responseFields[2]);
        final boolean is_paid = reader.readBoolean($responseFields[3]);
        final boolean is_processing = reader.readBoolean($responseFields[4]);
        final boolean is_void = reader.readBoolean($responseFields[5]);
        final boolean is_overdue = reader.readBoolean($responseFields[6]);
        final boolean is_due = reader.readBoolean($responseFields[7]);
        final boolean is_upcoming = reader.readBoolean($responseFields[8]);
        // due_timestamp is declared non-optional, so it is read into a primitive int.
        final int due_timestamp = reader.readInt($responseFields[9]);
        final Double total = reader.readDouble($responseFields[10]);
        final Double balance = reader.readDouble($responseFields[11]);
        // team is optional; readObject gives null when the response holds null for it, and
        // otherwise hands the nested reader to the shared Team mapper.
        final Team team = reader.readObject($responseFields[12], teamFieldMapper::map);
        return new Data1(__typename, invoice_id, number, is_paid, is_processing, is_void, is_overdue, is_due, is_upcoming, due_timestamp, total, balance, team);
      }
    }
  }

  /**
   * Nested team of an invoice, with a required team_id and an optional name.
   */
  public static class Team {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("team_id", "team_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String team_id;

    final String name;

    public Team(String __typename, String team_id, String name) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.team_id = Utils.checkNotNull(team_id, "team_id == null");
      // name is declared optional in $responseFields, so it is stored without a null check.
      this.name = name;
    }

    public String __typename() {
      return this.__typename;
    }

    public String team_id() {
      return this.team_id;
    }

    public String name() {
      return this.name;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], team_id);
        writer.writeString($responseFields[2], name);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Team)) return false;
      Team that = (Team) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(team_id, that.team_id) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, team_id, name);
    }

    public static final class Mapper implements ResponseFieldMapper<Team> {
      @Override
      public Team map(ResponseReader reader) {
        // Reads in the same index order that marshaller writes; index 1 needs the CustomTypeField
        // cast, as in Data1.
        final String __typename = reader.readString($responseFields[0]);
        final String team_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        return new Team(__typename, team_id, name);
      }
    }
  }
}
