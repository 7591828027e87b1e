/*
 * Carries a resource search filter, a start and end timestamp and an optional minimum duration,
 * and writes them as one GraphQL input object through Apollo's InputFieldMarshaller. Outside this
 * package, instances come only through Builder, whose build() requires the resource filter. The
 * timestamps are plain ints, while the minimum duration is wrapped in Input so that leaving it
 * unset keeps it out of the written object. marshaller() nests the filter's own marshaller under
 * "resource".
 */
package prilatia.net.optixapp.type;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputType;
import com.apollographql.apollo.api.internal.InputFieldMarshaller;
import com.apollographql.apollo.api.internal.Utils;
import java.util.Objects;

public final class ResourceAvailabilityInput implements InputType {
  private final ResourceSearchInput resource;

  private final int start_timestamp;

  private final int end_timestamp;

  /**
   * Stays absent unless a Builder setter was called, and only a defined value is written.
   */
  private final Input<Integer> min_duration_sec;

  ResourceAvailabilityInput(ResourceSearchInput resource, int start_timestamp, int end_timestamp, Input<Integer> min_duration_sec) {
    this.resource = resource;
    this.start_timestamp = start_timestamp;
    this.end_timestamp = end_timestamp;
    this.min_duration_sec = min_duration_sec;
  }

  public ResourceSearchInput resource() {
    return this.resource;
  }

  public int start_timestamp() {
    return this.start_timestamp;
  }

  public int end_timestamp() {
    return this.end_timestamp;
  }

  /**
   * Gives null both when the duration was never set and when null was set on purpose, so only the
   * marshaller can tell the two apart.
   */
  public Integer min_duration_sec() {
    return this.min_duration_sec.value;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public InputFieldMarshaller marshaller() {
    return writer -> {
      writer.writeObject("resource", resource.marshaller());
      writer.writeInt("start_timestamp", start_timestamp);
      writer.writeInt("end_timestamp", end_timestamp);
      // An absent duration leaves the field out entirely, but a defined null is still written, as
      // null.
      if (min_duration_sec.defined) {
        writer.writeInt("min_duration_sec", min_duration_sec.value);
      }
    };
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ResourceAvailabilityInput)) return false;
    ResourceAvailabilityInput that = (ResourceAvailabilityInput) o;
    return Objects.equals(resource, that.resource) && start_timestamp == that.start_timestamp && end_timestamp == that.end_timestamp && Objects.equals(min_duration_sec, that.min_duration_sec);
  }

  @Override
  public int hashCode() {
    return Objects.hash(resource, start_timestamp, end_timestamp, min_duration_sec);
  }

  public static final class Builder {
    private ResourceSearchInput resource;

    /**
     * Both timestamps stay 0 when their setters are never called, since build() requires only
     * resource.
     */
    private int start_timestamp;

    private int end_timestamp;

    private Input<Integer> min_duration_sec = Input.absent();

    Builder() {
    }

    public Builder resource(ResourceSearchInput resource) {
      this.resource = resource;
      return this;
    }

    public Builder start_timestamp(int start_timestamp) {
      this.start_timestamp = start_timestamp;
      return this;
    }

    public Builder end_timestamp(int end_timestamp) {
      this.end_timestamp = end_timestamp;
      return this;
    }

    public Builder min_duration_sec(Integer min_duration_sec) {
      this.min_duration_sec = Input.fromNullable(min_duration_sec);
      return this;
    }

    public Builder min_duration_secInput(Input<Integer> min_duration_sec) {
      this.min_duration_sec = Utils.checkNotNull(min_duration_sec, "min_duration_sec == null");
      return this;
    }

    public ResourceAvailabilityInput build() {
      // Fails with the given message when resource was never set or was set to null, because
      // marshaller() calls resource.marshaller() without a null check.
      Utils.checkNotNull(resource, "resource == null");
      return new ResourceAvailabilityInput(resource, start_timestamp, end_timestamp, min_duration_sec);
    }
  }
}
