/*
 * Defines a single GraphQL query for the Apollo runtime: it fetches one user's profile within an
 * organization. A caller creates it from two non-null IDs, through the constructor or the Builder,
 * and they are stored in Variables. The runtime calls composeRequestBody to send the minified
 * document along with those variables. It then calls one of the parse overloads, all of which end
 * in SimpleOperationResponseParser driving Data.Mapper and then UserProfile.Mapper. The resulting
 * Data and UserProfile objects are immutable value objects, and their marshaller methods write the
 * same fields back in the same index order that the mappers read them.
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

public final class GetUserProfileQuery implements Query<GetUserProfileQuery.Data, GetUserProfileQuery.Data, GetUserProfileQuery.Variables> {
  public static final String OPERATION_ID = "5f10ca99648e2cb9736aa5c60049c349c5c6a902d9cd0fb09cbbefbfe8fbe602";

  /**
   * The document is minified once, when the class loads. The field selection must stay in step
   * with UserProfile.$responseFields, because the mapper reads exactly these four names from the
   * response.
   */
  public static final String QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      "query GetUserProfileQuery($organization_id: ID!, $user_id: ID!) {\n"
      + "  userProfile(organization_id: $organization_id, user_id: $user_id) {\n"
      + "    __typename\n"
      + "    user_id\n"
      + "    name\n"
      + "    surname\n"
      + "  }\n"
      + "}"
  );

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "GetUserProfileQuery";
    }
  };

  private final GetUserProfileQuery.Variables variables;

  /**
   * Both IDs are checked here, so a missing argument fails at construction with an error naming
   * that argument rather than failing later when the request is composed.
   */
  public GetUserProfileQuery(String organization_id, String user_id) {
    Utils.checkNotNull(organization_id, "organization_id == null");
    Utils.checkNotNull(user_id, "user_id == null");
    variables = new GetUserProfileQuery.Variables(organization_id, user_id);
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
  public GetUserProfileQuery.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<GetUserProfileQuery.Data> responseFieldMapper() {
    return new Data.Mapper();
  }

  @Override
  public GetUserProfileQuery.Data wrapData(GetUserProfileQuery.Data data) {
    return data;
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  @Override
  public Response<GetUserProfileQuery.Data> parse(BufferedSource source, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Every parse overload ends up here. The parser reads the JSON response and builds Data
    // through responseFieldMapper(), and scalarTypeAdapters decides how the ID custom scalar is
    // converted.
    return SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters);
  }

  @Override
  public Response<GetUserProfileQuery.Data> parse(ByteString byteString, ScalarTypeAdapters scalarTypeAdapters) throws IOException {
    // Wrapping the bytes in an in-memory okio Buffer lets the ByteString overloads reuse the
    // streaming parse path.
    return parse(new Buffer().write(byteString), scalarTypeAdapters);
  }

  @Override
  public Response<GetUserProfileQuery.Data> parse(BufferedSource source) throws IOException {
    return parse(source, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public Response<GetUserProfileQuery.Data> parse(ByteString byteString) throws IOException {
    return parse(byteString, ScalarTypeAdapters.DEFAULT);
  }

  @Override
  public ByteString composeRequestBody(ScalarTypeAdapters scalarTypeAdapters) {
    // The arguments false, true mean: do not ask for a persisted query, and do include the full
    // document text in the body.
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
   * Setters may be called in any order and may overwrite earlier values. Null is only rejected
   * when build() runs.
   */
  public static final class Builder {
    private String organization_id;

    private String user_id;

    Builder() {
    }

    public Builder organization_id(String organization_id) {
      this.organization_id = organization_id;
      return this;
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public GetUserProfileQuery build() {
      Utils.checkNotNull(organization_id, "organization_id == null");
      Utils.checkNotNull(user_id, "user_id == null");
      return new GetUserProfileQuery(organization_id, user_id);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final String organization_id;

    private final String user_id;

    /**
     * A LinkedHashMap keeps insertion order, so valueMap() always lists organization_id before
     * user_id. Because the field is transient, Java serialization skips it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(String organization_id, String user_id) {
      this.organization_id = organization_id;
      this.user_id = user_id;
      this.valueMap.put("organization_id", organization_id);
      this.valueMap.put("user_id", user_id);
    }

    public String organization_id() {
      return organization_id;
    }

    public String user_id() {
      return user_id;
    }

    @Override
    public Map<String, Object> valueMap() {
      // Callers get an unmodifiable view, so they cannot change the variables after construction.
      return Collections.unmodifiableMap(valueMap);
    }

    @Override
    public InputFieldMarshaller marshaller() {
      // Both variables are written as the ID custom scalar, so their JSON form comes from whatever
      // adapter ScalarTypeAdapters holds for ID.
      return writer -> {
        writer.writeCustom("organization_id", CustomType.ID, organization_id);
        writer.writeCustom("user_id", CustomType.ID, user_id);
      };
    }
  }

  public static class Data implements Operation.Data {
    /**
     * The two arguments of userProfile are stored as references to operation variables by name,
     * not as literal values. The true flag marks the field as nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("userProfile", "userProfile", new UnmodifiableMapBuilder<String, Object>(2).put("organization_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "organization_id").build()).put("user_id", new UnmodifiableMapBuilder<String, Object>(2).put("kind", "Variable").put("variableName", "user_id").build()).build(), true, Collections.<ResponseField.Condition>emptyList())
    };

    final UserProfile userProfile;

    /**
     * No null check is done here because the field is nullable; for a null profile, marshaller()
     * writes null in place of a nested object.
     */
    public Data(UserProfile userProfile) {
      this.userProfile = userProfile;
    }

    public UserProfile userProfile() {
      return this.userProfile;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeObject($responseFields[0], userProfile != null ? userProfile.marshaller() : null);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Data)) return false;
      Data that = (Data) o;
      return Objects.equals(userProfile, that.userProfile);
    }

    @Override
    public int hashCode() {
      return Objects.hash(userProfile);
    }

    public static final class Mapper implements ResponseFieldMapper<Data> {
      final UserProfile.Mapper userProfileFieldMapper = new UserProfile.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        // For a null userProfile in the response, the result is null and Data simply holds null.
        final UserProfile userProfile = reader.readObject($responseFields[0], userProfileFieldMapper::map);
        return new Data(userProfile);
      }
    }
  }

  public static class UserProfile {
    /**
     * The marshaller and the Mapper both use indices 0 to 3, so reordering these entries means
     * changing both. __typename and user_id are declared non-null; name and surname are nullable.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("user_id", "user_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("surname", "surname", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String user_id;

    final String name;

    final String surname;

    /**
     * The null checks match the nullability declared in $responseFields: a response missing
     * __typename or user_id fails here instead of producing a partial profile.
     */
    public UserProfile(String __typename, String user_id, String name, String surname) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.user_id = Utils.checkNotNull(user_id, "user_id == null");
      this.name = name;
      this.surname = surname;
    }

    public String __typename() {
      return this.__typename;
    }

    public String user_id() {
      return this.user_id;
    }

    public String name() {
      return this.name;
    }

    public String surname() {
      return this.surname;
    }

    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], user_id);
        writer.writeString($responseFields[2], name);
        writer.writeString($responseFields[3], surname);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof UserProfile)) return false;
      UserProfile that = (UserProfile) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(user_id, that.user_id) && Objects.equals(name, that.name) && Objects.equals(surname, that.surname);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, user_id, name, surname);
    }

    public static final class Mapper implements ResponseFieldMapper<UserProfile> {
      @Override
      public UserProfile map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        // The cast is needed because readCustomType takes a CustomTypeField. The value goes
        // through the ID scalar adapter and arrives as a String.
        final String user_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        final String surname = reader.readString($responseFields[3]);
        return new UserProfile(__typename, user_id, name, surname);
      }
    }
  }
}
