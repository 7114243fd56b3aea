/*
 * The constructor ignores its arguments, and the class keeps no state.
 */
package app.canvas.factory;

import app.canvas.listeners.PanelSlideListener;

public class ItemHolder {

  public ItemHolder(PanelSlideListener panel, CanvasItem item) {
  }

}
