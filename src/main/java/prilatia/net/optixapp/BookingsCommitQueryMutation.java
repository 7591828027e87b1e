/*
 * Defines a GraphQL mutation that sends one BookingSetInput to the server and turns the returned
 * bookingsCommit payload into immutable Java objects. A caller creates the operation through the
 * constructor or the Builder, which wraps the input in Variables. The Apollo runtime then builds
 * the request body from QUERY_DOCUMENT and those variables. On reply, the runtime parses the JSON
 * through Data.Mapper, which walks a fixed tree of nested mappers: BookingsCommit, Booking,
 * Available_payment, Account, Allowance_usage and Allowance. Each mapper reads its own fields and
 * passes fragment data to a Fragments.Mapper that reads from the same reader. Each result type
 * also has a marshaller that writes the same shape back through a ResponseWriter, and value-based
 * equals and hashCode over all its fields.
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

import prilatia.net.optixapp.fragment.AccountFragment;
import prilatia.net.optixapp.fragment.AllowanceFragment;
import prilatia.net.optixapp.fragment.BookingCostFragment;
import prilatia.net.optixapp.type.BookingSetInput;

/**
 * The only instance state is the Variables object fixed by the constructor, so one instance can be
 * run repeatedly with the same input.
 */
public final class BookingsCommitQueryMutation implements Mutation<BookingsCommitQueryMutation.Data, BookingsCommitQueryMutation.Data, BookingsCommitQueryMutation.Variables> {
  /**
   * Returned by operationId() and used as the persisted-query hash when automatic persisted
   * queries are requested. It is tied to the exact text of QUERY_DOCUMENT, so editing the document
   * without regenerating this value leaves the two out of step.
   */
  public static final String OPERATION_ID = "bdd53a182c1c058cb4d933b6f5dd0e31d55a2f8595f0da6dd37afa14ff938fa2";

  /**
   * Minified once, at class load. The three fragment definitions are appended because each "...
   * Name" spread in the selection must be defined in the same document for the server to accept
   * it. Field names here must match the ResponseField names in the nested types, since the mappers
   * find JSON values by those names.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "mutation BookingsCommitQuery($input: BookingSetInput!) {\n"
      + "  bookingsCommit(input: $input) {\n"
      + "    __typename\n"
      + "    bookings {\n"
      + "      __typename\n"
      + "      ... BookingCostFragment\n"
      + "      available_payments {\n"
      + "        __typename\n"
      + "        account {\n"
      + "          __typename\n"
      + "          ... AccountFragment\n"
      + "        }\n"
      + "        allowance_usage {\n"
      + "          __typename\n"
      + "          allowance {\n"
      + "            __typename\n"
      + "            ... AllowanceFragment\n"
      + "          }\n"
      + "        }\n"
      + "      }\n"
      + "    }\n"
      + "  }\n"
      + "}\n"
      + "fragment BookingCostFragment on Booking {\n"
      + "  __typename\n"
      + "  booking_id\n"
      + "  start_timestamp\n"
      + "  end_timestamp\n"
      + "  cost {\n"
      + "    __typename\n"
      + "    total_amount\n"
      + "    tax_amount\n"
      + "  }\n"
      + "  plan_usage {\n"
      + "    __typename\n"
      + "    credit_used\n"
      + "    unit\n"
      + "    allowance_id\n"
      + "  }\n"
      + "}\n"
      + "fragment AccountFragment on Account {\n"
      + "  __typename\n"
      + "  account_id\n"
      + "  name\n"
      + "  type\n"
      + "}\n"
      + "fragment AllowanceFragment on Allowance {\n"
      + "  __typename\n"
      + "  allowance_id\n"
      + "  name\n"
      + "  unit\n"
      + "}"
  );

  /**
   * A single anonymous constant, so name() returns the same instance on each call. Its string must
   * equal the operation name written in QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "BookingsCommitQuery";
    }
  };

  /**
   * Built once in the constructor and returned as-is by variables(). It holds the only reference
   * to the input this operation sends.
   */
  private final BookingsCommitQueryMutation.Variables variables;

  public BookingsCommitQueryMutation(BookingSetInput input) {
    // Rejects a null input up front. The document declares $input as non-null (BookingSetInput!),
    // and Variables.marshaller dereferences it without a check.
    Utils.checkNotNull(input, "input == null");
    variables = new BookingsCommitQueryMutation.Variables(input);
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
  public BookingsCommitQueryMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<BookingsCommitQueryMutation.Data> responseFieldMapper() {
    // Creates a new mapper tree on each call. Each mapper creates its child mappers as fields, so
    // one call builds the whole chain down to the Allowance fragment mapper. That chain is then
    // reused for every list element in the response.
    return new Data.Mapper();
  }

  @Override
  public BookingsCommitQueryMutation.Data wrapData(BookingsCommitQueryMutation.Data data) {
    // Data is both the parsed-data type and the result type in the Mutation signature, so there is
    // nothing to wrap and the argument is returned unchanged.
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<BookingsCommitQueryMutation.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Hands parsing to the library parser, which reads the response and maps its data object
    // through responseFieldMapper(). The given adapters decide how custom scalar values are
    // converted.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<BookingsCommitQueryMutation.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the byte string into an in-memory okio Buffer so it can be read through the
    // BufferedSource overload above.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<BookingsCommitQueryMutation.Data> parse(BufferedSource source) throws IOException {
    // This overload and the ByteString one below fall back to ScalarTypeAdapters.DEFAULT, so
    // custom scalar adapters configured elsewhere are not applied here.
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<BookingsCommitQueryMutation.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // The arguments false and true request no persisted-query hash and the full query text, so the
    // server receives QUERY_DOCUMENT along with the operation name and variables.
    return OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters);
  }

  @Override
  public ByteString composeRequestBody() {
    // Produces the same body as the overload above, using the default scalar adapters.
    return OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(boolean autoPersistQueries, boolean withQueryDocument, ScalarTypeAdapters scalarTypeAdapters) {
    // Lets the caller choose the body shape. With autoPersistQueries true, the body carries
    // OPERATION_ID as the persisted-query hash. With withQueryDocument false, the document text is
    // left out and the server must recognise the hash alone.
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters);
  }

  /**
   * Returns a new Builder on each call, so builders are never shared between callers.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Mutable holder for building an operation in steps. input() may be called any number of times
   * and the last value wins; the null check happens only in build().
   */
  public static final class Builder {
    private BookingSetInput input;

    Builder() {
    }

    public Builder input(BookingSetInput input) {
      this.input = input;
      return this;
    }

    public BookingsCommitQueryMutation build() {
      // Fails here if input() was never called or was given null, before the constructor repeats
      // the same check.
      Utils.checkNotNull(input, "input == null");
      return new BookingsCommitQueryMutation(input);
    }
  }

  /**
   * Carries the mutation's single variable in two forms: valueMap for code that looks up variables
   * by name, and marshaller for writing them into the request JSON.
   */
  public static final class Variables extends Operation.Variables {
    private final BookingSetInput input;

    /**
     * transient excludes this map from Java serialization of the object. LinkedHashMap keeps the
     * keys in the order they were put.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(BookingSetInput input) {
      this.input = input;
      // The key "input" must match the $input variable name declared in QUERY_DOCUMENT.
      this.valueMap.put("input", input);
    }

    public BookingSetInput input() {
      return input;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view, so callers cannot add or remove variables. The map is filled
      // only in the constructor.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return writer -> {
        // Writes the input object under the name "input", letting BookingSetInput's own marshaller
        // write its fields.
        writer.writeObject("input", input.marshaller());
      };
    }
  }

  /**
   * Root of the response. It holds the mutation's single top-level field, bookingsCommit, which is
   * declared optional and so may be null.
   */
  public static class Data implements Operation.Data {
    /**
     * The argument map sets "input" to kind Variable with variableName input, which marks it as a
     * reference to the operation's $input rather than a literal value. The true flag marks the
     * field as optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("bookingsCommit", "bookingsCommit", new UnmodifiableMapBuilder<String, Object>(1).put("input", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "input").build()).build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final BookingsCommit bookingsCommit;

    public Data(BookingsCommit bookingsCommit) {
      this.bookingsCommit = bookingsCommit;
    }

    public BookingsCommit bookingsCommit() {
      return this.bookingsCommit;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        // A null bookingsCommit is written as null instead of calling marshaller() on it.
        writer.writeObject($responseFields[0], bookingsCommit != null ? bookingsCommit.marshaller() : null);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data)) return false;
      Data that = (Data) o;
      return Objects.equals(bookingsCommit, that.bookingsCommit);
    }

    @Override
    public int hashCode() {
      return Objects.hash(bookingsCommit);
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * Created once per Data.Mapper and reused on each map call.
       */
      final BookingsCommit.Mapper bookingsCommitFieldMapper = new BookingsCommit.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // The child mapper is passed as a method reference, so the reader decides when to call it
        // for the nested bookingsCommit object.
        final BookingsCommit bookingsCommit = reader.readObject($responseFields[0], bookingsCommitFieldMapper::map);
        return new Data(bookingsCommit);
      }
    }
  }

  /**
   * Payload of bookingsCommit: the GraphQL type name and the list of committed bookings, both
   * required.
   */
  public static class BookingsCommit {
    /**
     * Index 0 is __typename and index 1 is bookings. The marshaller and mapper refer to these
     * entries by position, so reordering them changes which name each value is written and read
     * under.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("bookings", "bookings", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final List<Booking> bookings;

    public BookingsCommit(String __typename, List<Booking> bookings) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // bookings is declared required, so a null list from the server fails here rather than
      // later. An empty list is accepted.
      this.bookings = Utils.checkNotNull(bookings, "bookings == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public List<Booking> bookings() {
      return this.bookings;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        // Writes each booking as a nested object through its own marshaller. A null element is
        // written as a null entry, so positions in the list are kept.
        writer.writeList($responseFields[1], bookings, (List<? extends Booking> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Booking $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof BookingsCommit)) return false;
      BookingsCommit that = (BookingsCommit) o;
      // Lists compare element by element in order, so the same bookings in a different order are
      // not equal.
      return Objects.equals(__typename, that.__typename) && Objects.equals(bookings, that.bookings);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, bookings);
    }

    public static final class Mapper implements ResponseFieldMapper<BookingsCommit> {
      final Booking.Mapper bookingFieldMapper = new Booking.Mapper();

      @Override
      public BookingsCommit map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Every list element is mapped by the one Booking.Mapper held in this mapper, and the list
        // keeps the server's order.
        final List<Booking> bookings = reader.readList($responseFields[1], (ResponseReader.ListItemReader li1) -> li1.readObject(bookingFieldMapper::map));
        return new BookingsCommit(__typename, bookings);
      }
    }
  }

  /**
   * One committed booking: its type name, an optional list of payment options, and the cost data
   * selected by BookingCostFragment, held in Fragments.
   */
  public static class Booking {
    /**
     * available_payments is declared optional (true), unlike __typename, so the server may send
     * null for it.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("available_payments", "available_payments", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final List<Available_payment> available_payments;

    /**
     * The booking_id, timestamps, cost and plan_usage fields arrive through this fragment wrapper
     * rather than as fields of Booking itself.
     */
    private final Fragments fragments;

    public Booking(String __typename, List<Available_payment> available_payments, Fragments fragments) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Not checked for null, because the field is optional. Callers must check for null before
      // iterating the list.
      this.available_payments = available_payments;
      this.fragments = Utils.checkNotNull(fragments, "fragments == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public List<Available_payment> available_payments() {
      return this.available_payments;
    }

    public Fragments fragments() {
      return this.fragments;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeList($responseFields[1], available_payments, (List<? extends Available_payment> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Available_payment $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
        // Writes the fragment's fields into the same writer rather than into a nested object,
        // because a fragment spread adds its fields to the booking's own JSON object.
        fragments.marshaller().marshal(writer);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Booking)) return false;
      Booking that = (Booking) o;
      // Equality includes the fragment data, so two bookings with the same payments but different
      // cost details are not equal.
      return Objects.equals(__typename, that.__typename) && Objects.equals(available_payments, that.available_payments) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, available_payments, fragments);
    }

    /**
     * Both child mappers are created once per Booking.Mapper and reused for each booking in the
     * list.
     */
    public static final class Mapper implements ResponseFieldMapper<Booking> {
      final Available_payment.Mapper available_paymentFieldMapper = new Available_payment.Mapper();

      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Booking map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final List<Available_payment> available_payments = reader.readList($responseFields[1], (ResponseReader.ListItemReader li1) -> li1.readObject(available_paymentFieldMapper::map));
        // Passes the same reader, not a nested one, so the fragment mapper reads from the
        // booking's own object.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Booking(__typename, available_payments, fragments);
      }
    }

    /**
     * Wraps the fragment data spread into Booking. The constructor requires it, so every mapped
     * Booking carries cost data.
     */
    public static class Fragments {
      final BookingCostFragment bookingCostFragment;

      public Fragments(BookingCostFragment bookingCostFragment) {
        this.bookingCostFragment = Utils.checkNotNull(bookingCostFragment, "bookingCostFragment == null");
      }

      public BookingCostFragment bookingCostFragment() {
        return this.bookingCostFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          writer.writeFragment(bookingCostFragment.marshaller());
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Fragments)) return false;
        Fragments that = (Fragments) o;
        return Objects.equals(bookingCostFragment, that.bookingCostFragment);
      }

      @Override
      public int hashCode() {
        return Objects.hash(bookingCostFragment);
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * The empty condition list means reading the fragment is not gated on any type condition.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final BookingCostFragment.Mapper bookingCostFragmentFieldMapper = new BookingCostFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // If readFragment yields null, the Fragments constructor rejects it and mapping this
          // booking fails.
          final BookingCostFragment bookingCostFragment = reader.readFragment($responseFields[0], bookingCostFragmentFieldMapper::map);
          return new Fragments(bookingCostFragment);
        }
      }
    }
  }

  /**
   * One way to pay for a booking: a required account and an optional list of allowance usages.
   */
  public static class Available_payment {
    /**
     * account is declared required (false) and allowance_usage optional (true), which matches the
     * null checks in the constructor below.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("account", "account", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("allowance_usage", "allowance_usage", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Account account;

    final List<Allowance_usage> allowance_usage;

    public Available_payment(String __typename, Account account, List<Allowance_usage> allowance_usage) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.account = Utils.checkNotNull(account, "account == null");
      // Not checked for null, because the field is optional.
      this.allowance_usage = allowance_usage;
    }

    public String __typename() {
      return this.__typename;
    }

    public Account account() {
      return this.account;
    }

    public List<Allowance_usage> allowance_usage() {
      return this.allowance_usage;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        // The constructor guarantees account is non-null, so its marshaller is called without the
        // null guard used for the list elements below.
        writer.writeObject($responseFields[1], account.marshaller());
        writer.writeList($responseFields[2], allowance_usage, (List<? extends Allowance_usage> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Allowance_usage $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Available_payment)) return false;
      Available_payment that = (Available_payment) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(account, that.account) && Objects.equals(allowance_usage, that.allowance_usage);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, account, allowance_usage);
    }

    public static final class Mapper implements ResponseFieldMapper<Available_payment> {
      final Account.Mapper accountFieldMapper = new Account.Mapper();

      final Allowance_usage.Mapper allowance_usageFieldMapper = new Allowance_usage.Mapper();

      @Override
      public Available_payment map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final Account account = reader.readObject($responseFields[1], accountFieldMapper::map);
        // Each usage entry is mapped by the single Allowance_usage.Mapper held in this mapper,
        // keeping the server's order.
        final List<Allowance_usage> allowance_usage = reader.readList($responseFields[2], (ResponseReader.ListItemReader li1) -> li1.readObject(allowance_usageFieldMapper::map));
        return new Available_payment(__typename, account, allowance_usage);
      }
    }
  }

  /**
   * A payment account: its type name plus the AccountFragment fields (account_id, name, type),
   * held in Fragments.
   */
  public static class Account {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public Account(String __typename, Fragments fragments) {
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
        // Writes the fragment's fields into the account's own object, matching how AccountFragment
        // is spread in QUERY_DOCUMENT.
        fragments.marshaller().marshal(writer);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Account)) return false;
      Account that = (Account) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, fragments);
    }

    public static final class Mapper implements ResponseFieldMapper<Account> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Account map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Reads the fragment from the same reader as __typename, since the spread places its
        // fields at the account's level.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Account(__typename, fragments);
      }
    }

    /**
     * Required wrapper for AccountFragment. The constructor rejects null, so every Account carries
     * its fragment data.
     */
    public static class Fragments {
      final AccountFragment accountFragment;

      public Fragments(AccountFragment accountFragment) {
        this.accountFragment = Utils.checkNotNull(accountFragment, "accountFragment == null");
      }

      public AccountFragment accountFragment() {
        return this.accountFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          writer.writeFragment(accountFragment.marshaller());
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Fragments)) return false;
        Fragments that = (Fragments) o;
        return Objects.equals(accountFragment, that.accountFragment);
      }

      @Override
      public int hashCode() {
        return Objects.hash(accountFragment);
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final AccountFragment.Mapper accountFragmentFieldMapper = new AccountFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // Like the booking's fragment mapper, this reads AccountFragment from the current object
          // with no type condition. A null result fails in the constructor.
          final AccountFragment accountFragment = reader.readFragment($responseFields[0], accountFragmentFieldMapper::map);
          return new Fragments(accountFragment);
        }
      }
    }
  }

  /**
   * One allowance used by a payment option. Both the type name and the allowance object are
   * required.
   */
  public static class Allowance_usage {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("allowance", "allowance", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Allowance allowance;

    public Allowance_usage(String __typename, Allowance allowance) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.allowance = Utils.checkNotNull(allowance, "allowance == null");
    }

    public String __typename() {
      return this.__typename;
    }

    public Allowance allowance() {
      return this.allowance;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        // The constructor guarantees allowance is non-null, so it is marshalled directly as a
        // nested object.
        writer.writeObject($responseFields[1], allowance.marshaller());
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Allowance_usage)) return false;
      Allowance_usage that = (Allowance_usage) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(allowance, that.allowance);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, allowance);
    }

    public static final class Mapper implements ResponseFieldMapper<Allowance_usage> {
      final Allowance.Mapper allowanceFieldMapper = new Allowance.Mapper();

      @Override
      public Allowance_usage map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The field is declared required, so a null allowance from the server reaches the
        // constructor and fails there.
        final Allowance allowance = reader.readObject($responseFields[1], allowanceFieldMapper::map);
        return new Allowance_usage(__typename, allowance);
      }
    }
  }

  /**
   * An allowance referenced by a usage: its type name plus the AllowanceFragment fields
   * (allowance_id, name, unit), held in Fragments.
   */
  public static class Allowance {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public Allowance(String __typename, Fragments fragments) {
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
        // Writes AllowanceFragment's fields into the allowance's own object, mirroring the spread
        // in QUERY_DOCUMENT.
        fragments.marshaller().marshal(writer);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Allowance)) return false;
      Allowance that = (Allowance) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, fragments);
    }

    public static final class Mapper implements ResponseFieldMapper<Allowance> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Allowance map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Uses the same reader for the fragment, because its fields sit on the allowance object
        // itself.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Allowance(__typename, fragments);
      }
    }

    /**
     * Required wrapper for AllowanceFragment, with the same non-null rule as the other Fragments
     * classes.
     */
    public static class Fragments {
      final AllowanceFragment allowanceFragment;

      public Fragments(AllowanceFragment allowanceFragment) {
        this.allowanceFragment = Utils.checkNotNull(allowanceFragment, "allowanceFragment == null");
      }

      public AllowanceFragment allowanceFragment() {
        return this.allowanceFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          writer.writeFragment(allowanceFragment.marshaller());
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Fragments)) return false;
        Fragments that = (Fragments) o;
        return Objects.equals(allowanceFragment, that.allowanceFragment);
      }

      @Override
      public int hashCode() {
        return Objects.hash(allowanceFragment);
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final AllowanceFragment.Mapper allowanceFragmentFieldMapper = new AllowanceFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // Reads AllowanceFragment from the current allowance object. A null result is rejected
          // by the Fragments constructor.
          final AllowanceFragment allowanceFragment = reader.readFragment($responseFields[0], allowanceFragmentFieldMapper::map);
          return new Fragments(allowanceFragment);
        }
      }
    }
  }
}
