/*
 * Names two plan usage kinds plus $UNKNOWN, each with its wire string; safeValueOf compares
 * case-sensitively against every rawValue and falls back to $UNKNOWN when nothing matches.
 */
package prilatia.net.optixapp.type;

public enum PlanUsageType {
  ALLOWANCE("ALLOWANCE"),

  DISCOUNT("DISCOUNT"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  PlanUsageType(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  public static PlanUsageType safeValueOf(String rawValue) {
    for (PlanUsageType enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return PlanUsageType.$UNKNOWN;
  }
}
