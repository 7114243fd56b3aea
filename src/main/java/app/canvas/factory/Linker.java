/*
 * The constructor discards its listener and token, leaving the class without state.
 */
package app.canvas.factory;

import app.canvas.listeners.PanelSlideListener;

public class Linker {

  public Linker(PanelSlideListener panelSlideListener, Token token) {
  }
}
