package app.net;

/**
 * A part of the network layer that requests are routed through.
 */
public interface Listener {
}
