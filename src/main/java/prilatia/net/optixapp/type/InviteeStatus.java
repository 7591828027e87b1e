/*
 * Enumerates invitee statuses, each holding the raw string used on the wire; safeValueOf scans
 * values() and returns $UNKNOWN for any string that matches none, including null.
 */
package prilatia.net.optixapp.type;

public enum InviteeStatus {
  NEW("NEW"),

  ATTENDING("ATTENDING"),

  NOT_ATTENDING("NOT_ATTENDING"),

  MAYBE("MAYBE"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  InviteeStatus(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  public static InviteeStatus safeValueOf(String rawValue) {
    for (InviteeStatus enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return InviteeStatus.$UNKNOWN;
  }
}
