package app.net;

/**
 * A request with its URL, method and headers.
 */
public interface Tag {
}
