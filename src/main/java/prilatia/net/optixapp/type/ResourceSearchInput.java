/*
 * Describes a resource search filter of thirteen optional criteria and writes it as a GraphQL
 * input object through Apollo's InputFieldMarshaller. Each field is an Input that starts absent in
 * Builder. A setter marks it defined, possibly with a null value, and marshaller() writes only
 * defined fields, so an unset criterion is left out while an explicit null is sent as null. ID
 * lists are written item by item as the ID custom scalar, and booked_as as its enum's raw string.
 * ResourceAvailabilityInput nests this object under its "resource" field.
 */
package prilatia.net.optixapp.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.InputFieldWriter;
import com.apollographql.apollo.api.internal.Utils;
import java.util.List;
import java.util.Objects;

public final class ResourceSearchInput implements InputType {
  /**
   * Each list field holds IDs as strings, and the list is read when the marshaller runs, not when
   * build() is called.
   */
  private final Input<List<String>> location_id;

  private final Input<List<String>> amenity_id;

  private final Input<List<String>> resource_id;

  private final Input<List<String>> resource_group_id;

  /**
   * The three Boolean criteria may be defined as null, which is sent as an explicit null rather
   * than true or false.
   */
  private final Input<Boolean> only_favorite;

  private final Input<Boolean> is_bookable;

  private final Input<Boolean> is_bookable_by_admins_only;

  private final Input<List<String>> resource_type_id;

  /**
   * The two price bounds are independent: either can be set and written without the other.
   */
  private final Input<Double> price_hour_from;

  private final Input<Double> price_hour_to;

  /**
   * Kept as the enum; marshaller() turns it into its raw string only when writing.
   */
  private final Input<BookingAsType> booked_as;

  private final Input<String> name;

  private final Input<Integer> capacity_from;

  /**
   * Package-private, so callers outside the package go through Builder, which never hands in a
   * null wrapper: its fields start as Input.absent() and its setters either wrap the value or
   * reject a null Input.
   */
  ResourceSearchInput(Input<List<String>> location_id, Input<List<String>> amenity_id, Input<List<String>> resource_id, Input<List<String>> resource_group_id, Input<Boolean> only_favorite, Input<Boolean> is_bookable, Input<Boolean> is_bookable_by_admins_only, Input<List<String>> resource_type_id, Input<Double> price_hour_from, Input<Double> price_hour_to, Input<BookingAsType> booked_as, Input<String> name, Input<Integer> capacity_from) {
    this.location_id = location_id;
    this.amenity_id = amenity_id;
    this.resource_id = resource_id;
    this.resource_group_id = resource_group_id;
    this.only_favorite = only_favorite;
    this.is_bookable = is_bookable;
    this.is_bookable_by_admins_only = is_bookable_by_admins_only;
    this.resource_type_id = resource_type_id;
    this.price_hour_from = price_hour_from;
    this.price_hour_to = price_hour_to;
    this.booked_as = booked_as;
    this.name = name;
    this.capacity_from = capacity_from;
  }

  /**
   * Like every accessor here, gives the unwrapped value, so an absent field and one set to null
   * both read as null; only marshaller() reads the defined flag.
   */
  public List<String> location_id() {
    return this.location_id.value;
  }

  public List<String> amenity_id() {
    return this.amenity_id.value;
  }

  public List<String> resource_id() {
    return this.resource_id.value;
  }

  public List<String> resource_group_id() {
    return this.resource_group_id.value;
  }

  public Boolean only_favorite() {
    return this.only_favorite.value;
  }

  public Boolean is_bookable() {
    return this.is_bookable.value;
  }

  public Boolean is_bookable_by_admins_only() {
    return this.is_bookable_by_admins_only.value;
  }

  public List<String> resource_type_id() {
    return this.resource_type_id.value;
  }

  public Double price_hour_from() {
    return this.price_hour_from.value;
  }

  public Double price_hour_to() {
    return this.price_hour_to.value;
  }

  public BookingAsType booked_as() {
    return this.booked_as.value;
  }

  public String name() {
    return this.name.value;
  }

  public Integer capacity_from() {
    return this.capacity_from.value;
  }

  /**
   * The only way to get a Builder outside this package, since Builder's constructor is
   * package-private.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    // Writes the fields in declaration order, each behind its own defined check. For example, a
    // filter built with location_id(List.of("5")) and name(null) writes location_id as ["5"] and
    // name as null, and nothing else.
    return writer -> {
      if (location_id.defined) {
        // A defined but null list is written as a null list; otherwise the lambda writes each
        // element when the writer calls it.
        writer.writeList("location_id", location_id.value != null ? (InputFieldWriter.ListWriter) lw1 -> {
          for (String $item1 : location_id.value) {
            // Each element goes out in list order as the ID custom scalar rather than as a plain
            // string, and duplicates are written as they are.
            lw1.writeCustom(CustomType.ID, $item1);
          }
        } : null);
      }
      if (amenity_id.defined) {
        writer.writeList("amenity_id", amenity_id.value != null ? (InputFieldWriter.ListWriter) lw1 -> {
          for (String $item1 : amenity_id.value) {
            lw1.writeCustom(CustomType.ID, $item1);
          }
        } : null);
      }
      if (resource_id.defined) {
        writer.writeList("resource_id", resource_id.value != null ? (InputFieldWriter.ListWriter) lw1 -> {
          for (String $item1 : resource_id.value) {
            lw1.writeCustom(CustomType.ID, $item1);
          }
        } : null);
      }
      if (resource_group_id.defined) {
        writer.writeList("resource_group_id", resource_group_id.value != null ? (InputFieldWriter.ListWriter) lw1 -> {
          for (String $item1 : resource_group_id.value) {
            lw1.writeCustom(CustomType.ID, $item1);
          }
        } : null);
      }
      if (only_favorite.defined) {
        // A null Boolean is passed through to the writer, which gives an explicit null field.
        writer.writeBoolean("only_favorite", only_favorite.value);
      }
      if (is_bookable.defined) {
        writer.writeBoolean("is_bookable", is_bookable.value);
      }
      if (is_bookable_by_admins_only.defined) {
        writer.writeBoolean("is_bookable_by_admins_only", is_bookable_by_admins_only.value);
      }
      // resource_type_id is written like the four ID lists above, element by element as ID.
      if (resource_type_id.defined) {
        writer.writeList("resource_type_id", resource_type_id.value != null ? (InputFieldWriter.ListWriter) lw1 -> {
          for (String $item1 : resource_type_id.value) {
            lw1.writeCustom(CustomType.ID, $item1);
          }
        } : null);
      }
      // Price bounds are written as doubles, and a null is passed through as for the Booleans.
      if (price_hour_from.defined) {
        writer.writeDouble("price_hour_from", price_hour_from.value);
      }
      if (price_hour_to.defined) {
        writer.writeDouble("price_hour_to", price_hour_to.value);
      }
      if (booked_as.defined) {
        // A null enum is written as null; otherwise rawValue() is written in place of the enum.
        writer.writeString("booked_as", booked_as.value != null ? booked_as.value.rawValue() : null);
      }
      if (name.defined) {
        writer.writeString("name", name.value);
      }
      if (capacity_from.defined) {
        // Written as an int, or as null when it was defined as null.
        writer.writeInt("capacity_from", capacity_from.value);
      }
    };
  }

  /**
   * Compares all thirteen Input wrappers, so equality follows Input's own equals for each field
   * rather than only the unwrapped values.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ResourceSearchInput)) return false;
    ResourceSearchInput that = (ResourceSearchInput) o;
    return Objects.equals(location_id, that.location_id) && Objects.equals(amenity_id, that.amenity_id) && Objects.equals(resource_id, that.resource_id) && Objects.equals(resource_group_id, that.resource_group_id) && Objects.equals(only_favorite, that.only_favorite) && Objects.equals(is_bookable, that.is_bookable) && Objects.equals(is_bookable_by_admins_only, that.is_bookable_by_admins_only) && Objects.equals(resource_type_id, that.resource_type_id) && Objects.equals(price_hour_from, that.price_hour_from) && Objects.equals(price_hour_to, that.price_hour_to) && Objects.equals(booked_as, that.booked_as) && Objects.equals(name, that.name) && Objects.equals(capacity_from, that.capacity_from);
  }

  @Override
  public int hashCode() {
    // Hashes the same thirteen wrappers that equals() compares, which keeps the two consistent.
    return Objects.hash(location_id, amenity_id, resource_id, resource_group_id, only_favorite, is_bookable, is_bookable_by_admins_only, resource_type_id, price_hour_from, price_hour_to, booked_as, name, capacity_from);
  }

  /**
   * Collects criteria one at a time. Each criterion has a plain setter and an Input setter, and
   * any field left untouched stays absent.
   */
  public static final class Builder {
    /**
     * Starting absent keeps every unset criterion out of the written object.
     */
    private Input<List<String>> location_id = Input.absent();

    private Input<List<String>> amenity_id = Input.absent();

    private Input<List<String>> resource_id = Input.absent();

    private Input<List<String>> resource_group_id = Input.absent();

    private Input<Boolean> only_favorite = Input.absent();

    private Input<Boolean> is_bookable = Input.absent();

    private Input<Boolean> is_bookable_by_admins_only = Input.absent();

    private Input<List<String>> resource_type_id = Input.absent();

    private Input<Double> price_hour_from = Input.absent();

    private Input<Double> price_hour_to = Input.absent();

    private Input<BookingAsType> booked_as = Input.absent();

    private Input<String> name = Input.absent();

    private Input<Integer> capacity_from = Input.absent();

    Builder() {
    }

    /**
     * Wraps the argument with Input.fromNullable, so passing null marks the field defined with a
     * null value, which marshaller() sends as an explicit null. Leaving the setter uncalled omits
     * the field instead.
     */
    public Builder location_id(List<String> location_id) {
      this.location_id = Input.fromNullable(location_id);
      return this;
    }

    /**
     * Takes a ready Input, such as Input.absent() to clear a criterion set earlier. A null wrapper
     * is rejected with the given message, since marshaller() reads the defined flag of every
     * wrapper.
     */
    public Builder location_idInput(Input<List<String>> location_id) {
      this.location_id = Utils.checkNotNull(location_id, "location_id == null");
      return this;
    }

    public Builder amenity_id(List<String> amenity_id) {
      this.amenity_id = Input.fromNullable(amenity_id);
      return this;
    }

    public Builder amenity_idInput(Input<List<String>> amenity_id) {
      this.amenity_id = Utils.checkNotNull(amenity_id, "amenity_id == null");
      return this;
    }

    public Builder resource_id(List<String> resource_id) {
      this.resource_id = Input.fromNullable(resource_id);
      return this;
    }

    public Builder resource_idInput(Input<List<String>> resource_id) {
      this.resource_id = Utils.checkNotNull(resource_id, "resource_id == null");
      return this;
    }

    public Builder resource_group_id(List<String> resource_group_id) {
      this.resource_group_id = Input.fromNullable(resource_group_id);
      return this;
    }

    public Builder resource_group_idInput(Input<List<String>> resource_group_id) {
      this.resource_group_id = Utils.checkNotNull(resource_group_id, "resource_group_id == null");
      return this;
    }

    public Builder only_favorite(Boolean only_favorite) {
      this.only_favorite = Input.fromNullable(only_favorite);
      return this;
    }

    public Builder only_favoriteInput(Input<Boolean> only_favorite) {
      this.only_favorite = Utils.checkNotNull(only_favorite, "only_favorite == null");
      return this;
    }

    public Builder is_bookable(Boolean is_bookable) {
      this.is_bookable = Input.fromNullable(is_bookable);
      return this;
    }

    public Builder is_bookableInput(Input<Boolean> is_bookable) {
      this.is_bookable = Utils.checkNotNull(is_bookable, "is_bookable == null");
      return this;
    }

    public Builder is_bookable_by_admins_only(Boolean is_bookable_by_admins_only) {
      this.is_bookable_by_admins_only = Input.fromNullable(is_bookable_by_admins_only);
      return this;
    }

    public Builder is_bookable_by_admins_onlyInput(Input<Boolean> is_bookable_by_admins_only) {
      this.is_bookable_by_admins_only = Utils.checkNotNull(is_bookable_by_admins_only, "is_bookable_by_admins_only == null");
      return this;
    }

    public Builder resource_type_id(List<String> resource_type_id) {
      this.resource_type_id = Input.fromNullable(resource_type_id);
      return this;
    }

    public Builder resource_type_idInput(Input<List<String>> resource_type_id) {
      this.resource_type_id = Utils.checkNotNull(resource_type_id, "resource_type_id == null");
      return this;
    }

    /**
     * Calling a setter again overwrites the earlier value, so the last call for a field wins.
     */
    public Builder price_hour_from(Double price_hour_from) {
      this.price_hour_from = Input.fromNullable(price_hour_from);
      return this;
    }

    public Builder price_hour_fromInput(Input<Double> price_hour_from) {
      this.price_hour_from = Utils.checkNotNull(price_hour_from, "price_hour_from == null");
      return this;
    }

    public Builder price_hour_to(Double price_hour_to) {
      this.price_hour_to = Input.fromNullable(price_hour_to);
      return this;
    }

    public Builder price_hour_toInput(Input<Double> price_hour_to) {
      this.price_hour_to = Utils.checkNotNull(price_hour_to, "price_hour_to == null");
      return this;
    }

    public Builder booked_as(BookingAsType booked_as) {
      this.booked_as = Input.fromNullable(booked_as);
      return this;
    }

    public Builder booked_asInput(Input<BookingAsType> booked_as) {
      this.booked_as = Utils.checkNotNull(booked_as, "booked_as == null");
      return this;
    }

    public Builder name(String name) {
      this.name = Input.fromNullable(name);
      return this;
    }

    public Builder nameInput(Input<String> name) {
      this.name = Utils.checkNotNull(name, "name == null");
      return this;
    }

    public Builder capacity_from(Integer capacity_from) {
      this.capacity_from = Input.fromNullable(capacity_from);
      return this;
    }

    public Builder capacity_fromInput(Input<Integer> capacity_from) {
      this.capacity_from = Utils.checkNotNull(capacity_from, "capacity_from == null");
      return this;
    }

    /**
     * Makes no checks, since every criterion is optional; a builder with nothing set gives a
     * filter whose marshaller writes no fields.
     */
    public ResourceSearchInput build() {
      return new ResourceSearchInput(location_id, amenity_id, resource_id, resource_group_id, only_favorite, is_bookable, is_bookable_by_admins_only, resource_type_id, price_hour_from, price_hour_to, booked_as, name, capacity_from);
    }
  }
}
