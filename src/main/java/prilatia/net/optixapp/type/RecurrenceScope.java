/*
 * Pairs each recurrence scope with its raw string, and maps a string back to a constant through
 * safeValueOf, which falls back to $UNKNOWN.
 */
package prilatia.net.optixapp.type;

public enum RecurrenceScope {
  SINGLE("SINGLE"),

  FOLLOWING("FOLLOWING"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  RecurrenceScope(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * The match is exact and case-sensitive, so "single" and null both give $UNKNOWN.
   */
  public static RecurrenceScope safeValueOf(String rawValue) {
    for (RecurrenceScope enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return RecurrenceScope.$UNKNOWN;
  }
}
