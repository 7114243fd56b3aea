/*
 * Extends the scalable canvas contract with a setter that attaches a CollidableCanvas.
 */
package app.canvas.api;

public interface BackgroundCanvas extends ScalableCanvas {

  void setBackgroundCollisionView(CollidableCanvas collidableView);

}
