package app.net;

/**
 * Receives the reply of a request, or the reason it failed.
 */
public interface ResponseCallback {
    /**
     * May carry an HTTP error status. The receivers shown check statusCode >= 400 themselves.
     */
    void onSuccess(Response response);

    /**
     * error may be null. SessionLoader calls this with null to count a reply.
     */
    void onFailure(String error);
}
