/*
 * Maps the booking ordering strings, ascending or descending by start timestamp, to constants,
 * with $UNKNOWN for anything else.
 */
package prilatia.net.optixapp.type;

public enum BookingOrder {
  START_TIMESTAMP_ASC("START_TIMESTAMP_ASC"),

  START_TIMESTAMP_DESC("START_TIMESTAMP_DESC"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  BookingOrder(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Case-sensitive exact match over values(); null or an unlisted string gives $UNKNOWN.
   */
  public static BookingOrder safeValueOf(String rawValue) {
    for (BookingOrder enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return BookingOrder.$UNKNOWN;
  }
}
