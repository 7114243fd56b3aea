/*
 * The constructor ignores both arguments, and the class has no fields.
 */
package app.canvas.factory;

import app.canvas.listeners.PanelSlideListener;

public class ItemPresenter {

  public ItemPresenter(PanelSlideListener panel, CanvasItem item) {
  }
}
