/*
 * Holds one User result (its typename, id and optional full name) as an immutable Apollo fragment
 * model. Mapper reads the three fields from a ResponseReader by index into $responseFields and
 * builds the object. marshaller() writes them back in the same order with the same descriptors.
 * FRAGMENT_DEFINITION is the matching GraphQL text, so it changes together with the descriptors.
 */
package prilatia.net.optixapp.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.Utils;
import java.util.Collections;
import java.util.Objects;

import prilatia.net.optixapp.type.CustomType;

public class UserFragment implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment UserFragment on User {\n"
      + "  __typename\n"
      + "  user_id\n"
      + "  fullname\n"
      + "}";

  /**
   * Index 1 is an ID custom type, read and written through a CustomTypeField cast in both
   * directions. Only fullname is declared optional.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("user_id", "user_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("fullname", "fullname", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String user_id;

  final String fullname;

  /**
   * __typename and user_id must be non-null, or Utils.checkNotNull fails with the quoted message.
   * fullname may be null and is stored as given.
   */
  public UserFragment(String __typename, String user_id, String fullname) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.user_id = Utils.checkNotNull(user_id, "user_id == null");
    this.fullname = fullname;
  }

  public String __typename() {
    return this.__typename;
  }

  public String user_id() {
    return this.user_id;
  }

  public String fullname() {
    return this.fullname;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return writer -> {
      writer.writeString($responseFields[0], __typename);
      writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], user_id);
      // A null fullname is passed to the writer as is.
      writer.writeString($responseFields[2], fullname);
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof UserFragment)) return false;
    UserFragment that = (UserFragment) o;
    // Objects.equals lets two users that both have a null fullname compare equal.
    return Objects.equals(__typename, that.__typename) && Objects.equals(user_id, that.user_id) && Objects.equals(fullname, that.fullname);
  }

  @Override
  public int hashCode() {
    return Objects.hash(__typename, user_id, fullname);
  }

  public static final class Mapper implements ResponseFieldMapper<UserFragment> {
    @Override
    public UserFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      // The ID custom type arrives here as a String.
      final String user_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String fullname = reader.readString($responseFields[2]);
      return new UserFragment(__typename, user_id, fullname);
    }
  }
}
