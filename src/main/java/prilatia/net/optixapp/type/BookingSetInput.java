/*
 * Top-level GraphQL input for a set of bookings: seven optional fields plus a required list of
 * BookingSetElementInput. The optional fields are Input-wrapped and start absent in the Builder,
 * while bookings is a bare List that build() checks for null before constructing the immutable
 * instance. marshaller() writes the defined optional fields first, delegating account, recurrence
 * and preferences to their own marshallers. It always finishes with the bookings list, each
 * element written through BookingSetElementInput's marshaller, so a single call serializes the
 * whole tree of nested inputs.
 */
package prilatia.net.optixapp.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;
import java.util.List;
import java.util.Objects;

public final class BookingSetInput implements InputType {
  private final Input<String> owner_user_id;

  private final Input<AccountInput> account;

  private final Input<BookingRecurrenceInput> recurrence;

  private final Input<String> title;

  private final Input<String> notes;

  private final Input<String> source;

  private final Input<BookingPreferencesInput> preferences;

  /**
   * Required and held without an Input wrapper, so it is always sent; build() guarantees it is
   * non-null, though it may be empty.
   */
  private final List<BookingSetElementInput> bookings;

  BookingSetInput(Input<String> owner_user_id, Input<AccountInput> account, Input<BookingRecurrenceInput> recurrence, Input<String> title, Input<String> notes, Input<String> source, Input<BookingPreferencesInput> preferences, List<BookingSetElementInput> bookings) {
    this.owner_user_id = owner_user_id;
    this.account = account;
    this.recurrence = recurrence;
    this.title = title;
    this.notes = notes;
    this.source = source;
    this.preferences = preferences;
    this.bookings = bookings;
  }

  public String owner_user_id() {
    return this.owner_user_id.value;
  }

  public AccountInput account() {
    return this.account.value;
  }

  public BookingRecurrenceInput recurrence() {
    return this.recurrence.value;
  }

  public String title() {
    return this.title.value;
  }

  public String notes() {
    return this.notes.value;
  }

  public String source() {
    return this.source.value;
  }

  public BookingPreferencesInput preferences() {
    return this.preferences.value;
  }

  /**
   * Returns the list exactly as passed to the Builder; neither class copies it, so changing that
   * list afterwards changes what is marshalled.
   */
  public List<BookingSetElementInput> bookings() {
    return this.bookings;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return writer -> {
      if (owner_user_id.defined) {
        // owner_user_id is written as the ID custom scalar, not as a plain string.
        writer.writeCustom("owner_user_id", CustomType.ID, owner_user_id.value);
      }
      if (account.defined) {
        // Nested optional objects: a defined null is sent as an explicit null; otherwise the
        // child's marshaller writes its own defined fields inside this key.
        writer.writeObject("account", account.value != null ? account.value.marshaller() : null);
      }
      if (recurrence.defined) {
        writer.writeObject("recurrence", recurrence.value != null ? recurrence.value.marshaller() : null);
      }
      if (title.defined) {
        // title, notes and source are plain strings with the same absent-versus-null handling as
        // the other optional fields.
        writer.writeString("title", title.value);
      }
      if (notes.defined) {
        writer.writeString("notes", notes.value);
      }
      if (source.defined) {
        writer.writeString("source", source.value);
      }
      if (preferences.defined) {
        writer.writeObject("preferences", preferences.value != null ? preferences.value.marshaller() : null);
      }
      // There is no defined check and no null branch here because bookings is required, so the key
      // is always present. Example: with two elements the list holds two nested objects in list
      // order; with an empty list an empty array is sent.
      writer.writeList("bookings", (InputFieldWriter.ListWriter) lw1 -> {
        for (BookingSetElementInput $item1 : bookings) {
          lw1.writeObject($item1.marshaller());
        }
      });
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BookingSetInput)) return false;
    BookingSetInput that = (BookingSetInput) o;
    return Objects.equals(owner_user_id, that.owner_user_id) && Objects.equals(account, that.account) && Objects.equals(recurrence, that.recurrence) && Objects.equals(title, that.title) && Objects.equals(notes, that.notes) && Objects.equals(source, that.source) && Objects.equals(preferences, that.preferences) && Objects.equals(bookings, that.bookings);
  }

  @Override
  public int hashCode() {
    return Objects.hash(owner_user_id, account, recurrence, title, notes, source, preferences, bookings);
  }

  public static final class Builder {
    private Input<String> owner_user_id = Input.absent();

    private Input<AccountInput> account = Input.absent();

    private Input<BookingRecurrenceInput> recurrence = Input.absent();

    private Input<String> title = Input.absent();

    private Input<String> notes = Input.absent();

    private Input<String> source = Input.absent();

    private Input<BookingPreferencesInput> preferences = Input.absent();

    /**
     * Starts as null, not absent; build() fails until bookings(...) is called with a non-null
     * list.
     */
    private List<BookingSetElementInput> bookings;

    Builder() {
    }

    /**
     * Plain setters use Input.fromNullable, so null yields a defined null; the Input-taking
     * variants store the given wrapper and reject only a null wrapper.
     */
    public Builder owner_user_id(String owner_user_id) {
      this.owner_user_id = Input.fromNullable(owner_user_id);
      return this;
    }

    public Builder owner_user_idInput(Input<String> owner_user_id) {
      this.owner_user_id = Utils.checkNotNull(owner_user_id, "owner_user_id == null");
      return this;
    }

    public Builder account(AccountInput account) {
      this.account = Input.fromNullable(account);
      return this;
    }

    public Builder accountInput(Input<AccountInput> account) {
      this.account = Utils.checkNotNull(account, "account == null");
      return this;
    }

    public Builder recurrence(BookingRecurrenceInput recurrence) {
      this.recurrence = Input.fromNullable(recurrence);
      return this;
    }

    public Builder recurrenceInput(Input<BookingRecurrenceInput> recurrence) {
      this.recurrence = Utils.checkNotNull(recurrence, "recurrence == null");
      return this;
    }

    public Builder title(String title) {
      this.title = Input.fromNullable(title);
      return this;
    }

    public Builder titleInput(Input<String> title) {
      this.title = Utils.checkNotNull(title, "title == null");
      return this;
    }

    public Builder notes(String notes) {
      this.notes = Input.fromNullable(notes);
      return this;
    }

    public Builder notesInput(Input<String> notes) {
      this.notes = Utils.checkNotNull(notes, "notes == null");
      return this;
    }

    public Builder source(String source) {
      this.source = Input.fromNullable(source);
      return this;
    }

    public Builder sourceInput(Input<String> source) {
      this.source = Utils.checkNotNull(source, "source == null");
      return this;
    }

    public Builder preferences(BookingPreferencesInput preferences) {
      this.preferences = Input.fromNullable(preferences);
      return this;
    }

    public Builder preferencesInput(Input<BookingPreferencesInput> preferences) {
      this.preferences = Utils.checkNotNull(preferences, "preferences == null");
      return this;
    }

    /**
     * Accepts null without complaint; the check happens later, in build().
     */
    public Builder bookings(List<BookingSetElementInput> bookings) {
      this.bookings = bookings;
      return this;
    }

    public BookingSetInput build() {
      // Throws NullPointerException with "bookings == null"; the seven optional fields need no
      // check because their wrappers are never null.
      Utils.checkNotNull(bookings, "bookings == null");
      return new BookingSetInput(owner_user_id, account, recurrence, title, notes, source, preferences, bookings);
    }
  }
}
