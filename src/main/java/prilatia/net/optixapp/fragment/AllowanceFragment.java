package prilatia.net.optixapp.fragment;

import com.apollographql.apollo.api.GraphqlFragment;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.internal.ResponseFieldMapper;
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller;
import com.apollographql.apollo.api.internal.ResponseReader;
import com.apollographql.apollo.api.internal.Utils;
import java.util.Collections;
import java.util.Objects;

import prilatia.net.optixapp.type.AllowanceUnit;
import prilatia.net.optixapp.type.CustomType;

public class AllowanceFragment implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment AllowanceFragment on Allowance {\n"
      + "  __typename\n"
      + "  allowance_id\n"
      + "  name\n"
      + "  unit\n"
      + "}";

  /**
   * Positional table: 0 type name, 1 allowance_id as the ID custom scalar, 2 optional name, 3
   * required unit sent as a string.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("allowance_id", "allowance_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("unit", "unit", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String allowance_id;

  final String name;

  final AllowanceUnit unit;

  /**
   * Rejects null for __typename, allowance_id and unit. name is stored as given, including null.
   */
  public AllowanceFragment(String __typename, String allowance_id, String name, AllowanceUnit unit) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.allowance_id = Utils.checkNotNull(allowance_id, "allowance_id == null");
    this.name = name;
    this.unit = Utils.checkNotNull(unit, "unit == null");
  }

  public String __typename() {
    return this.__typename;
  }

  public String allowance_id() {
    return this.allowance_id;
  }

  public String name() {
    return this.name;
  }

  public AllowanceUnit unit() {
    return this.unit;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return writer -> {
      writer.writeString($responseFields[0], __typename);
      writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], allowance_id);
      writer.writeString($responseFields[2], name);
      // unit is written as its raw string. The constructor ensures it is present, so there is no
      // null guard.
      writer.writeString($responseFields[3], unit.rawValue());
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AllowanceFragment)) return false;
    AllowanceFragment that = (AllowanceFragment) o;
    // Compares all four fields with Objects.equals, so two allowances that differ only by a null
    // name and a non-null name are unequal.
    return Objects.equals(__typename, that.__typename) && Objects.equals(allowance_id, that.allowance_id) && Objects.equals(name, that.name) && Objects.equals(unit, that.unit);
  }

  @Override
  public int hashCode() {
    return Objects.hash(__typename, allowance_id, name, unit);
  }

  public static final class Mapper implements ResponseFieldMapper<AllowanceFragment> {
    @Override
    public AllowanceFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String allowance_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String name = reader.readString($responseFields[2]);
      final String unitStr = reader.readString($responseFields[3]);
      // A missing unit string becomes null, and the constructor rejects it. Otherwise
      // AllowanceUnit.safeValueOf converts the text.
      final AllowanceUnit unit = unitStr != null ? AllowanceUnit.safeValueOf(unitStr) : null;
      return new AllowanceFragment(__typename, allowance_id, name, unit);
    }
  }
}
