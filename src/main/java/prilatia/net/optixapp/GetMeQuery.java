/*
 * Asks the server, for one organization, whether the current user has plans, and maps the reply
 * into Data → Me → User, where User.has_plans is a nullable Boolean. The object carries only the
 * organization_id variable. The Apollo runtime builds the request from queryDocument() and
 * variables(), and parse() feeds the reply through Data.Mapper, which descends through Me.Mapper
 * and User.Mapper. Each mapper reads and each marshaller writes fields by index into its class's
 * $responseFields array.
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

public final class GetMeQuery implements Query<GetMeQuery.Data, GetMeQuery.Data, GetMeQuery.Variables> {
  /**
   * Fixed identifier returned by operationId(); the request composer can send it when persisted
   * queries are requested.
   */
  public static final String OPERATION_ID = "1c860a312d56c095781b7aea792da4dc9b3f571d41c55724b1328815acde1eaa";

  /**
   * Selects me.user.has_plans, with __typename at each level; these names are the ones the
   * ResponseField entries below read.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "query GetMeQuery($organization_id: ID!) {\n"
      + "  me(organization_id: $organization_id) {\n"
      + "    __typename\n"
      + "    user {\n"
      + "      __typename\n"
      + "      has_plans\n"
      + "    }\n"
      + "  }\n"
      + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetMeQuery";
    }
  };

  private final GetMeQuery.Variables variables;

  /**
   * Rejects a null organization_id before Variables is built; Builder.build checks the same thing
   * first.
   */
  public GetMeQuery(String organization_id) {
    Utils.checkNotNull(organization_id, "organization_id == null");
    variables = new GetMeQuery.Variables(organization_id);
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
  public GetMeQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetMeQuery.Data> responseFieldMapper() {
    // Returns a new mapper on each call, which builds its Me and User mappers as fields.
    return new Data.Mapper();
  }

  @Override
  public GetMeQuery.Data wrapData(GetMeQuery.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<GetMeQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // The other parse overloads all funnel into this one.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<GetMeQuery.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wraps the bytes in an okio Buffer so they can be read as a BufferedSource.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetMeQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetMeQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // false, true: no persisted-query mode, and the query document is included in the body.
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
    private String organization_id;

    Builder() {
    }

    public Builder organization_id(String organization_id) {
      this.organization_id = organization_id;
      return this;
    }

    public GetMeQuery build() {
      // Throws if organization_id was never set, since there is no default value.
      Utils.checkNotNull(organization_id, "organization_id == null");
      return new GetMeQuery(organization_id);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String organization_id;

    /**
     * Filled once by the constructor and handed out only as an unmodifiable view; transient keeps
     * it out of Java serialization.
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
        // Encoded through the adapter for CustomType.ID in the ScalarTypeAdapters in use.
        writer.writeCustom("organization_id", CustomType.ID, organization_id);
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * Root field me, with its organization_id argument bound to the query variable of that name.
     * false marks it as required, matching the constructor check.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("me", "me", new UnmodifiableMapBuilder<String, Object>(1).put("organization_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "organization_id").build()).build(), false, Collections.<ResponseField.Condition>emptyList())
    };

    final Me me;

    public Data(Me me) {
      // Throws when the reply has no me, so Data.me() never returns null.
      this.me = Utils.checkNotNull(me, "me == null");
    }

    public Me me() {
      return this.me;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        // Writes me back under the descriptor the mapper reads it from.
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
        // Me.Mapper receives a reader scoped to the me object.
        final Me me = reader.readObject($responseFields[0], meFieldMapper::map);
        return new Data(me);
      }
    }
  }

  public static class Me {
    /**
     * __typename is required, and user is optional (true).
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forObject("user", "user", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final User user;

    public Me(String __typename, User user) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Left unchecked, because user is optional and may legitimately be null.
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
        // A null user is written as null instead of calling its marshaller.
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
     * has_plans is optional (true), so the reader may return null; this is why the field is a
     * Boolean and not a primitive boolean.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forBoolean("has_plans", "has_plans", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final Boolean has_plans;

    public User(String __typename, Boolean has_plans) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      // Stored as given: null means the server sent no value, and callers must treat that as
      // different from false.
      this.has_plans = has_plans;
    }

    public String __typename() {
      return this.__typename;
    }

    public Boolean has_plans() {
      return this.has_plans;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        // writeBoolean receives the boxed value, so a null has_plans is written as null.
        writer.writeBoolean($responseFields[1], has_plans);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof User)) return false;
      User that = (User) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(has_plans, that.has_plans);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, has_plans);
    }

    public static final class Mapper implements ResponseFieldMapper<User> {
      @Override
      public User map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // Returns null when the reply holds null for has_plans.
        final Boolean has_plans = reader.readBoolean($responseFields[1]);
        return new User(__typename, has_plans);
      }
    }
  }
}
