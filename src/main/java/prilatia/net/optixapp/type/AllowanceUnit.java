/*
 * Maps the allowance unit strings HOUR, DAY and MONEY to constants, with $UNKNOWN for anything
 * else.
 */
package prilatia.net.optixapp.type;

public enum AllowanceUnit {
  HOUR("HOUR"),

  DAY("DAY"),

  MONEY("MONEY"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  AllowanceUnit(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Scans values() for an exact match, so "hour" or null gives $UNKNOWN.
   */
  public static AllowanceUnit safeValueOf(String rawValue) {
    for (AllowanceUnit enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return AllowanceUnit.$UNKNOWN;
  }
}
