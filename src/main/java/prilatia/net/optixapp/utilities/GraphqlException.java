package prilatia.net.optixapp.utilities;

import com.apollographql.apollo.api.Error;

import java.util.Map;

import prilatia.net.optixapp.dataModels.exceptions.ApiRequestException;

/**
 * A GraphQL error of the server as an ApiRequestException. The error's extensions give the code
 * and the detail; without a code it is 999, which error dialogs show with the server's own text.
 */
public class GraphqlException extends ApiRequestException {

    public GraphqlException(int code, String message, String detail) {
        super(code, message, detail);
    }

    public static Throwable parseError(Error error) {
        Object extensions = error.getCustomAttributes().get("extensions");
        // 999 stays when the extensions hold no numeric code.
        int code = 999;
        String detail = "";
        if (extensions instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) extensions;
            // A code sent as text, such as "401", is not a Number and leaves 999.
            if (map.get("code") instanceof Number) code = ((Number) map.get("code")).intValue();
            // detail is the value's toString, whatever its type.
            if (map.get("detail") != null) detail = map.get("detail").toString();
        }
        return new GraphqlException(code, error.getMessage(), detail);
    }

    /** The error of an answer the app cannot use (no data, and no error of the server's own). */
    public static Throwable genericErrorMessage() {
        // Code 0 keeps this apart from server errors, which have 999 or their own code.
        return new GraphqlException(0, "Something went wrong. Please try again.", "");
    }
}
