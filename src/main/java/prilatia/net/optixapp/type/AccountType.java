/*
 * Maps the account type strings MEMBER and TEAM to constants, with $UNKNOWN for anything else.
 */
package prilatia.net.optixapp.type;

public enum AccountType {
  MEMBER("MEMBER"),

  TEAM("TEAM"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  AccountType(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Exact, case-sensitive match; null or an unlisted string gives $UNKNOWN.
   */
  public static AccountType safeValueOf(String rawValue) {
    for (AccountType enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return AccountType.$UNKNOWN;
  }
}
