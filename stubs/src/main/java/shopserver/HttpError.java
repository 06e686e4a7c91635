// Replacement of the shop's REST server for this machine: an error answer thrown by an endpoint.
package shopserver;

/**
 * Thrown by an endpoint to answer with an HTTP error. The router turns it into a JSON body with
 * the status, the error key and a message.
 */
public class HttpError extends RuntimeException {

    private final int status;
    private final String errorKey;

    public HttpError(int status, String errorKey, String message) {
        super(message);
        this.status = status;
        this.errorKey = errorKey;
    }

    public int getStatus() {
        return status;
    }

    public String getErrorKey() {
        return errorKey;
    }

    public static HttpError notFound(String what) {
        return new HttpError(404, "error.notFound", what + " not found");
    }

    public static HttpError badRequest(String message) {
        return new HttpError(400, "error.badRequest", message);
    }

    public static HttpError unauthorized() {
        return new HttpError(401, "error.unauthorized", "a valid Bearer access token is needed");
    }
}
