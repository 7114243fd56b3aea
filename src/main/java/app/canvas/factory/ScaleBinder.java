/*
 * The constructor ignores its listener and token, and no state is kept.
 */
package app.canvas.factory;

import app.canvas.listeners.PanelSlideListener;

public class ScaleBinder {

  public ScaleBinder(PanelSlideListener panelSlideListener, Token token) {
  }
}
