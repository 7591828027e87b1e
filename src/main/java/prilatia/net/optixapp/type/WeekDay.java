/*
 * Pairs the seven days, Monday first, with their raw strings, and maps raw strings back to days
 * through safeValueOf.
 */
package prilatia.net.optixapp.type;

public enum WeekDay {
  MONDAY("MONDAY"),

  TUESDAY("TUESDAY"),

  WEDNESDAY("WEDNESDAY"),

  THURSDAY("THURSDAY"),

  FRIDAY("FRIDAY"),

  SATURDAY("SATURDAY"),

  SUNDAY("SUNDAY"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  WeekDay(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Only exact upper-case names match, so "MONDAY" gives MONDAY, while "Monday" or null gives
   * $UNKNOWN.
   */
  public static WeekDay safeValueOf(String rawValue) {
    for (WeekDay enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return WeekDay.$UNKNOWN;
  }
}
