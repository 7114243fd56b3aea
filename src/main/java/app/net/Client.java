package app.net;

/**
 * A running request: its error, if it failed, and the callback its reply goes to.
 */
public interface Client {
    /**
     * The reason the request failed. Read it through the callback's onFailure.
     */
    String getError();

    void setCallback(ResponseCallback callback);
}
