/*
 * Dagger factory for CanvasItem; create and get both return a new instance on every call, with
 * nothing cached.
 */
package app.canvas.factory;

import dagger.internal.Factory;

/**
 * Factory for {@link CanvasItem}.
 */
public final class ItemProvider implements Factory<CanvasItem> {
  public static CanvasItem create() {
    return new CanvasItem();
  }

  @Override
  public CanvasItem get() {
    return create();
  }
}
