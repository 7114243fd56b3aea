/*
 * DragTouchListener casts the touched view to this and passes drag the new x and y.
 */
package app.canvas.api;

public interface Draggable {
  void drag(float x, float y);
}
