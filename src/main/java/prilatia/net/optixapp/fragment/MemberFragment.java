package prilatia.net.optixapp.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.Utils;
import java.util.Collections;
import java.util.Objects;

public class MemberFragment implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment MemberFragment on Member {\n"
      + "  __typename\n"
      + "  member_id\n"
      + "}";

  /**
   * Entry 0 is the type name and entry 1 is member_id. Both are non-optional, which is why
   * member_id is held as a primitive int.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("member_id", "member_id", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  /**
   * A primitive, so equals compares it with ==, and Objects.hash boxes it when hashing.
   */
  final int member_id;

  public MemberFragment(String __typename, int member_id) {
    // Only the type name needs a null check, because member_id cannot be null as an int.
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.member_id = member_id;
  }

  public String __typename() {
    return this.__typename;
  }

  public int member_id() {
    return this.member_id;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return writer -> {
      writer.writeString($responseFields[0], __typename);
      writer.writeInt($responseFields[1], member_id);
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof MemberFragment)) return false;
    MemberFragment that = (MemberFragment) o;
    return Objects.equals(__typename, that.__typename) && member_id == that.member_id;
  }

  @Override
  public int hashCode() {
    return Objects.hash(__typename, member_id);
  }

  public static final class Mapper implements ResponseFieldMapper<MemberFragment> {
    @Override
    public MemberFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      // Read by position from entry 1, the same index that marshaller() writes to.
      final int member_id = reader.readInt($responseFields[1]);
      return new MemberFragment(__typename, member_id);
    }
  }
}
