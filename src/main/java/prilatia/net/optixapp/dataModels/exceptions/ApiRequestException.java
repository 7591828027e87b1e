package prilatia.net.optixapp.dataModels.exceptions;

/**
 * An error answer of the server: its code (the HTTP status, or the code a GraphQL error carries),
 * message and detail. Java reads the fields; Kotlin reads errorMessage, since Throwable's own
 * message property would hide the field.
 */
public class ApiRequestException extends RuntimeException {
    public final int code;
    /**
     * Named like Throwable's message; super(message) keeps getMessage() returning the same text.
     */
    public final String message;
    public final String detail;

    public ApiRequestException(int code, String message, String detail) {
        super(message);
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    /**
     * The accessor Kotlin uses for the message field.
     */
    public String getErrorMessage() {
        return message;
    }
}
