/*
 * The constructor takes panel listeners, a token and settings but stores none of them, so the
 * class keeps no state.
 */
package app.canvas.factory;

import app.canvas.listeners.PanelSlideListener;
import app.canvas.listeners.ShowPanelListener;

public class Coordinator {

  public Coordinator(
      PanelSlideListener panelSlideListener,
      Token token,
      ShowPanelListener showPanelListener,
      Settings settings) {
  }
}
