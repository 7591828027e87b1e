/*
 * Maps the assignment status strings ACTIVE, UPCOMING and ENDED to constants, with $UNKNOWN for
 * anything else.
 */
package prilatia.net.optixapp.type;

public enum AssignmentStatus {
  ACTIVE("ACTIVE"),

  UPCOMING("UPCOMING"),

  ENDED("ENDED"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  AssignmentStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * An exact match is needed; "active", null or any unlisted string gives $UNKNOWN.
   */
  public static AssignmentStatus safeValueOf(String rawValue) {
    for (AssignmentStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return AssignmentStatus.$UNKNOWN;
  }
}
