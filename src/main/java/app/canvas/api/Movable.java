/*
 * Declares no members and serves only as a type tag.
 */
package app.canvas.api;

public interface Movable {
}
