/*
 * Carries a single ButtonClickListener, fixed at construction and exposed as a final field.
 */
package app.canvas.factory;

import app.canvas.listeners.ButtonClickListener;

public class ControlHolder {
  public final ButtonClickListener controlSource;

  public ControlHolder(ButtonClickListener controlSource) {
    this.controlSource = controlSource;
  }
}
