/*
 * Declares no members of its own; everything comes from Scalable.
 */
package app.canvas.api;

public interface CanvasMetrics extends Scalable {
}
