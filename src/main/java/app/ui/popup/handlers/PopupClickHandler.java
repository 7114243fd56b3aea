/*
 * Marker interface with no methods; the canvas click listeners implement it.
 */
package app.ui.popup.handlers;

public interface PopupClickHandler {
}
