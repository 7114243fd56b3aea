/*
 * The constructor takes metrics and settings but keeps neither.
 */
package app.canvas.factory;

public class StickerBinder {

  public StickerBinder(Metrics metrics, Settings settings) {
  }
}
