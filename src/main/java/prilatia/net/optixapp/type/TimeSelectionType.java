/*
 * Pairs the two time selection modes with their raw strings, and turns a raw string back into a
 * constant through safeValueOf.
 */
package prilatia.net.optixapp.type;

public enum TimeSelectionType {
  FREE_SELECT("FREE_SELECT"),

  TIME_SLOTS("TIME_SLOTS"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  TimeSelectionType(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * The match is exact and case-sensitive, and null or unmatched strings give $UNKNOWN rather than
   * throwing.
   */
  public static TimeSelectionType safeValueOf(String rawValue) {
    for (TimeSelectionType enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return TimeSelectionType.$UNKNOWN;
  }
}
