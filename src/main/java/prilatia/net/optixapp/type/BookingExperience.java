/*
 * Maps the booking experience strings LIST and INDIVIDUAL to constants, with $UNKNOWN for anything
 * else.
 */
package prilatia.net.optixapp.type;

public enum BookingExperience {
  LIST("LIST"),

  INDIVIDUAL("INDIVIDUAL"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  BookingExperience(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Compares each constant's raw value with equals, so matching is case-sensitive and null falls
   * through to $UNKNOWN.
   */
  public static BookingExperience safeValueOf(String rawValue) {
    for (BookingExperience enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return BookingExperience.$UNKNOWN;
  }
}
