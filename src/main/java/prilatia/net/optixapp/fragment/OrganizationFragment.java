/*
 * Holds an organization record read from a GraphQL response that follows FRAGMENT_DEFINITION, and
 * writes it back. Mapper.map reads the six fields by index from $responseFields and passes the
 * optional billing object to Billing.Mapper. The constructor requires only __typename and
 * organization_id. marshaller writes the same fields back at the same indices, and writes billing
 * as null when it is absent.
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

public class OrganizationFragment implements GraphqlFragment {
  /**
   * Selection text mapped by this class; each top-level field has a matching $responseFields entry
   * in the same order.
   */
  public static final String FRAGMENT_DEFINITION = "fragment OrganizationFragment on Organization {\n"
      + "  __typename\n"
      + "  organization_id\n"
      + "  name\n"
      + "  currency_symbol\n"
      + "  payment_instructions\n"
      + "  billing {\n"
      + "    __typename\n"
      + "    tax_number\n"
      + "  }\n"
      + "}";

  /**
   * Indexed by both marshaller and Mapper.map, so entry positions must not change. Only entries 0
   * and 1 are marked non-optional, which matches the constructor's null checks.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("organization_id", "organization_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("currency_symbol", "currency_symbol", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("payment_instructions", "payment_instructions", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("billing", "billing", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  /**
   * Read and written as the CustomType.ID custom scalar, held as a String.
   */
  final String organization_id;

  final String name;

  final String currency_symbol;

  final String payment_instructions;

  /**
   * Optional nested object; may be null.
   */
  final Billing billing;

  /**
   * __typename and organization_id go through Utils.checkNotNull. The name, currency, payment text
   * and billing values are stored even when null.
   */
  public OrganizationFragment(String __typename, String organization_id, String name, String currency_symbol, String payment_instructions, Billing billing) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.organization_id = Utils.checkNotNull(organization_id, "organization_id == null");
    this.name = name;
    this.currency_symbol = currency_symbol;
    this.payment_instructions = payment_instructions;
    this.billing = billing;
  }

  public String __typename() {
    return this.__typename;
  }

  public String organization_id() {
    return this.organization_id;
  }

  public String name() {
    return this.name;
  }

  public String currency_symbol() {
    return this.currency_symbol;
  }

  public String payment_instructions() {
    return this.payment_instructions;
  }

  public Billing billing() {
    return this.billing;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return writer -> {
      writer.writeString($responseFields[0], __typename);
      writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], organization_id);
      writer.writeString($responseFields[2], name);
      writer.writeString($responseFields[3], currency_symbol);
      writer.writeString($responseFields[4], payment_instructions);
      // billing is optional, so a null check guards the call to its marshaller.
      writer.writeObject($responseFields[5], billing != null ? billing.marshaller() : null);
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof OrganizationFragment)) return false;
    OrganizationFragment that = (OrganizationFragment) o;
    // Objects.equals treats optional fields that are null on both sides as equal; hashCode below
    // covers the same six fields.
    return Objects.equals(__typename, that.__typename) && Objects.equals(organization_id, that.organization_id) && Objects.equals(name, that.name) && Objects.equals(currency_symbol, that.currency_symbol) && Objects.equals(payment_instructions, that.payment_instructions) && Objects.equals(billing, that.billing);
  }

  @Override
  public int hashCode() {
    return Objects.hash(__typename, organization_id, name, currency_symbol, payment_instructions, billing);
  }

  /**
   * Keeps one Billing mapper for the Mapper's lifetime and reuses it for every organization read.
   */
  public static final class Mapper implements ResponseFieldMapper<OrganizationFragment> {
    final Billing.Mapper billingFieldMapper = new Billing.Mapper();

    @Override
    public OrganizationFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String organization_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String name = reader.readString($responseFields[2]);
      final String currency_symbol = reader.readString($responseFields[3]);
      final String payment_instructions = reader.readString($responseFields[4]);
      // readObject hands the nested billing object to Billing.Mapper.
      final Billing billing = reader.readObject($responseFields[5], billingFieldMapper::map);
      // A null __typename or organization_id from the reader makes this constructor throw
      // NullPointerException.
      return new OrganizationFragment(__typename, organization_id, name, currency_symbol, payment_instructions, billing);
    }
  }

  /**
   * Billing details of the organization. Only __typename is required; tax_number may be null.
   */
  public static class Billing {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("tax_number", "tax_number", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String tax_number;

    /**
     * Rejects a null __typename but accepts a null tax_number.
     */
    public Billing(String __typename, String tax_number) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.tax_number = tax_number;
    }

    public String __typename() {
      return this.__typename;
    }

    public String tax_number() {
      return this.tax_number;
    }

    /**
     * Writes both fields in table order; a null tax_number is written as null.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeString($responseFields[1], tax_number);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Billing)) return false;
      Billing that = (Billing) o;
      // Compares both fields with Objects.equals, so two billings without a tax number are equal
      // when their type names match.
      return Objects.equals(__typename, that.__typename) && Objects.equals(tax_number, that.tax_number);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, tax_number);
    }

    public static final class Mapper implements ResponseFieldMapper<Billing> {
      @Override
      public Billing map(ResponseReader reader) {
        // Reads by table index; the constructor then enforces that __typename is non-null.
        final String __typename = reader.readString($responseFields[0]);
        final String tax_number = reader.readString($responseFields[1]);
        return new Billing(__typename, tax_number);
      }
    }
  }
}
