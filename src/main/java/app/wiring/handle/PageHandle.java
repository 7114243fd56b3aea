/*
 * Adds no members of its own to Listener; it only narrows the type.
 */
package app.wiring.handle;

import app.net.Listener;

public interface PageHandle extends Listener {
}
