/*
 * Lists recurrence frequencies with the strings sent for RecurrencePartsInput.freq. safeValueOf
 * matches exact raw strings, so "WEEKLY" gives WEEKLY while "Weekly" or null gives $UNKNOWN.
 */
package prilatia.net.optixapp.type;

public enum RecurrenceFrequency {
  DAILY("DAILY"),

  WEEKLY("WEEKLY"),

  MONTHLY("MONTHLY"),

  YEARLY("YEARLY"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  RecurrenceFrequency(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  public static RecurrenceFrequency safeValueOf(String rawValue) {
    for (RecurrenceFrequency enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return RecurrenceFrequency.$UNKNOWN;
  }
}
