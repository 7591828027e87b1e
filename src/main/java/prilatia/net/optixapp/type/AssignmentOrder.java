/*
 * Maps the assignment ordering strings, ascending or descending by start, to constants, with
 * $UNKNOWN for anything else.
 */
package prilatia.net.optixapp.type;

public enum AssignmentOrder {
  START_ASC("START_ASC"),

  START_DESC("START_DESC"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  AssignmentOrder(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Exact, case-sensitive scan of values(); null or an unlisted string gives $UNKNOWN.
   */
  public static AssignmentOrder safeValueOf(String rawValue) {
    for (AssignmentOrder enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return AssignmentOrder.$UNKNOWN;
  }
}
