/*
 * Fetches the current user's account contracts within one organization and maps the JSON reply
 * into an immutable tree, Data → Me → User → Account_contract, where each contract carries an
 * AccountContractFragment. The query object holds only the organization_id variable. The Apollo
 * runtime builds the request from queryDocument() and variables(), and parse() hands the reply to
 * Data.Mapper, which walks down through the nested mappers. Each Mapper reads fields by index from
 * its class's $responseFields array, and each marshaller writes them back by the same indices, so
 * the array, the mapper and the marshaller must change together.
 */
package prilatia.net.optixapp;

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

import prilatia.net.optixapp.fragment.AccountContractFragment;
import prilatia.net.optixapp.type.CustomType;

public final class GetAccountContractsQuery implements Query<GetAccountContractsQuery.Data, GetAccountContractsQuery.Data, GetAccountContractsQuery.Variables> {
  /**
   * Fixed identifier returned by operationId(); the request composer can send it when persisted
   * queries are requested.
   */
  public static final String OPERATION_ID = "b06c5a32f48bdb75bb6505999449c48933f5d7a078d689ba4a4e887ee6f04eaa";

  /**
   * The whitespace-minified query text. It selects me.user.account_contracts and also carries the
   * AccountContractFragment definition, because a GraphQL document must define every fragment it
   * spreads. The field names here are the ones the ResponseField entries below read.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "query GetAccountContractsQuery($organization_id: ID!) {\n"
      + "  me(organization_id: $organization_id) {\n"
      + "    __typename\n"
      + "    user {\n"
      + "      __typename\n"
      + "      account_contracts {\n"
      + "        __typename\n"
      + "        ... AccountContractFragment\n"
      + "      }\n"
      + "    }\n"
      + "  }\n"
      + "}\n"
      + "fragment AccountContractFragment on AccountContract {\n"
      + "  __typename\n"
      + "  account {\n"
      + "    __typename\n"
      + "    account_id\n"
      + "    name\n"
      + "    type\n"
      + "  }\n"
      + "}"
  );

  /**
   * Returned by name(); it equals the operation name written inside QUERY_DOCUMENT.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetAccountContractsQuery";
    }
  };

  /**
   * The query's only state, set once in the constructor and never replaced.
   */
  private final GetAccountContractsQuery.Variables variables;

  /**
   * Rejects null at once, so Variables never holds a null organization_id; Builder.build repeats
   * the same check before calling here.
   */
  public GetAccountContractsQuery(String organization_id) {
    Utils.checkNotNull(organization_id, "organization_id == null");
    variables = new GetAccountContractsQuery.Variables(organization_id);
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
  public GetAccountContractsQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetAccountContractsQuery.Data> responseFieldMapper() {
    // Returns a new mapper on each call; it creates its child mappers as fields, so one instance
    // serves the whole reply tree.
    return new Data.Mapper();
  }

  @Override
  public GetAccountContractsQuery.Data wrapData(GetAccountContractsQuery.Data data) {
    // The raw and wrapped data types are the same class here, so wrapping returns its argument
    // unchanged.
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<GetAccountContractsQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every other parse overload ends up here; the parser reads the reply and uses
    // responseFieldMapper() for the data part.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<GetAccountContractsQuery.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so the BufferedSource overload can read them.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetAccountContractsQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetAccountContractsQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // false and true select no persisted-query mode and include the full query document, the same
    // as the three-argument overload called with those flags.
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
   * An alternative to the constructor: setters may be called in any order, and build() checks the
   * result.
   */
  public static final class Builder {
    private String organization_id;

    Builder() {
    }

    public Builder organization_id(String organization_id) {
      this.organization_id = organization_id;
      return this;
    }

    public GetAccountContractsQuery build() {
      // organization_id has no default, so build() throws if the setter was never called or was
      // given null.
      Utils.checkNotNull(organization_id, "organization_id == null");
      return new GetAccountContractsQuery(organization_id);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String organization_id;

    /**
     * transient keeps the map out of Java serialization. The constructor fills it in insertion
     * order, and valueMap() exposes it read-only.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String organization_id) {
      this.organization_id = organization_id;
      this.valueMap.put("organization_id", organization_id);
    }

    public String organization_id() {
      return organization_id;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      return writer -> {
        // Written as the custom ID scalar, so the adapter registered for CustomType.ID in
        // ScalarTypeAdapters controls how the string is encoded.
        writer.writeCustom("organization_id", CustomType.ID, organization_id);
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The single root field me. Its organization_id argument is bound by name to the query
     * variable (kind Variable), not to a literal. false marks the field as not optional, which
     * matches the null check in the constructor.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("me", "me", new UnmodifiableMapBuilder<String, Object>(1).put("organization_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "organization_id").build()).build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final Me me;

    public Data(Me me) {
      // A reply without me fails here, so a built Data never holds a null me.
      this.me = Utils.checkNotNull(me, "me == null");
    }

    public Me me() {
      return this.me;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        // Writes me back under the same descriptor the mapper reads, so reading and writing stay
        // symmetric.
        writer.writeObject($responseFields[0], me.marshaller());
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data)) return false;
      Data that = (Data) o;
      return Objects.equals(me, that.me);
    }

    @Override
    public int hashCode() {
      return Objects.hash(me);
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final Me.Mapper meFieldMapper = new Me.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // readObject gives Me.Mapper a reader scoped to the nested me object.
        final Me me = reader.readObject($responseFields[0], meFieldMapper::map);
        return new Data(me);
      }
    }
  }

  public static class Me {
    /**
     * __typename is required; user is optional (true), so a Me may hold a null user.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("user", "user", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final User user;

    public Me(String __typename, User user) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // No null check here, because user is optional.
      this.user = user;
    }

    public String __typename() {
      return this.__typename;
    }

    public User user() {
      return this.user;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        // A null user is written as null instead of calling a marshaller on it.
        writer.writeObject($responseFields[1], user != null ? user.marshaller() : null);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Me)) return false;
      Me that = (Me) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(user, that.user);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, user);
    }

    public static final class Mapper implements ResponseFieldMapper<Me> {
      final User.Mapper userFieldMapper = new User.Mapper();

      @Override
      public Me map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final User user = reader.readObject($responseFields[1], userFieldMapper::map);
        return new Me(__typename, user);
      }
    }
  }

  public static class User {
    /**
     * account_contracts is an optional list, so User may hold null in place of a list.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forList("account_contracts", "account_contracts", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final List<Account_contract> account_contracts;

    public User(String __typename, List<Account_contract> account_contracts) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Kept as given: it may be null, and it may contain null elements, since the marshaller
      // guards each one.
      this.account_contracts = account_contracts;
    }

    public String __typename() {
      return this.__typename;
    }

    public List<Account_contract> account_contracts() {
      return this.account_contracts;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        // Each contract is written as an object element, and a null element is written as null.
        writer.writeList($responseFields[1], account_contracts, (List<? extends Account_contract> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (Account_contract $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof User)) return false;
      User that = (User) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(account_contracts, that.account_contracts);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, account_contracts);
    }

    public static final class Mapper implements ResponseFieldMapper<User> {
      final Account_contract.Mapper account_contractFieldMapper = new Account_contract.Mapper();

      @Override
      public User map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Each list element is read as an object through the one shared Account_contract.Mapper,
        // and the list keeps the server's order.
        final List<Account_contract> account_contracts = reader.readList($responseFields[1], (ResponseReader.ListItemReader li1) -> li1.readObject(account_contractFieldMapper::map));
        return new User(__typename, account_contracts);
      }
    }
  }

  /**
   * One element of account_contracts: its __typename plus the fields of AccountContractFragment,
   * which are held in Fragments.
   */
  public static class Account_contract {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    private final Fragments fragments;

    public Account_contract(String __typename, Fragments fragments) {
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
        // The fragment's fields are written into the same writer, at this object's level, because
        // a fragment spread flattens into the object that contains it.
        fragments.marshaller().marshal(writer);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Account_contract)) return false;
      Account_contract that = (Account_contract) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(fragments, that.fragments);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, fragments);
    }

    public static final class Mapper implements ResponseFieldMapper<Account_contract> {
      final Fragments.Mapper fragmentsFieldMapper = new Fragments.Mapper();

      @Override
      public Account_contract map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The fragments mapper reads from this same reader, not from a nested one, because the
        // fragment's fields sit beside __typename in the contract object.
        final Fragments fragments = fragmentsFieldMapper.map(reader);
        return new Account_contract(__typename, fragments);
      }
    }

    /**
     * Wraps the fragment data for one contract. The constructor requires it to be present, so
     * every Account_contract has an AccountContractFragment.
     */
    public static class Fragments {
      final AccountContractFragment accountContractFragment;

      public Fragments(AccountContractFragment accountContractFragment) {
        this.accountContractFragment = Utils.checkNotNull(accountContractFragment, "accountContractFragment == null");
      }

      public AccountContractFragment accountContractFragment() {
        return this.accountContractFragment;
      }

      public ResponseFieldMarshaller marshaller() {
        return writer -> {
          writer.writeFragment(accountContractFragment.marshaller());
        };
      }

      @Override
      public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Fragments)) return false;
        Fragments that = (Fragments) o;
        return Objects.equals(accountContractFragment, that.accountContractFragment);
      }

      @Override
      public int hashCode() {
        return Objects.hash(accountContractFragment);
      }

      public static final class Mapper implements ResponseFieldMapper<Fragments> {
        /**
         * A fragment descriptor with no conditions attached.
         */
        static final ResponseField[] $responseFields = {
          ResponseField.forFragment("__typename", "__typename", Collections.<ResponseField.Condition>emptyList())
        };

        final AccountContractFragment.Mapper accountContractFragmentFieldMapper = new AccountContractFragment.Mapper();

        @Override
        public Fragments map(ResponseReader reader) {
          // readFragment returns whatever the fragment mapper builds, and the Fragments
          // constructor then rejects a null result.
          final AccountContractFragment accountContractFragment = reader.readFragment($responseFields[0], accountContractFragmentFieldMapper::map);
          return new Fragments(accountContractFragment);
        }
      }
    }
  }
}
