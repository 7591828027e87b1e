/*
 * Carries up to four optional ID fields for an account in a GraphQL request. Values are set
 * through the Builder, where every field starts absent. The marshaller writes only fields marked
 * defined, so an absent field is left out of the request entirely. The getters unwrap the stored
 * Input and give null for an absent field.
 */
package prilatia.net.optixapp.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.Utils;
import java.util.Objects;

public final class AccountInput implements InputType {
  private final Input<String> member_id;

  private final Input<String> account_id;

  private final Input<String> organization_id;

  private final Input<String> team_id;

  /**
   * Package-private, so outside code goes through builder().
   */
  AccountInput(Input<String> member_id, Input<String> account_id, Input<String> organization_id, Input<String> team_id) {
    this.member_id = member_id;
    this.account_id = account_id;
    this.organization_id = organization_id;
    this.team_id = team_id;
  }

  public String member_id() {
    return this.member_id.value;
  }

  public String account_id() {
    return this.account_id.value;
  }

  public String organization_id() {
    return this.organization_id.value;
  }

  public String team_id() {
    return this.team_id.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    // Each defined field is written with CustomType.ID; a builder given only account_id yields an
    // object that writes just that field.
    return writer -> {
      if (member_id.defined) {
        writer.writeCustom("member_id", CustomType.ID, member_id.value);
      }
      if (account_id.defined) {
        writer.writeCustom("account_id", CustomType.ID, account_id.value);
      }
      if (organization_id.defined) {
        writer.writeCustom("organization_id", CustomType.ID, organization_id.value);
      }
      if (team_id.defined) {
        writer.writeCustom("team_id", CustomType.ID, team_id.value);
      }
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AccountInput)) return false;
    AccountInput that = (AccountInput) o;
    // Equality compares the Input wrappers, not only their values.
    return Objects.equals(member_id, that.member_id) && Objects.equals(account_id, that.account_id) && Objects.equals(organization_id, that.organization_id) && Objects.equals(team_id, that.team_id);
  }

  @Override
  public int hashCode() {
    return Objects.hash(member_id, account_id, organization_id, team_id);
  }

  public static final class Builder {
    /**
     * Every field starts absent, so an untouched builder builds an object that writes nothing.
     */
    private Input<String> member_id = Input.absent();

    private Input<String> account_id = Input.absent();

    private Input<String> organization_id = Input.absent();

    private Input<String> team_id = Input.absent();

    Builder() {
    }

    public Builder member_id(String member_id) {
      // Input.fromNullable marks the field defined even for null, so passing null sends an
      // explicit null instead of leaving the field out.
      this.member_id = Input.fromNullable(member_id);
      return this;
    }

    public Builder member_idInput(Input<String> member_id) {
      // This variant takes a ready Input, such as Input.absent() to undo an earlier setter, and
      // rejects a null Input itself.
      this.member_id = Utils.checkNotNull(member_id, "member_id == null");
      return this;
    }

    public Builder account_id(String account_id) {
      // Same rule as member_id: a plain value, null included, is defined.
      this.account_id = Input.fromNullable(account_id);
      return this;
    }

    public Builder account_idInput(Input<String> account_id) {
      this.account_id = Utils.checkNotNull(account_id, "account_id == null");
      return this;
    }

    public Builder organization_id(String organization_id) {
      this.organization_id = Input.fromNullable(organization_id);
      return this;
    }

    public Builder organization_idInput(Input<String> organization_id) {
      this.organization_id = Utils.checkNotNull(organization_id, "organization_id == null");
      return this;
    }

    public Builder team_id(String team_id) {
      this.team_id = Input.fromNullable(team_id);
      return this;
    }

    public Builder team_idInput(Input<String> team_id) {
      this.team_id = Utils.checkNotNull(team_id, "team_id == null");
      return this;
    }

    /**
     * Fields never set stay absent.
     */
    public AccountInput build() {
      return new AccountInput(member_id, account_id, organization_id, team_id);
    }
  }
}
