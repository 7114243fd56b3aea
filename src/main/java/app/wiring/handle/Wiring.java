package app.wiring.handle;

/**
 * Marker interface with no members.
 */
public interface Wiring {
}
