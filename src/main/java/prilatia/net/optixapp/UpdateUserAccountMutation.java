/*
 * Describes one GraphQL mutation, accountUpdate, for Apollo's runtime. It holds the text sent to
 * the server, the three ID variables, and the mappers that turn the reply into typed objects.
 * Callers create it through the constructor or the Builder, and both reject a null for any of the
 * three IDs. The client later asks for the request body, which serialises Variables through its
 * marshaller, and hands the raw reply to a parse overload. That overload runs Data.Mapper and then
 * AccountUpdate.Mapper for each list element. Each $responseFields array is the shared schema that
 * its mapper and marshaller index by position.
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

import prilatia.net.optixapp.type.CustomType;

public final class UpdateUserAccountMutation implements Mutation<UpdateUserAccountMutation.Data, UpdateUserAccountMutation.Data, UpdateUserAccountMutation.Variables> {
  /**
   * Constant returned by operationId(); it is not derived at runtime, so editing QUERY_DOCUMENT
   * does not change it.
   */
  public static final String OPERATION_ID = "f1bf5e313e87fb9673d7c334c5e013ce3103d9d8dccbe4cf41bdef2eaef5a037";

  /**
   * Minified once when the class loads. The server argument names (member_id, primary_location_id)
   * differ from the variable names ($memberId, $primaryLocationId), and the argument maps in
   * Data's $responseFields repeat this mapping, so the two must be edited together.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "mutation UpdateUserAccountMutation($memberId: ID!, $organization_id: ID!, $primaryLocationId: ID!) {\n"
      + "  accountUpdate(member_id: $memberId, organization_id: $organization_id, primary_location_id: $primaryLocationId) {\n"
      + "    __typename\n"
      + "    member_id\n"
      + "  }\n"
      + "}"
  );

  /**
   * One shared name instance, returned by name() for every instance of this mutation.
   */
  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "UpdateUserAccountMutation";
    }
  };

  /**
   * Built once in the constructor and never replaced, so the three IDs are fixed for the life of
   * the operation.
   */
  private final UpdateUserAccountMutation.Variables variables;

  /**
   * Each ID is checked before Variables is built, so a null argument fails here with the named
   * message rather than later during serialisation.
   */
  public UpdateUserAccountMutation(String memberId, String organization_id, String primaryLocationId) {
    Utils.checkNotNull(memberId, "memberId == null");
    Utils.checkNotNull(organization_id, "organization_id == null");
    Utils.checkNotNull(primaryLocationId, "primaryLocationId == null");
    variables = new UpdateUserAccountMutation.Variables(memberId, organization_id, primaryLocationId);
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
  public UpdateUserAccountMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<UpdateUserAccountMutation.Data> responseFieldMapper() {
    // Returns a new Data.Mapper on each call; each mapper holds its own AccountUpdate.Mapper.
    return new Data.Mapper();
  }

  @Override
  public UpdateUserAccountMutation.Data wrapData(UpdateUserAccountMutation.Data data) {
    // Data is also the wrapped type (the second type parameter), so wrapping returns the same
    // object unchanged.
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<UpdateUserAccountMutation.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every other parse overload ends here. The parser reads the reply with responseFieldMapper(),
    // and the given scalar adapters decode any custom scalars.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<UpdateUserAccountMutation.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Copies the bytes into an okio Buffer so they can be read as a BufferedSource.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<UpdateUserAccountMutation.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<UpdateUserAccountMutation.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // Passing false and true asks for no auto-persisted query and includes the full query
    // document, the same defaults as the no-argument overload.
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
   * The setters only store values. Nulls are caught only in build(), so all three IDs must be set
   * before calling it.
   */
  public static final class Builder {
    private String memberId;

    private String organization_id;

    private String primaryLocationId;

    Builder() {
    }

    public Builder memberId(String memberId) {
      this.memberId = memberId;
      return this;
    }

    public Builder organization_id(String organization_id) {
      this.organization_id = organization_id;
      return this;
    }

    public Builder primaryLocationId(String primaryLocationId) {
      this.primaryLocationId = primaryLocationId;
      return this;
    }

    public UpdateUserAccountMutation build() {
      Utils.checkNotNull(memberId, "memberId == null");
      Utils.checkNotNull(organization_id, "organization_id == null");
      Utils.checkNotNull(primaryLocationId, "primaryLocationId == null");
      return new UpdateUserAccountMutation(memberId, organization_id, primaryLocationId);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String memberId;

    private final String organization_id;

    private final String primaryLocationId;

    /**
     * The map is transient, so Java serialisation leaves it out. As a LinkedHashMap it keeps the
     * insertion order memberId, organization_id, primaryLocationId.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String memberId, String organization_id, String primaryLocationId) {
      this.memberId = memberId;
      this.organization_id = organization_id;
      this.primaryLocationId = primaryLocationId;
      this.valueMap.put("memberId", memberId);
      this.valueMap.put("organization_id", organization_id);
      this.valueMap.put("primaryLocationId", primaryLocationId);
    }

    public String memberId() {
      return memberId;
    }

    public String organization_id() {
      return organization_id;
    }

    public String primaryLocationId() {
      return primaryLocationId;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Returns a read-only view over the same map, so callers cannot change the variables after
      // construction.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Writes each value as the ID custom scalar, so the ID adapter in the ScalarTypeAdapters
      // given to composeRequestBody decides how it is encoded.
      return writer -> {
        writer.writeCustom("memberId", CustomType.ID, memberId);
        writer.writeCustom("organization_id", CustomType.ID, organization_id);
        writer.writeCustom("primaryLocationId", CustomType.ID, primaryLocationId);
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Holds one entry, accountUpdate, read as a non-null list (false means not optional). Its
     * argument map ties each server argument to a variable; for example, primary_location_id maps
     * to {kind: Variable, variableName: primaryLocationId}.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forList("accountUpdate", "accountUpdate", new UnmodifiableMapBuilder<String, Object>(3).put("member_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "memberId").build()).put("organization_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "organization_id").build()).put("primary_location_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "primaryLocationId").build()).build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final List<AccountUpdate> accountUpdate;

    public Data(List<AccountUpdate> accountUpdate) {
      // The list itself must be present, although the marshaller below still writes null for a
      // null element.
      this.accountUpdate = Utils.checkNotNull(accountUpdate, "accountUpdate == null");
    }

    public List<AccountUpdate> accountUpdate() {
      return this.accountUpdate;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        // Writes the list element by element; a null element is written as null instead of calling
        // its marshaller.
        writer.writeList($responseFields[0], accountUpdate, (List<? extends AccountUpdate> items1, ResponseWriter.ListItemWriter lw1) -> {
          for (AccountUpdate $item1 : items1) lw1.writeObject($item1 != null ? $item1.marshaller() : null);
        });
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data)) return false;
      Data that = (Data) o;
      // Uses List.equals, so two results match only when they hold equal AccountUpdate elements in
      // the same order.
      return Objects.equals(accountUpdate, that.accountUpdate);
    }

    @Override
    public int hashCode() {
      return Objects.hash(accountUpdate);
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      /**
       * One nested mapper, reused for every list element.
       */
      final AccountUpdate.Mapper accountUpdateFieldMapper = new AccountUpdate.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // Each list item is read as an object and handed to AccountUpdate.Mapper;
        // $responseFields[0] supplies the field name and arguments.
        final List<AccountUpdate> accountUpdate = reader.readList($responseFields[0], (ResponseReader.ListItemReader li1) -> li1.readObject(accountUpdateFieldMapper::map));
        return new Data(accountUpdate);
      }
    }
  }

  public static class AccountUpdate {
    /**
     * Order matters: the mapper and marshaller refer to these entries by index, 0 for __typename
     * and 1 for member_id.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forInt("member_id", "member_id", null, false, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    /**
     * A primitive int, so it has no null check; the reply's member_id is read with readInt.
     */
    final int member_id;

    public AccountUpdate(String __typename, int member_id) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.member_id = member_id;
    }

    public String __typename() {
      return this.__typename;
    }

    public int member_id() {
      return this.member_id;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeInt($responseFields[1], member_id);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof AccountUpdate)) return false;
      AccountUpdate that = (AccountUpdate) o;
      return Objects.equals(__typename, that.__typename) && member_id == that.member_id;
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, member_id);
    }

    public static final class Mapper implements ResponseFieldMapper<AccountUpdate> {
      @Override
      public AccountUpdate map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final int member_id = reader.readInt($responseFields[1]);
        return new AccountUpdate(__typename, member_id);
      }
    }
  }
}
