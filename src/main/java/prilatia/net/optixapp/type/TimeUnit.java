/*
 * Pairs the three time units with their raw strings; safeValueOf maps a string back, falling back
 * to $UNKNOWN.
 */
package prilatia.net.optixapp.type;

public enum TimeUnit {
  SECOND("SECOND"),

  HOUR("HOUR"),

  DAY("DAY"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  TimeUnit(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * The match is case-sensitive: "DAY" gives DAY, while "day" or null gives $UNKNOWN.
   */
  public static TimeUnit safeValueOf(String rawValue) {
    for (TimeUnit enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return TimeUnit.$UNKNOWN;
  }
}
