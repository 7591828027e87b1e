/*
 * Defines one GraphQL query that asks for the invoice draft of an organization, optionally
 * narrowed by a member or a team, and models both the request and the typed response. A caller
 * builds the query through the builder or constructor; the organization ID is required and the
 * member and team IDs may be left out. The request body is composed from the query text and the
 * variables, and a raw response goes through `parse` into `Data.Mapper`, which hands each nested
 * JSON object to the mapper of its nested class. Each nested class keeps one `$responseFields`
 * table whose index order is shared by its mapper (reading) and its marshaller (writing), so the
 * three must change together.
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

import prilatia.net.optixapp.fragment.MemberFragment;
import prilatia.net.optixapp.fragment.OrganizationFragment;
import prilatia.net.optixapp.fragment.UserFragment;
import prilatia.net.optixapp.type.CustomType;

/**
 * Ties the query text, the variables and the response model together for the Apollo runtime.
 * `Data` appears twice among the type parameters because `wrapData` returns the parsed data
 * unchanged. Instances are immutable after construction: the only instance field is the
 * `Variables` object built in the constructor.
 */
public final class InvoiceDetailDraftQuery implements Query<InvoiceDetailDraftQuery.Data, InvoiceDetailDraftQuery.Data, InvoiceDetailDraftQuery.Variables> {
  /**
   * Fixed identifier handed out by `operationId()` to the request composer. It is kept next to the
   * query text and must be treated as belonging to exactly that text.
   */
  public static final String OPERATION_ID = "9ef0abfc21c2ad04506170629509b974c29e174192f270115f248af06db3e5d5";

  /**
   * Minified once, when the class loads. The three fragment definitions follow the operation in
   * the same string, so the document sent needs nothing else to resolve its spreads. Only
   * `$organization_id` is declared `ID!`; the member and team IDs are optional. Each field chosen
   * here has an entry at the same position in a `$responseFields` table below. Adding or removing
   * a field therefore also means changing that table, the constructor, the mapper and the
   * marshaller of the matching class.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "query InvoiceDetailDraftQuery($member_id: ID, $team_id: ID, $organization_id: ID!) {\n"
      + "  invoiceDraft(member_id: $member_id, team_id: $team_id, organization_id: $organization_id) {\n"
      + "    __typename\n"
      + "    invoice_id\n"
      + "    number\n"
      + "    is_paid\n"
      + "    is_processing\n"
      + "    is_void\n"
      + "    is_overdue\n"
      + "    is_due\n"
      + "    is_upcoming\n"
      + "    is_payable\n"
      + "    paid_timestamp\n"
      + "    due_timestamp\n"
      + "    created_timestamp\n"
      + "    subtotal\n"
      + "    total\n"
      + "    balance\n"
      + "    notes\n"
      + "    organization {\n"
      + "      __typename\n"
      + "      ... OrganizationFragment\n"
      + "    }\n"
      + "    member {\n"
      + "      __typename\n"
      + "      ... MemberFragment\n"
      + "      user {\n"
      + "        __typename\n"
      + "        ... UserFragment\n"
      + "      }\n"
      + "    }\n"
      + "    team {\n"
      + "      __typename\n"
      + "      team_id\n"
      + "      name\n"
      + "    }\n"
      + "    items {\n"
      + "      __typename\n"
      + "      description\n"
      + "      quantity\n"
      + "      unit_price\n"
      + "      total\n"
      + "    }\n"
      + "    tax_summary {\n"
      + "      __typename\n"
      + "      tax_rate\n"
      + "      total_amount\n"
      + "      total_tax\n"
      + "    }\n"
      + "    transaction_summary {\n"
      + "      __typename\n"
      + "      description\n"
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
      + "}\n"
      + "fragment MemberFragment on Member {\n"
      + "  __typename\n"
      + "  member_id\n"
      + "}\n"
      + "fragment UserFragment on User {\n"
      + "  __typename\n"
      + "  user_id\n"
      + "  fullname\n"
      + "}"
  );

  /**
   * Single shared instance. The name it returns matches the operation name written in the query
   * text.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "InvoiceDetailDraftQuery";
    }
  };

  /**
   * Built once in the constructor and never replaced, so every request composed from this query
   * carries the same variable values.
   */
  private final InvoiceDetailDraftQuery.Variables variables;

  /**
   * Every `Input` must be a non-null object, even when the value is not sent; pass
   * `Input.absent()` to leave a variable out. `organization_id` itself must be non-null.
   * `Utils.checkNotNull` throws a `NullPointerException` carrying the given message on the first
   * null it finds, before any `Variables` object is made.
   */
  public InvoiceDetailDraftQuery(Input<String> member_id, Input<String> team_id, String organization_id) {
    Utils.checkNotNull(member_id, "member_id == null");
    Utils.checkNotNull(team_id, "team_id == null");
    Utils.checkNotNull(organization_id, "organization_id == null");
    variables = new InvoiceDetailDraftQuery.Variables(member_id, team_id, organization_id);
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
  public InvoiceDetailDraftQuery.Variables variables() {
    return variables;
  }

  /**
   * Returns a new `Data.Mapper` on each call. That mapper in turn creates one mapper for each
   * nested type.
   */
  @Override
  public ResponseFieldMapper<InvoiceDetailDraftQuery.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  /**
   * The response type and the data type are the same class, so nothing is wrapped.
   */
  @Override
  public InvoiceDetailDraftQuery.Data wrapData(InvoiceDetailDraftQuery.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  /**
   * The other three `parse` overloads all end here. `SimpleOperationResponseParser` reads the JSON
   * and uses this query's `responseFieldMapper()` to turn the `data` object into a `Data` tree,
   * with custom scalars such as `ID` decoded by `scalarTypeAdapters`.
   */
  @Override
  public Response<InvoiceDetailDraftQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  /**
   * Copies the bytes into an okio `Buffer`, so they can be read through the `BufferedSource` path
   * above.
   */
  @Override
  public Response<InvoiceDetailDraftQuery.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  /**
   * Uses the built-in scalar adapters, which is enough here because the only custom scalar this
   * query reads or writes is `ID`, handled as a `String`.
   */
  @Override
  public Response<InvoiceDetailDraftQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<InvoiceDetailDraftQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Passes `false` for `autoPersistQueries` and `true` for `withQueryDocument`, as the
   * three-argument overload below names them. The body therefore always carries the full minified
   * query text along with the variables.
   */
  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  /**
   * Same flags as the overload above, with the default scalar adapters.
   */
  @Override
  public ByteString composeRequestBody() {
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  /**
   * Lets the caller choose both flags, for example to leave the query text out of the body.
   */
  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters) {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * The builder's constructor is package-private, so code outside this package gets a builder only
   * through this method.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * `member_id` and `team_id` start as `Input.absent()`, so an optional variable that is never set
   * is left out of the request entirely. `organization_id` starts as `null` and is checked only in
   * `build()`. Setters return the same builder, so calls can be chained, and a later call to the
   * same setter replaces the earlier value.
   */
  public static final class Builder {
    private Input<String> member_id = Input.absent();

    private Input<String> team_id = Input.absent();

    private String organization_id;

    Builder() {
    }

    /**
     * `Input.fromNullable` marks the input as defined even when the value is `null`. So
     * `member_id(null)` puts `member_id` with a null value into the variables, while never calling
     * this setter leaves the key out.
     */
    public Builder member_id(String member_id) {
      this.member_id = Input.fromNullable(member_id);
      return this;
    }

    /**
     * Takes a ready-made `Input`, so a caller can pass `Input.absent()` to undo an earlier
     * `member_id(...)` call. A null `Input` object is rejected at once rather than at `build()`.
     */
    public Builder member_idInput(Input<String> member_id) {
      this.member_id = Utils.checkNotNull(member_id, "member_id == null");
      return this;
    }

    /**
     * Same defined-even-when-null rule as `member_id(String)`.
     */
    public Builder team_id(String team_id) {
      this.team_id = Input.fromNullable(team_id);
      return this;
    }

    public Builder team_idInput(Input<String> team_id) {
      this.team_id = Utils.checkNotNull(team_id, "team_id == null");
      return this;
    }

    /**
     * No check here. A null or missing organization ID is only caught when `build()` runs.
     */
    public Builder organization_id(String organization_id) {
      this.organization_id = organization_id;
      return this;
    }

    /**
     * Throws a `NullPointerException` if `organization_id` was never set or was set to `null`. The
     * two optional inputs are passed on as they stand, absent or defined.
     */
    public InvoiceDetailDraftQuery build() {
      Utils.checkNotNull(organization_id, "organization_id == null");
      return new InvoiceDetailDraftQuery(member_id, team_id, organization_id);
    }
  }

  /**
   * Holds the variables in two forms that must agree on which keys appear: `valueMap()` gives a
   * map, and `marshaller()` writes the same values through an input writer. Both check an input's
   * `defined` flag to decide whether its key is present.
   */
  public static final class Variables extends Operation.Variables {
    private final Input<String> member_id;

    private final Input<String> team_id;

    private final String organization_id;

    /**
     * `LinkedHashMap` keeps insertion order, so keys always come out as member_id, team_id,
     * organization_id, leaving out whichever optional ones were not defined. The map is filled
     * only in the constructor.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Input<String> member_id, Input<String> team_id, String organization_id) {
      this.member_id = member_id;
      this.team_id = team_id;
      this.organization_id = organization_id;
      // Skipping undefined inputs is what separates "not sent" from "sent as null". For example,
      // with member_id defined as "m1", team_id absent and organization_id "o1", the map becomes
      // {member_id=m1, organization_id=o1}. With member_id defined as null, the map instead starts
      // with member_id=null.
      if (member_id.defined) {
        this.valueMap.put("member_id", member_id.value);
      }
      if (team_id.defined) {
        this.valueMap.put("team_id", team_id.value);
      }
      // Put in unconditionally, because both constructors reject a null organization ID before
      // this point.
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

    /**
     * Wraps the internal map so callers cannot change it. Because the map is never changed after
     * construction, the view always shows the constructor's values.
     */
    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Writes the same keys, in the same order and under the same `defined` checks as `valueMap`.
     * Each value is written as `CustomType.ID`, so the ID scalar adapter passed to the composer
     * decides how it is serialized.
     */
    @Override
    public InputFieldMarshaller marshaller() {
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
   * Root of a parsed response, holding the single top-level `invoiceDraft` field. That field is
   * declared nullable in its table entry, so `invoiceDraft()` can return `null` when the server
   * has no draft to return.
   */
  public static class Data implements Operation.Data {
    /**
     * The arguments map stores each of the three arguments as `kind` = `Variable` with a
     * `variableName`, so it names the operation variable rather than holding a literal value. The
     * `true` after the map marks the field as nullable.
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

    /**
     * A null `invoiceDraft` is written as a null object instead of dereferencing it.
     */
    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeObject($responseFields[0], invoiceDraft != null ? invoiceDraft.marshaller() : null);
      };
    }

    /**
     * Two `Data` objects are equal when their drafts are equal, which compares the whole nested
     * tree field by field.
     */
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
     * Creates its `InvoiceDraft.Mapper` once and reuses it on every `map` call.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final InvoiceDraft.Mapper invoiceDraftFieldMapper = new InvoiceDraft.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // `readObject` hands the nested JSON object to the draft mapper, and yields `null` without
        // calling it when the response holds `null` there.
        final InvoiceDraft invoiceDraft = reader.readObject($responseFields[0], invoiceDraftFieldMapper::map);
        return new Data(invoiceDraft);
      }
    }
  }

  /**
   * Flat, immutable copy of the fields the query selects on `invoiceDraft`. The position of each
   * entry in `$responseFields` is used by both `Mapper.map` and `marshaller()`; for example index
   * 10 is `paid_timestamp` and index 20 is `items`. Reordering the table means reordering both of
   * those methods.
   */
  public static class InvoiceDraft {
    /**
     * Entries follow the order of the selection in the query text. The fourth argument marks a
     * field as nullable: `number`, `paid_timestamp`, the three money fields, `notes`, `member`,
     * `team`, `tax_summary` and `transaction_summary` may be null. All other entries are required.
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
      ResponseField.forBoolean("is_payable", "is_payable", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("paid_timestamp", "paid_timestamp", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("due_timestamp", "due_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("created_timestamp", "created_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("subtotal", "subtotal", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("total", "total", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("balance", "balance", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("notes", "notes", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("organization", "organization", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("member", "member", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("team", "team", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("items", "items", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("tax_summary", "tax_summary", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("transaction_summary", "transaction_summary", null, true, Collections.<ResponseField.Condition>emptyList())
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

    final boolean is_payable;

    /**
     * Boxed because the field is nullable; a null here is kept as null.
     */
    final Integer paid_timestamp;

    /**
     * Primitive because the table marks this field required; the same holds for
     * `created_timestamp`.
     */
    final int due_timestamp;

    final int created_timestamp;

    /**
     * The money fields are boxed `Double`s because each is nullable in the table.
     */
    final Double subtotal;

    final Double total;

    final Double balance;

    final String notes;

    /**
     * Required. The constructor rejects a null value, and `marshaller()` depends on that.
     */
    final Organization organization;

    final Member member;

    final Team team;

    /**
     * Required list. The list itself cannot be null, though `marshaller()` still allows null
     * elements inside it.
     */
    final List<Item> items;

    final List<Tax_summary> tax_summary;

    final List<Transaction_summary> transaction_summary;

    /**
     * Only `__typename`, `invoice_id`, `organization` and `items` are checked for null, since they
     * are the required reference fields. Required booleans and ints are primitives and cannot be
     * null, and the remaining reference fields are nullable and stored as given.
     */
    public InvoiceDraft(String __typename, String invoice_id, String number, boolean is_paid, boolean is_processing, boolean is_void, boolean is_overdue, boolean is_due, boolean is_upcoming, boolean is_payable, Integer paid_timestamp, int due_timestamp, int created_timestamp, Double subtotal, Double total, Double balance, String notes, Organization organization, Member member, Team team, List<Item> items, List<Tax_summary> tax_summary, List<Transaction_summary> transaction_summary) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.invoice_id = Utils.checkNotNull(invoice_id, "invoice_id == null");
      this.number = number;
      this.is_paid = is_paid;
      this.is_processing = is_processing;
      this.is_void = is_void;
      this.is_overdue = is_overdue;
      this.is_due = is_due;
      this.is_upcoming = is_upcoming;
      this.is_payable = is_payable;
      this.paid_timestamp = paid_timestamp;
      this.due_timestamp = due_timestamp;
      this.created_timestamp = created_timestamp;
      this.subtotal = subtotal;
      this.total = total;
      this.balance = balance;
      this.notes = notes;
      this.organization = Utils.checkNotNull(organization, "organization == null");
      this.member = member;
      this.team = team;
      this.items = Utils.checkNotNull(items, "items == null");
      this.tax_summary = tax_summary;
      this.transaction_summary = transaction_summary;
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

    public boolean is_payable() {
      return this.is_payable;
    }

    public Integer paid_timestamp() {
      return this.paid_timestamp;
    }

    public int due_timestamp() {
      return this.due_timestamp;
    }

    public int created_timestamp() {
      return this.created_timestamp;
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

    public String notes() {
      return this.notes;
    }

    public Organization organization() {
      return this.organization;
    }

    public Member member() {
      return this.member;
    }

    public Team team() {
      return this.team;
    }

    public List<Item> items() {
      return this.items;
    }

    public List<Tax_summary> tax_summary() {
      return this.tax_summary;
    }

    public List<Transaction_summary> transaction_summary() {
      return this.transaction_summary;
    }

    /**
     * Writes the fields in table order, 0 through 22. `invoice_id` is cast to `CustomTypeField`
     * because its entry was made with `forCustomType`. `organization` is written without a null
     * check because the constructor already rejected null, while `member` and `team` are guarded
     * and written as null objects when missing.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], invoice_id);
        writer.writeString($responseFields[2], number);
        writer.writeBoolean($responseFields[3], is_paid);
        writer.writeBoolean($responseFields[4], is_processing);
        writer.writeBoolean($responseFields[5], is_void);
        writer.writeBoolean($responseFields[6], is_overdue);
        writer.writeBoolean($responseFields[7], is_due);
        writer.writeBoolean($responseFields[8], is_upcoming);
        writer.writeBoolean($responseFields[9], is_payable);
        writer.writeInt($responseFields[10], paid_timestamp);
        writer.writeInt($responseFields[11], due_timestamp);
        writer.writeInt($responseFields[12], created_timestamp);
        writer.writeDouble($responseFields[13], subtotal);
        writer.writeDouble($responseFields[14], total);
        writer.writeDouble($responseFields[15], balance);
        writer.writeString($responseFields[16], notes);
        writer.writeObject($responseFields[17], organization.marshaller());
        writer.writeObject($responseFields[18], member != null ? member.marshaller() : null);
        writer.writeObject($responseFields[19], team != null ? team.marshaller() : null);
        // Each list is written element by element through a `ListItemWriter`. A null element is
        // written as a null object, and any other element writes itself through its own
        // marshaller. `tax_summary` and `transaction_summary` below follow the same pattern.
        writer.writeList($responseFields[20], items, (List<? extends Item> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Item $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
        writer.writeList($responseFields[21], tax_summary, (List<? extends Tax_summary> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Tax_summary $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
        writer.writeList($responseFields[22], transaction_summary, (List<? extends Transaction_summary> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Transaction_summary $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
      };
    }

    /**
     * Compares all 23 fields. Primitives are compared with `==`; boxed numbers, strings, nested
     * objects and lists go through `Objects.equals`, so two lists are equal when they hold equal
     * elements in the same order.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof InvoiceDraft)) return false;
      InvoiceDraft that = (InvoiceDraft) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(invoice_id, that.invoice_id) && Objects.equals(number, that.number) && is_paid == that.is_paid && is_processing == that.is_processing && is_void == that.is_void && is_overdue == that.is_overdue && is_due == that.is_due && is_upcoming == that.is_upcoming && is_payable == that.is_payable && Objects.equals(paid_timestamp, that.paid_timestamp) && due_timestamp == that.due_timestamp && created_timestamp == that.created_timestamp && Objects.equals(subtotal, that.subtotal) && Objects.equals(total, that.total) && Objects.equals(balance, that.balance) && Objects.equals(notes, that.notes) && Objects.equals(organization, that.organization) && Objects.equals(member, that.member) && Objects.equals(team, that.team) && Objects.equals(items, that.items) && Objects.equals(tax_summary, that.tax_summary) && Objects.equals(transaction_summary, that.transaction_summary);
    }

    @Override
    public int hashCode() {
      // Hashes the same 23 fields that `equals` compares.
      return Objects.hash(__typename, invoice_id, number, is_paid, is_processing, is_void, is_overdue, is_due, is_upcoming, is_payable, paid_timestamp, due_timestamp, created_timestamp, subtotal, total, balance, notes, organization, member, team, items, tax_summary, transaction_summary);
    }

    /**
     * Holds one mapper per nested type, created once with this mapper. The same `itemFieldMapper`
     * instance is reused for every element of `items`, and likewise for the two summary lists.
     */
    public static final class Mapper implements ResponseFieldMapper<InvoiceDraft> {
      final Organization.Mapper organizationFieldMapper = new Organization.Mapper();

      final Member.Mapper memberFieldMapper = new Member.Mapper();

      final Team.Mapper teamFieldMapper = new Team.Mapper();

      final Item.Mapper itemFieldMapper = new Item.Mapper();

      final Tax_summary.Mapper tax_summaryFieldMapper = new Tax_summary.Mapper();

      final Transaction_summary.Mapper transaction_summaryFieldMapper = new Transaction_summary.Mapper();

      @Override
      public InvoiceDraft map(ResponseReader reader) {
        // Reads go by the same index positions as the table and the marshaller, so the values line
        // up with the constructor's parameter order.
        final String __typename = reader.readString($responseFields[0]);
        // The cast is needed because `readCustomType` takes a `CustomTypeField`. The `ID` scalar
        // arrives here as a `String`.
        final String invoice_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String number = reader.readString($responseFields[2]);
        final boolean is_paid = reader.readBoolean($responseFields[3]);
        final boolean is_processing = reader.readBoolean($responseFields[4]);
        final boolean is_void = reader.readBoolean($responseFields[5]);
        final boolean is_overdue = reader.readBoolean($responseFields[6]);
        final boolean is_due = reader.readBoolean($responseFields[7]);
        final boolean is_upcoming = reader.readBoolean($responseFields[8]);
        final boolean is_payable = reader.readBoolean($responseFields[9]);
        // Kept boxed, so a null timestamp in the response stays null.
        final Integer paid_timestamp = reader.readInt($responseFields[10]);
        // This value and `created_timestamp` below are unboxed into `int`. That relies on both
        // fields being present and non-null, as their required table entries declare.
        final int due_timestamp = reader.readInt($responseFields[11]);
        final int created_timestamp = reader.readInt($responseFields[12]);
        final Double subtotal = reader.readDouble($responseFields[13]);
        final Double total = reader.readDouble($responseFields[14]);
        final Double balance = reader.readDouble($responseFields[15]);
        final String notes = reader.readString($responseFields[16]);
        // `organization` is required, so a null result here is rejected by the `InvoiceDraft`
        // constructor. `member` and `team` below may be null.
        final Organization organization = reader.readObject($responseFields[17], organizationFieldMapper::map);
        final Member member = reader.readObject($responseFields[18], memberFieldMapper::map);
        final Team team = reader.readObject($responseFields[19], teamFieldMapper::map);
        // Each list element is read as a nested object through the shared element mapper. The two
        // summary lists on the next lines are read the same way.
        final List<Item> items = reader.readList($responseFields[20], (ResponseReader.ListItemReader li1) -> li1.readObject(itemFieldMapper::map));
        final List<Tax_summary> tax_summary = reader.readList($responseFields[21], (ResponseReader.ListItemReader li1) -> li1.readObject(tax_summaryFieldMapper::map));
        final List<Transaction_summary> transaction_summary = reader.readList($responseFields[22], (ResponseReader.ListItemReader li1) -> li1.readObject(transaction_summaryFieldMapper::map));
        // The constructor applies the null checks on the four required reference fields, so a
        // response missing any of them fails here.
        return new InvoiceDraft(__typename, invoice_id, number, is_paid, is_processing, is_void, is_overdue, is_due, is_upcoming, is_payable, paid_timestamp, due_timestamp, created_timestamp, subtotal, total, balance, notes, organization, member, team, items, tax_summary, transaction_summary);
      }
    }
  }

  /**
   * `__typename` is read as a field of this object, and the `OrganizationFragment` fields are read
   * from the same JSON object through `Fragments`. The selection nests no object of its own for
   * the fragment.
   */
  public static class Organization {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Private; callers reach the fragment data through `fragments().organizationFragment()`.
     */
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

    /**
     * Writes `__typename`, then lets the fragment write its own fields into the same writer, so
     * they sit in this object alongside `__typename` rather than in a nested one.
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
      if (!(o instanceof Organization)) return false;
      Organization that = (Organization) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, fragments);
    }

    /**
     * The fragment mapper is created once with this mapper and reused on every `map` call.
     */
    public static final class Mapper implements ResponseFieldMapper<Organization> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Organization map(ResponseReader reader) {
        // `__typename` is read first. The fragment mapper then reads from the same reader, so it
        // sees the same JSON object.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Organization(__typename, fragments);
      }
    }

    /**
     * Holds the single fragment spread in this selection. A null fragment is rejected in the
     * constructor.
     */
    public static class Fragments {
      final OrganizationFragment organizationFragment;

      public Fragments(OrganizationFragment organizationFragment) {
        this.organizationFragment = Utils.checkNotNull(organizationFragment, "organizationFragment == null");
      }

      public OrganizationFragment organizationFragment() {
        return this.organizationFragment;
      }

      /**
       * `writeFragment` lets the fragment's own marshaller write into the current object instead
       * of under a field name of its own.
       */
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

      /**
       * The only table entry is a `forFragment` field keyed on `__typename` with no conditions.
       * The spread in the query text has no type condition or directive, so the fragment is read
       * for every `Organization`.
       */
      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final OrganizationFragment.Mapper organizationFragmentFieldMapper = new OrganizationFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // The fragment's own mapper reads its fields from the current object. The result must be
          // non-null to pass the `Fragments` constructor.
          final OrganizationFragment organizationFragment = reader.readFragment($responseFields[0], organizationFragmentFieldMapper::map);
          return new Fragments(organizationFragment);
        }
      }
    }
  }

  /**
   * Combines a field selected directly on the member (`user`) with the `MemberFragment` fields,
   * which are read from the same JSON object. `__typename` and `fragments` are required; `user`
   * may be null.
   */
  public static class Member {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("user", "user", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * Nullable, matching its table entry; when present it carries the `UserFragment` data.
     */
    final User user;

    private final Fragments fragments;

    public Member(String __typename, User user, Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.user = user;
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public User user() {
      return this.user;
    }

    public Fragments fragments() {
      return this.fragments;
    }

    /**
     * Writes in the same order the mapper reads: `__typename`, then `user` (or a null object),
     * then the fragment fields into this same object.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeObject($responseFields[1], user != null ? user.marshaller() : null);
        fragments.marshaller().marshal(writer);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Member)) return false;
      Member that = (Member) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(user, that.user) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, user, fragments);
    }

    public static final class Mapper implements ResponseFieldMapper<Member> {
      final User.Mapper userFieldMapper = new User.Mapper();

      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      /**
       * Reads `__typename`, then the nested `user` object (null when the response has null), then
       * lets the fragment mapper read the `MemberFragment` fields from the same reader.
       */
      @Override
      public Member map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final User user = reader.readObject($responseFields[1], userFieldMapper::map);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Member(__typename, user, fragments);
      }
    }

    /**
     * Holds the `MemberFragment` read from the member object. The constructor rejects a null
     * fragment.
     */
    public static class Fragments {
      final MemberFragment memberFragment;

      public Fragments(MemberFragment memberFragment) {
        this.memberFragment = Utils.checkNotNull(memberFragment, "memberFragment == null");
      }

      public MemberFragment memberFragment() {
        return this.memberFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          // Writes the fragment's fields directly into the member object.
          writer.writeFragment(memberFragment.marshaller());
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Fragments)) return false;
        Fragments that = (Fragments) o;
        return Objects.equals(memberFragment, that.memberFragment);
      }

      @Override
      public int hashCode() {
        return Objects.hash(memberFragment);
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * Like the organization fragment table, this has a single condition-free `forFragment`
         * entry keyed on `__typename`.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final MemberFragment.Mapper memberFragmentFieldMapper = new MemberFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // The result must be non-null for the `Fragments` constructor to accept it.
          final MemberFragment memberFragment = reader.readFragment($responseFields[0], memberFragmentFieldMapper::map);
          return new Fragments(memberFragment);
        }
      }
    }
  }

  /**
   * Same shape as `Organization`: a required `__typename` plus the `UserFragment` fields read from
   * the same JSON object.
   */
  public static class User {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public User(String __typename, Fragments fragments) {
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
     * Writes `__typename`, then the `UserFragment` fields into the same object.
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
      if (!(o instanceof User)) return false;
      User that = (User) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, fragments);
    }

    public static final class Mapper implements ResponseFieldMapper<User> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public User map(ResponseReader reader) {
        // `__typename` comes first; the fragment mapper then reads the remaining fields from the
        // same reader.
        final String __typename = reader.readString($responseFields[0]);
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new User(__typename, fragments);
      }
    }

    /**
     * Holds the `UserFragment`. A null fragment is rejected in the constructor.
     */
    public static class Fragments {
      final UserFragment userFragment;

      public Fragments(UserFragment userFragment) {
        this.userFragment = Utils.checkNotNull(userFragment, "userFragment == null");
      }

      public UserFragment userFragment() {
        return this.userFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          writer.writeFragment(userFragment.marshaller());
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Fragments)) return false;
        Fragments that = (Fragments) o;
        return Objects.equals(userFragment, that.userFragment);
      }

      @Override
      public int hashCode() {
        return Objects.hash(userFragment);
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * Single condition-free `forFragment` entry, so the fragment is read for every `User`.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final UserFragment.Mapper userFragmentFieldMapper = new UserFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          final UserFragment userFragment = reader.readFragment($responseFields[0], userFragmentFieldMapper::map);
          return new Fragments(userFragment);
        }
      }
    }
  }

  /**
   * `team_id` is required and read through the `ID` custom type. `name` is nullable. The whole
   * object is optional on the draft.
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

    /**
     * Checks the two required strings and stores `name` as given.
     */
    public Team(String __typename, String team_id, String name) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.team_id = Utils.checkNotNull(team_id, "team_id == null");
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

    /**
     * Table order: `__typename`, `team_id` (cast to `CustomTypeField` to match its `forCustomType`
     * entry), then `name`.
     */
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
        final String __typename = reader.readString($responseFields[0]);
        // The cast matches the `forCustomType` entry at index 1. The `ID` value arrives as a
        // `String`.
        final String team_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        return new Team(__typename, team_id, name);
      }
    }
  }

  /**
   * One invoice line. All five fields are required, so the numeric ones are kept as primitives and
   * the two strings are checked in the constructor.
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

    /**
     * Only the two string fields can be null, and both are rejected if they are.
     */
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

    /**
     * Writes the five fields in table order. The primitives are passed to the writer's boxed
     * overloads.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], description);
        writer.writeInt($responseFields[2], quantity);
        writer.writeDouble($responseFields[3], unit_price);
        writer.writeDouble($responseFields[4], total);
      };
    }

    /**
     * `quantity`, `unit_price` and `total` are compared with `==` as primitives; the strings go
     * through `Objects.equals`.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Item)) return false;
      Item that = (Item) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(description, that.description) && quantity == that.quantity && unit_price == that.unit_price && total == that.total;
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, description, quantity, unit_price, total);
    }

    /**
     * `readInt` and `readDouble` results are unboxed into primitives, which relies on these
     * required fields being present. A missing or null `description` is rejected by the
     * constructor.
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

  /**
   * One row of the tax summary. Apart from `__typename`, every field is a nullable `Double` and is
   * stored as given.
   */
  public static class Tax_summary {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("tax_rate", "tax_rate", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("total_amount", "total_amount", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("total_tax", "total_tax", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Double tax_rate;

    final Double total_amount;

    final Double total_tax;

    /**
     * Only `__typename` is checked; the three amounts may each be null.
     */
    public Tax_summary(String __typename, Double tax_rate, Double total_amount, Double total_tax) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.tax_rate = tax_rate;
      this.total_amount = total_amount;
      this.total_tax = total_tax;
    }

    public String __typename() {
      return this.__typename;
    }

    public Double tax_rate() {
      return this.tax_rate;
    }

    public Double total_amount() {
      return this.total_amount;
    }

    public Double total_tax() {
      return this.total_tax;
    }

    /**
     * Writes in table order; null amounts are passed to the writer as null.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeDouble($responseFields[1], tax_rate);
        writer.writeDouble($responseFields[2], total_amount);
        writer.writeDouble($responseFields[3], total_tax);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Tax_summary)) return false;
      Tax_summary that = (Tax_summary) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(tax_rate, that.tax_rate) && Objects.equals(total_amount, that.total_amount) && Objects.equals(total_tax, that.total_tax);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, tax_rate, total_amount, total_tax);
    }

    /**
     * Reads the fields in table order and keeps each amount boxed, so a null in the response stays
     * null.
     */
    public static final class Mapper implements ResponseFieldMapper<Tax_summary> {
      @Override
      public Tax_summary map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Double tax_rate = reader.readDouble($responseFields[1]);
        final Double total_amount = reader.readDouble($responseFields[2]);
        final Double total_tax = reader.readDouble($responseFields[3]);
        return new Tax_summary(__typename, tax_rate, total_amount, total_tax);
      }
    }
  }

  /**
   * One row of the transaction summary. `description` and `total` are both nullable; only
   * `__typename` is required.
   */
  public static class Transaction_summary {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("description", "description", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forDouble("total", "total", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String description;

    final Double total;

    /**
     * Only `__typename` is checked; `description` and `total` are stored as given.
     */
    public Transaction_summary(String __typename, String description, Double total) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.description = description;
      this.total = total;
    }

    public String __typename() {
      return this.__typename;
    }

    public String description() {
      return this.description;
    }

    public Double total() {
      return this.total;
    }

    /**
     * Writes the three fields in table order, passing nulls through.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], description);
        writer.writeDouble($responseFields[2], total);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Transaction_summary)) return false;
      Transaction_summary that = (Transaction_summary) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(description, that.description) && Objects.equals(total, that.total);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, description, total);
    }

    /**
     * Reads in table order, keeping `total` boxed so a null in the response stays null.
     */
    public static final class Mapper implements ResponseFieldMapper<Transaction_summary> {
      @Override
      public Transaction_summary map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String description = reader.readString($responseFields[1]);
        final Double total = reader.readDouble($responseFields[2]);
        return new Transaction_summary(__typename, description, total);
      }
    }
  }
}
