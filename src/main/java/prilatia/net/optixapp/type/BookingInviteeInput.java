/*
 * Wraps one required invitee email for a GraphQL request. build() refuses a missing email, and the
 * marshaller always writes it as a string field.
 */
package prilatia.net.optixapp.type;

import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.Utils;
import java.util.Objects;

public final class BookingInviteeInput implements InputType {
  private final String email;

  BookingInviteeInput(String email) {
    this.email = email;
  }

  public String email() {
    return this.email;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return writer -> {
      // Written as a plain string, not with CustomType.ID like the account and allowance fields.
      writer.writeString("email", email);
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BookingInviteeInput)) return false;
    BookingInviteeInput that = (BookingInviteeInput) o;
    return Objects.equals(email, that.email);
  }

  @Override
  public int hashCode() {
    return Objects.hash(email);
  }

  public static final class Builder {
    private String email;

    Builder() {
    }

    public Builder email(String email) {
      this.email = email;
      return this;
    }

    public BookingInviteeInput build() {
      // A null email, whether never set or set to null, fails here rather than in the setter.
      Utils.checkNotNull(email, "email == null");
      return new BookingInviteeInput(email);
    }
  }
}
