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
import prilatia.net.optixapp.type.InviteeStatus;

public class InviteeFragment implements GraphqlFragment {
  public static final String FRAGMENT_DEFINITION = "fragment InviteeFragment on Invitee {\n"
      + "  __typename\n"
      + "  email\n"
      + "  status\n"
      + "  user {\n"
      + "    __typename\n"
      + "    user_id\n"
      + "    name\n"
      + "    surname\n"
      + "  }\n"
      + "}";

  /**
   * Positional table: 0 type name, 1 email, 2 status as a string, 3 the user object. Only the user
   * entry is optional (true).
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("email", "email", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("status", "status", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("user", "user", null, true, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String email;

  /**
   * Held as the enum, and turned back into text with rawValue() only when writing.
   */
  final InviteeStatus status;

  final User user;

  public InviteeFragment(String __typename, String email, InviteeStatus status, User user) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.email = Utils.checkNotNull(email, "email == null");
    // status must be non-null, so a response whose status string was missing fails here.
    this.status = Utils.checkNotNull(status, "status == null");
    this.user = user;
  }

  public String __typename() {
    return this.__typename;
  }

  public String email() {
    return this.email;
  }

  public InviteeStatus status() {
    return this.status;
  }

  public User user() {
    return this.user;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    return writer -> {
      writer.writeString($responseFields[0], __typename);
      writer.writeString($responseFields[1], email);
      // No null guard is needed, because the constructor guarantees status is set.
      writer.writeString($responseFields[2], status.rawValue());
      // A missing user is written as null, without calling a marshaller on it.
      writer.writeObject($responseFields[3], user != null ? user.marshaller() : null);
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof InviteeFragment)) return false;
    InviteeFragment that = (InviteeFragment) o;
    return Objects.equals(__typename, that.__typename) && Objects.equals(email, that.email) && Objects.equals(status, that.status) && Objects.equals(user, that.user);
  }

  @Override
  public int hashCode() {
    return Objects.hash(__typename, email, status, user);
  }

  public static final class Mapper implements ResponseFieldMapper<InviteeFragment> {
    /**
     * Created once per Mapper and reused for every invitee that this mapper reads.
     */
    final User.Mapper userFieldMapper = new User.Mapper();

    @Override
    public InviteeFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String email = reader.readString($responseFields[1]);
      final String statusStr = reader.readString($responseFields[2]);
      // A missing status string becomes null, and the constructor then rejects it.
      final InviteeStatus status = statusStr != null ? InviteeStatus.safeValueOf(statusStr) : null;
      // The user is optional, so whatever the reader returns, null included, goes straight to the
      // constructor.
      final User user = reader.readObject($responseFields[3], userFieldMapper::map);
      return new InviteeFragment(__typename, email, status, user);
    }
  }

  public static class User {
    /**
     * User table: required type name, user_id as the ID custom scalar, and optional name and
     * surname.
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
     * Rejects null for __typename and user_id. name and surname are stored as given.
     */
    public User(String __typename, String user_id, String name, String surname) {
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
        // The cast is required because user_id is written as the ID custom scalar.
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], user_id);
        writer.writeString($responseFields[2], name);
        writer.writeString($responseFields[3], surname);
      };
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof User)) return false;
      User that = (User) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(user_id, that.user_id) && Objects.equals(name, that.name) && Objects.equals(surname, that.surname);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, user_id, name, surname);
    }

    public static final class Mapper implements ResponseFieldMapper<User> {
      @Override
      public User map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String user_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        final String surname = reader.readString($responseFields[3]);
        // name and surname may be null here, and the constructor accepts that.
        return new User(__typename, user_id, name, surname);
      }
    }
  }
}
