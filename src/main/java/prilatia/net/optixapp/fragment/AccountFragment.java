package prilatia.net.optixapp.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.Utils;
import java.util.Collections;
import java.util.Objects;

import prilatia.net.optixapp.type.AccountType;
import prilatia.net.optixapp.type.CustomType;

public class AccountFragment implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment AccountFragment on Account {\n"
      + "  __typename\n"
      + "  account_id\n"
      + "  name\n"
      + "  type\n"
      + "}";

  /**
   * map() and marshaller() share this positional table, so reordering entries changes which value
   * each index reads and writes. Only name is marked optional (true).
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("account_id", "account_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("type", "type", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String account_id;

  final String name;

  final AccountType type;

  /**
   * Throws on a null __typename, account_id or type. name may be null.
   */
  public AccountFragment(String __typename, String account_id, String name, AccountType type) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.account_id = Utils.checkNotNull(account_id, "account_id == null");
    this.name = name;
    this.type = Utils.checkNotNull(type, "type == null");
  }

  public String __typename() {
    return this.__typename;
  }

  public String account_id() {
    return this.account_id;
  }

  public String name() {
    return this.name;
  }

  public AccountType type() {
    return this.type;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return writer -> {
      writer.writeString($responseFields[0], __typename);
      writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], account_id);
      writer.writeString($responseFields[2], name);
      // No null guard is needed, because the constructor ensures type is set.
      writer.writeString($responseFields[3], type.rawValue());
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AccountFragment)) return false;
    AccountFragment that = (AccountFragment) o;
    return Objects.equals(__typename, that.__typename) && Objects.equals(account_id, that.account_id) && Objects.equals(name, that.name) && Objects.equals(type, that.type);
  }

  @Override
  public int hashCode() {
    return Objects.hash(__typename, account_id, name, type);
  }

  public static final class Mapper implements ResponseFieldMapper<AccountFragment> {
    @Override
    public AccountFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      // account_id is read as the ID custom scalar, which is why the CustomTypeField cast is
      // required.
      final String account_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String name = reader.readString($responseFields[2]);
      final String typeStr = reader.readString($responseFields[3]);
      // A null raw type gives null here, and the constructor rejects it with "type == null". Any
      // other string goes through AccountType.safeValueOf.
      final AccountType type = typeStr != null ? AccountType.safeValueOf(typeStr) : null;
      return new AccountFragment(__typename, account_id, name, type);
    }
  }
}
