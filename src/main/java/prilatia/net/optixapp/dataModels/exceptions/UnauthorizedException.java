package prilatia.net.optixapp.dataModels.exceptions;

/** No signed-in member, or the server refused the session's access token (HTTP 401). */
public class UnauthorizedException extends ApiRequestException {
    public UnauthorizedException() {
        // Always code 401 with these texts, whichever way the sign-in failed.
        super(401, "Unauthorized", "Please sign in.");
    }
}
