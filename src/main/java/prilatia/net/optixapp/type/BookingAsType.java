/*
 * Maps the booking strings ROOM, DESK and UNKNOWN to constants, with $UNKNOWN for any other
 * string.
 */
package prilatia.net.optixapp.type;

public enum BookingAsType {
  ROOM("ROOM"),

  DESK("DESK"),

  UNKNOWN("UNKNOWN"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  BookingAsType(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * The string "UNKNOWN" matches UNKNOWN itself; only unlisted strings or null give $UNKNOWN.
   */
  public static BookingAsType safeValueOf(String rawValue) {
    for (BookingAsType enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return BookingAsType.$UNKNOWN;
  }
}
