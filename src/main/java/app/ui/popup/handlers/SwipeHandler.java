/*
 * Marker interface with no methods; SwipeDeleteTouchListener implements it.
 */
package app.ui.popup.handlers;

public interface SwipeHandler {
}
