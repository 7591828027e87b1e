/*
 * Builds and runs one GraphQL query that fetches an invoice draft for an organization, optionally
 * narrowed by member_id or team_id, and turns the JSON answer into immutable value objects. A
 * caller goes through Builder or the constructor, which packs the arguments into Variables; the
 * client then sends QUERY_DOCUMENT and/or OPERATION_ID with the variables written as ID scalars.
 * On the way back, parse hands the body to SimpleOperationResponseParser, which walks Data.Mapper,
 * then InvoiceDraft.Mapper, Organization.Mapper with its Fragments, and Item.Mapper. Each mapper
 * reads by index from its own class's $responseFields array, and each marshaller writes by the
 * same indices in the same order, so the arrays and both index sequences must stay aligned.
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

import prilatia.net.optixapp.fragment.OrganizationFragment;
import prilatia.net.optixapp.type.CustomType;

public final class InvoiceDraftQuery implements Query<InvoiceDraftQuery.Data, InvoiceDraftQuery.Data, InvoiceDraftQuery.Variables> {
  /**
   * Returned by operationId() and sent in the request body according to the flags given to
   * composeRequestBody; it names this exact query text, so an edit to QUERY_DOCUMENT needs a
   * matching new value.
   */
  public static final String OPERATION_ID = "a2a472318e0ec799d296e5deee02f97bfcc1776b7a3eb68454f724f8bc127229";

  /**
   * Minified once, when the class loads. The selections here must match the $responseFields arrays
   * below field for field. The OrganizationFragment definition is appended because the
   * organization selection spreads it and the document would not resolve without it.
   * organization_id is declared ID! and so is always sent, while member_id and team_id are
   * optional and may be left out.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "query InvoiceDraftQuery($member_id: ID, $team_id: ID, $organization_id: ID!) {\n"
      + "  invoiceDraft(member_id: $member_id, team_id: $team_id, organization_id: $organization_id) {\n"
      + "    __typename\n"
      + "    invoice_id\n"
      + "    account_id\n"
      + "    number\n"
      + "    notes\n"
      + "    organization {\n"
      + "      __typename\n"
      + "      ... OrganizationFragment\n"
      + "    }\n"
      + "    created_timestamp\n"
      + "    due_timestamp\n"
      + "    paid_timestamp\n"
      + "    is_paid\n"
      + "    is_processing\n"
      + "    is_void\n"
      + "    is_overdue\n"
      + "    is_due\n"
      + "    is_upcoming\n"
      + "    is_payable\n"
      + "    subtotal\n"
      + "    total\n"
      + "    balance\n"
      + "    amount_paid\n"
      + "    items {\n"
      + "      __typename\n"
      + "      description\n"
      + "      quantity\n"
      + "      unit_price\n"
      + "      total\n"
      + "    }\n"
      + "  }\n"
      + "}\n"
      + "fragment OrganizationFragment on Organization {\n"
      + "  __typename\n"
      + "  organization_id\n"
      + "  name\n"
      + "  currency_symbol\n"
      + "  payment_instructions\n"
      + "  billing {\n"
      + "    __typename\n"
      + "    tax_number\n"
      + "  }\n"
      + "}"
  );

  /**
   * Returned by name(); it repeats the operation name written in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "InvoiceDraftQuery";
    }
  };

  /**
   * Set once in the constructor and never replaced, so one query instance always sends the same
   * arguments.
   */
  private final InvoiceDraftQuery.Variables variables;

  /**
   * member_id and team_id are Input wrappers so that "not sent" (Input.absent()) stays distinct
   * from "sent as null" (Input.fromNullable(null)). The wrappers themselves must not be null, and
   * organization_id is required because the query declares it ID!.
   */
  public InvoiceDraftQuery(Input<String> member_id, Input<String> team_id, String organization_id) {
    Utils.checkNotNull(member_id, "member_id == null");
    Utils.checkNotNull(team_id, "team_id == null");
    Utils.checkNotNull(organization_id, "organization_id == null");
    variables = new InvoiceDraftQuery.Variables(member_id, team_id, organization_id);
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
  public InvoiceDraftQuery.Variables variables() {
    return variables;
  }

  /**
   * Parsing starts here; a fresh root mapper is returned on each call.
   */
  @Override
  public ResponseFieldMapper<InvoiceDraftQuery.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * Data is already the result type handed to callers, so it is passed through unchanged.
   */
  @Override
  public InvoiceDraftQuery.Data wrapData(InvoiceDraftQuery.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * Every parse overload ends here. The ByteString forms first copy the bytes into an okio Buffer,
   * and the forms without an adapters argument use ScalarTypeAdapters.DEFAULT.
   */
  @Override
  public Response<InvoiceDraftQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<InvoiceDraftQuery.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<InvoiceDraftQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<InvoiceDraftQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Fixed defaults: automatic persisted queries off (false) and the full query text included
   * (true).
   */
  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Passes both flags straight through; the two overloads above always pass false and true.
   */
  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable staging area for the arguments. member_id and team_id start as absent Inputs, so they
   * are left out of the request unless set. organization_id starts null and must be set before
   * build().
   */
  public static final class Builder {
    private Input<String> member_id = Input.absent();

    private Input<String> team_id = Input.absent();

    private String organization_id;

    Builder() {
    }

    /**
     * A null argument becomes a defined Input holding null, so the variable is still sent, as
     * null, rather than omitted.
     */
    public Builder member_id(String member_id) {
      this.member_id = Input.fromNullable(member_id);
      return this;
    }

    /**
     * Accepts any Input, including Input.absent() to drop a value set earlier; passing a null
     * Input throws.
     */
    public Builder member_idInput(Input<String> member_id) {
      this.member_id = Utils.checkNotNull(member_id, "member_id == null");
      return this;
    }

    public Builder team_id(String team_id) {
      this.team_id = Input.fromNullable(team_id);
      return this;
    }

    public Builder team_idInput(Input<String> team_id) {
      this.team_id = Utils.checkNotNull(team_id, "team_id == null");
      return this;
    }

    /**
     * No check is made here; a missing value is only caught in build().
     */
    public Builder organization_id(String organization_id) {
      this.organization_id = organization_id;
      return this;
    }

    /**
     * Throws if organization_id was never set. For example, builder().member_id("m1").build()
     * fails with the message "organization_id == null".
     */
    public InvoiceDraftQuery build() {
      Utils.checkNotNull(organization_id, "organization_id == null");
      return new InvoiceDraftQuery(member_id, team_id, organization_id);
    }
  }

  /**
   * Holds the arguments in two forms: the raw Inputs, read by the accessors and by marshaller(),
   * and valueMap, a name-to-value map returned by valueMap(). Both follow the same rule of
   * skipping absent inputs.
   */
  public static final class Variables extends Operation.Variables {
    private final Input<String> member_id;

    private final Input<String> team_id;

    private final String organization_id;

    /**
     * Insertion-ordered, so entries come out in member_id, team_id, organization_id order. It is
     * filled entirely in the constructor and derived from the three fields.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Input<String> member_id, Input<String> team_id, String organization_id) {
      this.member_id = member_id;
      this.team_id = team_id;
      this.organization_id = organization_id;
      // Only defined inputs get a key. With member_id absent and team_id set to null, the map
      // holds team_id=null and organization_id, but no member_id key.
      if (member_id.defined) {
        this.valueMap.put("member_id", member_id.value);
      }
      if (team_id.defined) {
        this.valueMap.put("team_id", team_id.value);
      }
      this.valueMap.put("organization_id", organization_id);
    }

    public Input<String> member_id() {
      return member_id;
    }

    public Input<String> team_id() {
      return team_id;
    }

    public String organization_id() {
      return organization_id;
    }

    @Override
    public Map<String, Object> valueMap() {
      // A read-only view of the map filled in the constructor, so callers cannot change the
      // variables through it.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes the same entries that valueMap holds, each as the ID custom type, so the scalar
      // adapters decide how the string is encoded. Absent inputs are skipped rather than written
      // as null.
      return writer -> {
        if (member_id.defined) {
          writer.writeCustom("member_id", CustomType.ID, member_id.value);
        }
        if (team_id.defined) {
          writer.writeCustom("team_id", CustomType.ID, team_id.value);
        }
        writer.writeCustom("organization_id", CustomType.ID, organization_id);
      };
    }
  }

  /**
   * Root of the response. It holds the single invoiceDraft field, which this class allows to be
   * null.
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map binds each field argument to the variable of the same name. The true flag
     * marks invoiceDraft as optional in the response.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("invoiceDraft", "invoiceDraft", new UnmodifiableMapBuilder<String, Object>(3).put("member_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "member_id").build()).put("team_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "team_id").build()).put("organization_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "organization_id").build()).build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final InvoiceDraft invoiceDraft;

    public Data(InvoiceDraft invoiceDraft) {
      this.invoiceDraft = invoiceDraft;
    }

    public InvoiceDraft invoiceDraft() {
      return this.invoiceDraft;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        // A null invoiceDraft is written as a null object instead of calling its marshaller.
        writer.writeObject($responseFields[0], invoiceDraft != null ? invoiceDraft.marshaller() : null);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data)) return false;
      Data that = (Data) o;
      return Objects.equals(invoiceDraft, that.invoiceDraft);
    }

    @Override
    public int hashCode() {
      return Objects.hash(invoiceDraft);
    }

    /**
     * Holds one InvoiceDraft.Mapper and hands it to readObject for the nested object.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final InvoiceDraft.Mapper invoiceDraftFieldMapper = new InvoiceDraft.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final InvoiceDraft invoiceDraft = reader.readObject($responseFields[0], invoiceDraftFieldMapper::map);
        return new Data(invoiceDraft);
      }
    }
  }

  /**
   * Flat value object for one invoice draft. The fields declared nullable in $responseFields
   * (number, notes, paid_timestamp and the four amounts) use nullable types. Required scalars use
   * primitives, and required references are checked in the constructor.
   */
  public static class InvoiceDraft {
    /**
     * Position matters: marshaller() and Mapper.map() both address these entries by index, from 0
     * to 20, so inserting a field shifts every later index in both methods. The fourth argument
     * flags a field as optional. invoice_id and account_id go through the ID custom type rather
     * than being read as plain strings.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("invoice_id", "invoice_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("account_id", "account_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("number", "number", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("notes", "notes", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("organization", "organization", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("created_timestamp", "created_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("due_timestamp", "due_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("paid_timestamp", "paid_timestamp", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("is_paid", "is_paid", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("is_processing", "is_processing", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("is_void", "is_void", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("is_overdue", "is_overdue", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("is_due", "is_due", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("is_upcoming", "is_upcoming", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("is_payable", "is_payable", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("subtotal", "subtotal", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("total", "total", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("balance", "balance", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("amount_paid", "amount_paid", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("items", "items", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String invoice_id;

    final String account_id;

    final String number;

    final String notes;

    final Organization organization;

    /**
     * Stored as the raw GraphQL Int value; no unit conversion is applied here.
     */
    final int created_timestamp;

    final int due_timestamp;

    /**
     * Boxed because this timestamp is optional in the response, unlike the two required timestamps
     * above.
     */
    final Integer paid_timestamp;

    final boolean is_paid;

    final boolean is_processing;

    final boolean is_void;

    final boolean is_overdue;

    final boolean is_due;

    final boolean is_upcoming;

    final boolean is_payable;

    /**
     * Each of the four amounts is kept exactly as received; this class computes or checks no
     * relation between them.
     */
    final Double subtotal;

    final Double total;

    final Double balance;

    final Double amount_paid;

    final List<Item> items;

    /**
     * Throws on a null __typename, invoice_id, account_id, organization or items; the other
     * reference arguments may be null.
     */
    public InvoiceDraft(String __typename, String invoice_id, String account_id, String number, String notes, Organization organization, int created_timestamp, int due_timestamp, Integer paid_timestamp, boolean is_paid, boolean is_processing, boolean is_void, boolean is_overdue, boolean is_due, boolean is_upcoming, boolean is_payable, Double subtotal, Double total, Double balance, Double amount_paid, List<Item> items) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.invoice_id = Utils.checkNotNull(invoice_id, "invoice_id == null");
      this.account_id = Utils.checkNotNull(account_id, "account_id == null");
      this.number = number;
      this.notes = notes;
      this.organization = Utils.checkNotNull(organization, "organization == null");
      this.created_timestamp = created_timestamp;
      this.due_timestamp = due_timestamp;
      this.paid_timestamp = paid_timestamp;
      this.is_paid = is_paid;
      this.is_processing = is_processing;
      this.is_void = is_void;
      this.is_overdue = is_overdue;
      this.is_due = is_due;
      this.is_upcoming = is_upcoming;
      this.is_payable = is_payable;
      this.subtotal = subtotal;
      this.total = total;
      this.balance = balance;
      this.amount_paid = amount_paid;
      this.items = Utils.checkNotNull(items, "items == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public String invoice_id() {
      return this.invoice_id;
    }

    public String account_id() {
      return this.account_id;
    }

    public String number() {
      return this.number;
    }

    public String notes() {
      return this.notes;
    }

    public Organization organization() {
      return this.organization;
    }

    public int created_timestamp() {
      return this.created_timestamp;
    }

    public int due_timestamp() {
      return this.due_timestamp;
    }

    public Integer paid_timestamp() {
      return this.paid_timestamp;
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

    public boolean is_payable() {
      return this.is_payable;
    }

    public Double subtotal() {
      return this.subtotal;
    }

    public Double total() {
      return this.total;
    }

    public Double balance() {
      return this.balance;
    }

    public Double amount_paid() {
      return this.amount_paid;
    }

    public List<Item> items() {
      return this.items;
    }

    /**
     * Writes the fields in $responseFields order. organization delegates to its own marshaller,
     * and each list element delegates to Item's marshaller, with a null element written as a null
     * object.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], invoice_id);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[2], account_id);
        writer.writeString($responseFields[3], number);
        writer.writeString($responseFields[4], notes);
        writer.writeObject($responseFields[5], organization.marshaller());
        writer.writeInt($responseFields[6], created_timestamp);
        writer.writeInt($responseFields[7], due_timestamp);
        writer.writeInt($responseFields[8], paid_timestamp);
        writer.writeBoolean($responseFields[9], is_paid);
        writer.writeBoolean($responseFields[10], is_processing);
        writer.writeBoolean($responseFields[11], is_void);
        writer.writeBoolean($responseFields[12], is_overdue);
        writer.writeBoolean($responseFields[13], is_due);
        writer.writeBoolean($responseFields[14], is_upcoming);
        writer.writeBoolean($responseFields[15], is_payable);
        writer.writeDouble($responseFields[16], subtotal);
        writer.writeDouble($responseFields[17], total);
        writer.writeDouble($responseFields[18], balance);
        writer.writeDouble($responseFields[19], amount_paid);
        writer.writeList($responseFields[20], items, (List<? extends Item> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Item $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof InvoiceDraft)) return false;
      InvoiceDraft that = (InvoiceDraft) o;
      // Compares primitives with == and references with Objects.equals, so two drafts that differ
      // in a single flag are unequal. items compares element by element through List.equals.
      return Objects.equals(__typename, that.__typename) && Objects.equals(invoice_id, that.invoice_id) && Objects.equals(account_id, that.account_id) && Objects.equals(number, that.number) && Objects.equals(notes, that.notes) && Objects.equals(organization, that.organization) && created_timestamp == that.created_timestamp && due_timestamp == that.due_timestamp && Objects.equals(paid_timestamp, that.paid_timestamp) && is_paid == that.is_paid && is_processing == that.is_processing && is_void == that.is_void && is_overdue == that.is_overdue && is_due == that.is_due && is_upcoming == that.is_upcoming && is_payable == that.is_payable && Objects.equals(subtotal, that.subtotal) && Objects.equals(total, that.total) && Objects.equals(balance, that.balance) && Objects.equals(amount_paid, that.amount_paid) && Objects.equals(items, that.items);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, invoice_id, account_id, number, notes, organization, created_timestamp, due_timestamp, paid_timestamp, is_paid, is_processing, is_void, is_overdue, is_due, is_upcoming, is_payable, subtotal, total, balance, amount_paid, items);
    }

    /**
     * The nested mappers are created once per Mapper and reused for every organization and item
     * read through it.
     */
    public static final class Mapper implements ResponseFieldMapper<InvoiceDraft> {
      final Organization.Mapper organizationFieldMapper = new Organization.Mapper();

      final Item.Mapper itemFieldMapper = new Item.Mapper();

      @Override
      public InvoiceDraft map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String invoice_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String account_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[2]);
        final String number = reader.readString($responseFields[3]);
        final String notes = reader.readString($responseFields[4]);
        final Organization organization = reader.readObject($responseFields[5], organizationFieldMapper::map);
        // The two required timestamps are unboxed into int here, while paid_timestamp below keeps
        // the Integer.
        final int created_timestamp = reader.readInt($responseFields[6]);
        final int due_timestamp = reader.readInt($responseFields[7]);
        final Integer paid_timestamp = reader.readInt($responseFields[8]);
        final boolean is_paid = reader.readBoolean($responseFields[9]);
        final boolean is_processing = reader.readBoolean($responseFields[10]);
        final boolean is_void = reader.readBoolean($responseFields[11]);
        final boolean is_overdue = reader.readBoolean($responseFields[12]);
        final boolean is_due = reader.readBoolean($responseFields[13]);
        final boolean is_upcoming = reader.readBoolean($responseFields[14]);
        final boolean is_payable = reader.readBoolean($responseFields[15]);
        final Double subtotal = reader.readDouble($responseFields[16]);
        final Double total = reader.readDouble($responseFields[17]);
        final Double balance = reader.readDouble($responseFields[18]);
        final Double amount_paid = reader.readDouble($responseFields[19]);
        // Each element is read as an object through itemFieldMapper, so a response with three
        // items gives a three-element list in response order.
        final List<Item> items = reader.readList($responseFields[20], (ResponseReader.ListItemReader li1) -> li1.readObject(itemFieldMapper::map));
        return new InvoiceDraft(__typename, invoice_id, account_id, number, notes, organization, created_timestamp, due_timestamp, paid_timestamp, is_paid, is_processing, is_void, is_overdue, is_due, is_upcoming, is_payable, subtotal, total, balance, amount_paid, items);
      }
    }
  }

  /**
   * The organization selection carries only __typename plus the OrganizationFragment spread. The
   * fragment's own fields are reached through Fragments rather than stored here.
   */
  public static class Organization {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public Organization(String __typename, Fragments fragments) {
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
        // The fragment writes through the same writer, so its fields land at the same level as
        // __typename rather than in a nested object.
        fragments.marshaller().marshal(writer);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Organization)) return false;
      Organization that = (Organization) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, fragments);
    }

    public static final class Mapper implements ResponseFieldMapper<Organization> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Organization map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The same reader is passed on, so the fragment reads its fields from this organization
        // object instead of from a child field.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Organization(__typename, fragments);
      }
    }

    /**
     * Holds the parsed OrganizationFragment. It is required, so an Organization cannot be built
     * without it.
     */
    public static class Fragments {
      final OrganizationFragment organizationFragment;

      public Fragments(OrganizationFragment organizationFragment) {
        this.organizationFragment = Utils.checkNotNull(organizationFragment, "organizationFragment == null");
      }

      public OrganizationFragment organizationFragment() {
        return this.organizationFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          writer.writeFragment(organizationFragment.marshaller());
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Fragments)) return false;
        Fragments that = (Fragments) o;
        return Objects.equals(organizationFragment, that.organizationFragment);
      }

      @Override
      public int hashCode() {
        return Objects.hash(organizationFragment);
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * A fragment entry keyed on __typename with no type conditions; readFragment uses it to
         * read the fragment out of the current object.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final OrganizationFragment.Mapper organizationFragmentFieldMapper = new OrganizationFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          final OrganizationFragment organizationFragment = reader.readFragment($responseFields[0], organizationFragmentFieldMapper::map);
          return new Fragments(organizationFragment);
        }
      }
    }
  }

  /**
   * One invoice line. All five fields are required, so the numbers use primitives and both strings
   * are checked in the constructor.
   */
  public static class Item {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("description", "description", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("quantity", "quantity", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("unit_price", "unit_price", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("total", "total", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String description;

    final int quantity;

    final double unit_price;

    final double total;

    public Item(String __typename, String description, int quantity, double unit_price, double total) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.description = Utils.checkNotNull(description, "description == null");
      this.quantity = quantity;
      this.unit_price = unit_price;
      this.total = total;
    }

    public String __typename() {
      return this.__typename;
    }

    public String description() {
      return this.description;
    }

    public int quantity() {
      return this.quantity;
    }

    public double unit_price() {
      return this.unit_price;
    }

    public double total() {
      return this.total;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], description);
        writer.writeInt($responseFields[2], quantity);
        writer.writeDouble($responseFields[3], unit_price);
        writer.writeDouble($responseFields[4], total);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Item)) return false;
      Item that = (Item) o;
      // The two doubles are compared with ==, one field at a time after the strings and the
      // quantity.
      return Objects.equals(__typename, that.__typename) && Objects.equals(description, that.description) && quantity == that.quantity && unit_price == that.unit_price && total == that.total;
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, description, quantity, unit_price, total);
    }

    /**
     * Keeps no state, so one instance serves every element of the items list.
     */
    public static final class Mapper implements ResponseFieldMapper<Item> {
      @Override
      public Item map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String description = reader.readString($responseFields[1]);
        final int quantity = reader.readInt($responseFields[2]);
        final double unit_price = reader.readDouble($responseFields[3]);
        final double total = reader.readDouble($responseFields[4]);
        return new Item(__typename, description, quantity, unit_price, total);
      }
    }
  }
}
