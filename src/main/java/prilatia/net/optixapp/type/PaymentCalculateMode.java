/*
 * Lists the payment calculation modes with their wire strings. BookingPaymentInput sends
 * rawValue(), and safeValueOf maps an unmatched or null string, such as "fixed_allowance" in lower
 * case, to $UNKNOWN.
 */
package prilatia.net.optixapp.type;

public enum PaymentCalculateMode {
  FIXED_ALLOWANCE("FIXED_ALLOWANCE"),

  NO_ALLOWANCE("NO_ALLOWANCE"),

  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  PaymentCalculateMode(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  public static PaymentCalculateMode safeValueOf(String rawValue) {
    for (PaymentCalculateMode enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return PaymentCalculateMode.$UNKNOWN;
  }
}
