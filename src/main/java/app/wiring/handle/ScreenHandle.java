package app.wiring.handle;

import app.net.Listener;

/**
 * Coordinator casts this handle to SessionManager, so bindings must supply one.
 */
public interface ScreenHandle extends Listener {
}
