package app.net;

/**
 * A task that sends requests to the photo server.
 */
public interface Marker {
}
