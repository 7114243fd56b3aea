package app.canvas.factory;

import d.c.c_2;

/**
 * Factory for {@link CanvasItem}.
 */
public final class ItemProvider implements c_2<CanvasItem> {
  /**
   * Returns a new CanvasItem on every call; nothing is cached or shared.
   */
  public static CanvasItem create() {
    return new CanvasItem();
  }
}
