/*
 * Carries one resource assignment from the ResourceAssignmentFragment selection: its ID, status
 * and time range, optional notes, and three nested objects for the resource, the location and the
 * account. Mapper reads each value from a ResponseReader at a fixed $responseFields index, turning
 * status and account type strings into enums and delegating each nested object to its own mapper.
 * marshaller() writes the same indices back, turning the enums into raw strings. The constructor
 * requires resource and account but allows a missing location, end time or notes.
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

import prilatia.net.optixapp.type.AccountType;
import prilatia.net.optixapp.type.AssignmentStatus;
import prilatia.net.optixapp.type.CustomType;

public class ResourceAssignmentFragment implements GraphqlFragment {
  /**
   * GraphQL text for this fragment. The three nested selections correspond to the Resource,
   * Location and Account classes below, each with its own $responseFields.
   */
  public static final String FRAGMENT_DEFINITION = "fragment ResourceAssignmentFragment on Assignment {\n"
      + "  __typename\n"
      + "  assignment_id\n"
      + "  status\n"
      + "  start_timestamp\n"
      + "  end_timestamp\n"
      + "  notes\n"
      + "  resource {\n"
      + "    __typename\n"
      + "    resource_id\n"
      + "    name\n"
      + "  }\n"
      + "  location {\n"
      + "    __typename\n"
      + "    location_id\n"
      + "    name\n"
      + "  }\n"
      + "  account {\n"
      + "    __typename\n"
      + "    account_id\n"
      + "    name\n"
      + "    type\n"
      + "  }\n"
      + "}";

  /**
   * Positions shared by the marshaller and the Mapper: 0 __typename, 1 assignment_id, 2 status, 3
   * start_timestamp, 4 end_timestamp, 5 notes, 6 resource, 7 location, 8 account. Changing the
   * order means updating both. Status is declared as a string and converted to and from
   * AssignmentStatus by the code that reads and writes it.
   */
  static final ResponseField[] $responseFields = {
    ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forCustomType("assignment_id", "assignment_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("status", "status", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("start_timestamp", "start_timestamp", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forInt("end_timestamp", "end_timestamp", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forString("notes", "notes", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("resource", "resource", null, false, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("location", "location", null, true, Collections.<ResponseField.Condition>emptyList()),
    ResponseField.forObject("account", "account", null, false, Collections.<ResponseField.Condition>emptyList())
  };

  final String __typename;

  final String assignment_id;

  final AssignmentStatus status;

  /**
   * A primitive int, matching its required schema entry, so an assignment always has a start
   * value.
   */
  final int start_timestamp;

  /**
   * Boxed because the end may be absent. A null here means the response had no end time, not zero.
   */
  final Integer end_timestamp;

  final String notes;

  final Resource resource;

  final Location location;

  final Account account;

  /**
   * Checks typename, ID, status, resource and account. End time, notes and location are stored as
   * given and may be null.
   */
  public ResourceAssignmentFragment(String __typename, String assignment_id, AssignmentStatus status, int start_timestamp, Integer end_timestamp, String notes, Resource resource, Location location, Account account) {
    this.__typename = Utils.checkNotNull(__typename, "__typename == null");
    this.assignment_id = Utils.checkNotNull(assignment_id, "assignment_id == null");
    this.status = Utils.checkNotNull(status, "status == null");
    this.start_timestamp = start_timestamp;
    this.end_timestamp = end_timestamp;
    this.notes = notes;
    this.resource = Utils.checkNotNull(resource, "resource == null");
    this.location = location;
    this.account = Utils.checkNotNull(account, "account == null");
  }

  public String __typename() {
    return this.__typename;
  }

  public String assignment_id() {
    return this.assignment_id;
  }

  public AssignmentStatus status() {
    return this.status;
  }

  public int start_timestamp() {
    return this.start_timestamp;
  }

  public Integer end_timestamp() {
    return this.end_timestamp;
  }

  public String notes() {
    return this.notes;
  }

  public Resource resource() {
    return this.resource;
  }

  public Location location() {
    return this.location;
  }

  public Account account() {
    return this.account;
  }

  @Override
  public ResponseFieldMarshaller marshaller() {
    // Writes all nine fields in index order. Resource and account are guaranteed non-null by the
    // constructor, so their marshallers are called directly. Location is written as null when
    // absent.
    return writer -> {
      writer.writeString($responseFields[0], __typename);
      writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], assignment_id);
      // The enum goes out as its raw string, matching the string entry at index 2.
      writer.writeString($responseFields[2], status.rawValue());
      writer.writeInt($responseFields[3], start_timestamp);
      writer.writeInt($responseFields[4], end_timestamp);
      writer.writeString($responseFields[5], notes);
      writer.writeObject($responseFields[6], resource.marshaller());
      writer.writeObject($responseFields[7], location != null ? location.marshaller() : null);
      writer.writeObject($responseFields[8], account.marshaller());
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ResourceAssignmentFragment)) return false;
    ResourceAssignmentFragment that = (ResourceAssignmentFragment) o;
    // The int start is compared with ==, and every other field with Objects.equals. Nested objects
    // therefore compare by their own equals, and a null location only matches null.
    return Objects.equals(__typename, that.__typename) && Objects.equals(assignment_id, that.assignment_id) && Objects.equals(status, that.status) && start_timestamp == that.start_timestamp && Objects.equals(end_timestamp, that.end_timestamp) && Objects.equals(notes, that.notes) && Objects.equals(resource, that.resource) && Objects.equals(location, that.location) && Objects.equals(account, that.account);
  }

  @Override
  public int hashCode() {
    // Covers the same nine fields as equals, so equal assignments hash alike.
    return Objects.hash(__typename, assignment_id, status, start_timestamp, end_timestamp, notes, resource, location, account);
  }

  /**
   * One mapper per nested object, each created once and reused for every assignment read.
   */
  public static final class Mapper implements ResponseFieldMapper<ResourceAssignmentFragment> {
    final Resource.Mapper resourceFieldMapper = new Resource.Mapper();

    final Location.Mapper locationFieldMapper = new Location.Mapper();

    final Account.Mapper accountFieldMapper = new Account.Mapper();

    @Override
    public ResourceAssignmentFragment map(ResponseReader reader) {
      final String __typename = reader.readString($responseFields[0]);
      final String assignment_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
      final String statusStr = reader.readString($responseFields[2]);
      // A present status string goes through AssignmentStatus.safeValueOf. A missing one becomes
      // null, which the constructor rejects.
      final AssignmentStatus status = statusStr != null ? AssignmentStatus.safeValueOf(statusStr) : null;
      // readInt returns a boxed Integer that is unboxed here, so a null start throws
      // NullPointerException on this line, before the constructor's checks.
      final int start_timestamp = reader.readInt($responseFields[3]);
      final Integer end_timestamp = reader.readInt($responseFields[4]);
      final String notes = reader.readString($responseFields[5]);
      // Each readObject call passes its sub-object to the matching mapper. A null location returns
      // null and is accepted, while a null resource or account is rejected by the constructor.
      final Resource resource = reader.readObject($responseFields[6], resourceFieldMapper::map);
      final Location location = reader.readObject($responseFields[7], locationFieldMapper::map);
      final Account account = reader.readObject($responseFields[8], accountFieldMapper::map);
      return new ResourceAssignmentFragment(__typename, assignment_id, status, start_timestamp, end_timestamp, notes, resource, location, account);
    }
  }

  /**
   * The assigned resource: its typename, its ID and an optional name.
   */
  public static class Resource {
    /**
     * Indices 0 to 2 are used in the same order by this class's marshaller and Mapper. Both sides
     * cast index 1 to CustomTypeField.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("resource_id", "resource_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String resource_id;

    final String name;

    /**
     * Only typename and ID are required, so a resource without a name is still valid.
     */
    public Resource(String __typename, String resource_id, String name) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.resource_id = Utils.checkNotNull(resource_id, "resource_id == null");
      this.name = name;
    }

    public String __typename() {
      return this.__typename;
    }

    public String resource_id() {
      return this.resource_id;
    }

    public String name() {
      return this.name;
    }

    /**
     * Writes typename, ID and name in index order. A null name is passed straight to writeString.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], resource_id);
        writer.writeString($responseFields[2], name);
      };
    }

    /**
     * Compares all three fields with Objects.equals, so two resources with the same ID but
     * different names are unequal.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Resource)) return false;
      Resource that = (Resource) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(resource_id, that.resource_id) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, resource_id, name);
    }

    public static final class Mapper implements ResponseFieldMapper<Resource> {
      @Override
      public Resource map(ResponseReader reader) {
        // Reads the three fields in index order and hands them to the constructor, which rejects a
        // missing typename or ID.
        final String __typename = reader.readString($responseFields[0]);
        final String resource_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        return new Resource(__typename, resource_id, name);
      }
    }
  }

  /**
   * Same shape as Resource but for the optional location, with location_id as its key.
   */
  public static class Location {
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forCustomType("location_id", "location_id", null, false, CustomType.ID, Collections.<ResponseField.Condition>emptyList()),
      ResponseField.forString("name", "name", null, true, Collections.<ResponseField.Condition>emptyList())
    };

    final String __typename;

    final String location_id;

    final String name;

    /**
     * Requires typename and location_id. A null name is allowed, matching the optional name entry
     * at index 2.
     */
    public Location(String __typename, String location_id, String name) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.location_id = Utils.checkNotNull(location_id, "location_id == null");
      this.name = name;
    }

    public String __typename() {
      return this.__typename;
    }

    public String location_id() {
      return this.location_id;
    }

    public String name() {
      return this.name;
    }

    /**
     * Writes the three fields at indices 0 to 2. The ID goes through writeCustom as a
     * CustomType.ID value.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], location_id);
        writer.writeString($responseFields[2], name);
      };
    }

    /**
     * Value equality over all three fields. Hashing below covers the same fields.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Location)) return false;
      Location that = (Location) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(location_id, that.location_id) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, location_id, name);
    }

    public static final class Mapper implements ResponseFieldMapper<Location> {
      @Override
      public Location map(ResponseReader reader) {
        // Reads fields in index order. This mapper only runs when the assignment's location field
        // is present.
        final String __typename = reader.readString($responseFields[0]);
        final String location_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        return new Location(__typename, location_id, name);
      }
    }
  }

  /**
   * The account the assignment belongs to: typename, ID, an optional name and a required
   * AccountType.
   */
  public static class Account {
    /**
     * Index 3 is declared as a string and converted to and from AccountType by the Mapper and the
     * marshaller.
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
     * Typename, ID and type are checked. Name may be null.
     */
    public Account(String __typename, String account_id, String name, AccountType type) {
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

    /**
     * type is non-null after construction, so rawValue() is called without a check when writing
     * index 3.
     */
    public ResponseFieldMarshaller marshaller() {
      return writer -> {
        writer.writeString($responseFields[0], __typename);
        writer.writeCustom((ResponseField.CustomTypeField) $responseFields[1], account_id);
        writer.writeString($responseFields[2], name);
        writer.writeString($responseFields[3], type.rawValue());
      };
    }

    /**
     * All four fields are compared with Objects.equals. Enum values compare by identity, so this
     * amounts to the same constant on both sides.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this) return true;
      if (!(o instanceof Account)) return false;
      Account that = (Account) o;
      return Objects.equals(__typename, that.__typename) && Objects.equals(account_id, that.account_id) && Objects.equals(name, that.name) && Objects.equals(type, that.type);
    }

    @Override
    public int hashCode() {
      return Objects.hash(__typename, account_id, name, type);
    }

    public static final class Mapper implements ResponseFieldMapper<Account> {
      @Override
      public Account map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String account_id = reader.readCustomType((ResponseField.CustomTypeField) $responseFields[1]);
        final String name = reader.readString($responseFields[2]);
        // A present type string goes through AccountType.safeValueOf. A missing one gives null,
        // which makes the constructor throw.
        final String typeStr = reader.readString($responseFields[3]);
        final AccountType type = typeStr != null ? AccountType.safeValueOf(typeStr) : null;
        return new Account(__typename, account_id, name, type);
      }
    }
  }
}
