package app.net;

/**
 * A server reply as the callbacks receive it.
 */
public interface Response {
}
