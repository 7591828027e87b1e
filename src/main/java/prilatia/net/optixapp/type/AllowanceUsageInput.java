/*
 * Wraps one required allowance ID for a GraphQL request. The Builder collects it, build() refuses
 * a missing one, and the marshaller always writes it as an ID field.
 */
package prilatia.net.optixapp.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.Utils;
import java.util.Objects;

public final class AllowanceUsageInput implements InputType {
  private final String allowance_id;

  /**
   * Package-private; objects come from builder().
   */
  AllowanceUsageInput(String allowance_id) {
    this.allowance_id = allowance_id;
  }

  public String allowance_id() {
    return this.allowance_id;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return writer -> {
      // Unlike the optional fields of AccountInput, there is no defined check, so the value is
      // always written.
      writer.writeCustom("allowance_id", CustomType.ID, allowance_id);
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AllowanceUsageInput)) return false;
    AllowanceUsageInput that = (AllowanceUsageInput) o;
    return Objects.equals(allowance_id, that.allowance_id);
  }

  @Override
  public int hashCode() {
    return Objects.hash(allowance_id);
  }

  public static final class Builder {
    private String allowance_id;

    Builder() {
    }

    public Builder allowance_id(String allowance_id) {
      this.allowance_id = allowance_id;
      return this;
    }

    public AllowanceUsageInput build() {
      // Checked at build time rather than in the setter, so a null set earlier fails here.
      Utils.checkNotNull(allowance_id, "allowance_id == null");
      return new AllowanceUsageInput(allowance_id);
    }
  }
}
